/*
 * Clips the drawn image to the circle centred in the view whose radius is half the shorter side,
 * then strokes the border ring over it when the border width is above zero. The constructor reads
 * the width, colour and flag from the layout attributes (defaults 0 px, white, false). Each setter
 * stores its value and calls invalidate so onDraw repaints with it.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hzy.app.networklibrary.R;

/**
 * An ImageView clipped to the largest centred circle, with an optional border ring. With the
 * circular transformation disabled it draws like a plain ImageView (the image may then be rounded
 * or circled by the image loader itself).
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Border thickness in px; 0 or less draws no ring.
     */
    private int borderWidth;
    private int borderColor;
    private boolean disableCircularTransformation;
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = array.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = array.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        disableCircularTransformation = array.getBoolean(R.styleable.CircleImageView_civ_disable_circular_transformation, false);
        // The TypedArray is recycled once every attribute is read, so nothing may read from it
        // after this line.
        array.recycle();
        // STROKE makes drawCircle paint only the ring, not a filled disc over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        this.disableCircularTransformation = disableCircularTransformation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Example: a 200x100 view gives centre (100, 50) and radius 50, so the circle fits the
        // height and the sides beyond it are clipped away.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The one Path is reused on every draw; without reset the circle from an earlier size
        // would stay in it.
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // save and restore limit the clip to the image; the ring is drawn after restore, so the
        // clip no longer applies to it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its circle, so the radius is pulled in by half the width to
            // keep the ring inside the clip: width 4 and radius 50 give radius 48, painting 46 to
            // 50.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}
