package com.dormefen.videoclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormefen.videoclip.util.CircleCropTransformation;

/**
 * Centre upload button. Model 0 shows the image from the layout; model 1 shows the uploading
 * video's cover with the progress drawn as an arc clockwise from the top.
 */
public class ArcImageView extends ImageView {
    private int model;
    /**
     * Sweep of the progress arc in degrees, 0 to 360.
     */
    private int angle;
    private Drawable defaultDrawable;
    private Paint arcPaint;
    private RectF arcRect = new RectF();

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultDrawable = getDrawable();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(Color.parseColor("#F39142"));
    }

    public void setModel(int model, String picUrl) {
        this.model = model;
        this.angle = 0;
        if (model == 1) {
            Glide.with(getContext()).load(picUrl).transform(new CircleCropTransformation(getContext())).into(this);
        } else {
            // A cover load still running must not replace the button image afterwards.
            Glide.clear(this);
            setImageDrawable(defaultDrawable);
        }
        invalidate();
    }

    public int getModel() {
        return model;
    }

    public void update(int angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == 1) {
            float half = arcPaint.getStrokeWidth() / 2;
            arcRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(arcRect, -90, angle, false, arcPaint);
        }
    }
}
