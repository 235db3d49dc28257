// Stands in for the PictureSelector picker's LocalMedia (not served by any registry): one picked file.
package cn.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** Nothing is cropped here, so there is no cut path. */
    public String getCutPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getPictureType() {
        return pictureType;
    }
}
