// Stands in for the PictureSelector picker's PictureConfig (not served by any registry).
package cn.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int SINGLE = 1;
}
