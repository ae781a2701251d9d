package com.dormefen.videoclip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormefen.videoclip.ViewStyleables;
import com.mengwuxingqiu.video.R;

import java.util.Arrays;
import java.util.List;

/**
 * Draws a vertical strip of index letters and reports which letter a finger slides onto. onMeasure
 * fixes the view's height to one row per letter, and drawLetters and dispatchTouchEvent both
 * depend on that row height. The letters come from a string array resource by default and can be
 * replaced with setLetters. The listener fires on moves only, and only when the row under the
 * finger changes.
 */
public class IndexBarView extends View {
    private List<String> mLetters;      //存放字母
    private Paint mLettersPaint = new Paint();

    private int mHeight;
    private int mChoose = -1;
    private float mPosX;
    private float mPosY;
    private int mCenterY;

    private int mPadding;
    private int mTextColor;
    private int mTextColorChoose;
    private float mTextSize;
    private float mLargeTextSize;

    private int mWidth;
    /**
     * Height of one letter row in pixels, set in onMeasure; drawLetters reads it, so nothing lines
     * up before the first measure.
     */
    private float eachHigh;


    private OnTouchLetterChangeListener listener;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void drawLetters(Canvas canvas) {
        if (mLetters != null && mLetters.size() > 0) {
            for (int i = 0; i < mLetters.size(); i++) {
                canvas.save();
                canvas.translate(0, i * eachHigh);
                // The paint centres the text on x.
                int x = canvas.getWidth() / 2;
                // Moves the baseline so the glyph sits in the middle of its row: ascent is
                // negative, so with eachHigh 40, ascent -24 and descent 6 this gives 20 + 9 = 29.
                int y = (int) (eachHigh / 2 - (mLettersPaint.descent() + mLettersPaint.ascent()) / 2);
                canvas.drawText(mLetters.get(i), x, y, mLettersPaint);
                canvas.restore();
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mLetters = Arrays.asList(context.getResources().getStringArray(R.array.letters));
        mTextColor = Color.parseColor("#969696");
        mTextColorChoose = context.getResources().getColor(android.R.color.white);
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.px_26_sp);
        mLargeTextSize = context.getResources().getDimensionPixelSize(R.dimen.px_32_sp);
        mPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_2dp);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewStyleables.IndexBarView);
            // XML attributes override the resource defaults; the sizes are read with getFloat, so
            // they are taken as raw pixel values.
            mTextColor = typedArray.getColor(R.styleable.IndexBarView_letterColor, mTextColor);
            mTextColorChoose = typedArray.getColor(R.styleable.IndexBarView_letterColorChoose, mTextColorChoose);
            mTextSize = typedArray.getFloat(R.styleable.IndexBarView_letterSize, mTextSize);
            mLargeTextSize = typedArray.getFloat(R.styleable.IndexBarView_letterSizeLarge, mLargeTextSize);
            typedArray.recycle();
        }
        mLettersPaint.setColor(mTextColor);
        mLettersPaint.setAntiAlias(true);
        mLettersPaint.setTextSize(mTextSize);
        mLettersPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int letterCount = mLetters.size();
        // Maps the touch to a row by proportion: with mHeight 520, 26 letters and y 100, (100 /
        // 520) * 26 = 5, so row 5. The int cast truncates toward zero, so a touch slightly above
        // the top still gives row 0.
        final int position = (int) ((y / mHeight) * letterCount);
        final int oldPostion = mChoose;

        switch (event.getAction()) {
            // A plain tap selects nothing; only ACTION_MOVE updates mChoose and the listener.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                mCenterY = (int) y;
                if (oldPostion != position) {
                    // Touches below the strip give a row past the end and are ignored here.
                    if (position >= 0 && position < letterCount) {
                        mChoose = position;
                        if (listener != null) {
                            listener.onLetterChange(mLetters.get(position));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the choice, so the next move onto the same letter
                // fires the listener again.
                mChoose = -1;
                break;
        }
        // Consumes every event so the whole gesture stays with the strip.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = (mLetters != null && mLetters.size() > 0) ? mLetters.size() : 0;
        Paint.FontMetrics fm = mLettersPaint.getFontMetrics();
        // Total height is the row height times the letter count; with no letters the view is given
        // zero height.
        int htmp = (int) ((fm.bottom - fm.top + mPadding) * count);
        eachHigh = fm.bottom - fm.top + mPadding;
        // The height spec is forced to EXACTLY, so the parent's height constraint is replaced by
        // the letter count.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(htmp, MeasureSpec.EXACTLY));
        mHeight = htmp;
        mWidth = getWidth();
    }


    public void setLetters(List<String> letters) {
        this.mLetters = letters;
        // The letter count sets the height, so a new list needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

}
