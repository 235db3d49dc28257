// Stands in for apng-view's ApngImageLoader (not served by any registry): shows an "assets://" APNG as a plain image.
package com.github.sahasbhop.apngview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ApngImageLoader {
    private static final String ASSETS_SCHEME = "assets://";
    private static final ApngImageLoader INSTANCE = new ApngImageLoader();

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        try (InputStream input = imageView.getContext().getAssets().open(uri.substring(ASSETS_SCHEME.length()))) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            imageView.setImageDrawable(new ApngDrawable(imageView.getResources(), bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** How often to play and whether to clear the last frame: a still image does neither. */
    public static class ApngConfig {
        public ApngConfig(int numPlays, boolean clearLastFrame) {
        }
    }
}
