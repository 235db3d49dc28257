/*
 * Holds the storage or network path of one picture, set and read through a plain getter and
 * setter.
 */
package hzy.app.networklibrary.basbean;

/**
 * 图片
 */
public class PhotoListBean {

    //图片地址
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
