// Stands in for the PictureSelector picker (not served by any registry): opens the system's image picker and reads the picked file back from the result Intent.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.entity.LocalMedia;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** PictureMimeType.ofImage() lists images, ofAll() images and videos. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** A file Uri gives its path; the type is the Intent's or is guessed from the file name. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data.getData();
        if (uri != null) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            String type = data.getType() != null ? data.getType() : URLConnection.guessContentTypeFromName(path);
            result.add(new LocalMedia(path, type != null ? type : ""));
        }
        return result;
    }
}
