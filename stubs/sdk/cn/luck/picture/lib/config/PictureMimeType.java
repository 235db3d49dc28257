// Stands in for the PictureSelector picker's PictureMimeType (not served by any registry).
package cn.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
