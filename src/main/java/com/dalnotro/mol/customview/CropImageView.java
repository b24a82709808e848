package com.dalnotro.mol.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, once a crop type is set, scales its image to cover the view and shows the
 * part the type names. A view shorter than the image at CENTER_BOTTOM shows the image's bottom,
 * centred, like a fill level.
 */
public class CropImageView extends ImageView {

    public enum CropType {
        CENTER_BOTTOM
    }

    private CropType cropType;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType;
        setScaleType(ScaleType.MATRIX);
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (cropType == CropType.CENTER_BOTTOM) {
            cropCenterBottom(r - l, b - t);
        }
        return changed;
    }

    private void cropCenterBottom(int width, int height) {
        Drawable drawable = getDrawable();
        // A drawable without a size (a plain colour) already fills the view.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.max(width / drawableWidth, height / drawableHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - drawableWidth * scale) / 2, height - drawableHeight * scale);
        setImageMatrix(matrix);
    }
}
