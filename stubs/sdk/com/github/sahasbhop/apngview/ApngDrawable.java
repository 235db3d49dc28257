// Stands in for apng-view's ApngDrawable (not served by any registry): the APNG's still image, which has no frames to stop.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable {
    ApngDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public static ApngDrawable getFromView(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof ApngDrawable) {
            return (ApngDrawable) ((ImageView) view).getDrawable();
        }
        return null;
    }

    public void stop() {
    }
}
