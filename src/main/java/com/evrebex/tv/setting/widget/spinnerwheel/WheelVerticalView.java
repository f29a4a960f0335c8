package com.evrebex.tv.setting.widget.spinnerwheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.tv.setting.R;

/**
 * Vertical wheel. The height is split into visibleItems rows; the current item sits in the
 * middle row with the previous items above it and the next ones below. With one visible item it
 * fills the whole height. The selection divider (selectionDividerHeight tall, default 2 px) is
 * drawn above and below the middle row.
 */
public class WheelVerticalView extends AbstractWheelView {

    private int mSelectionDividerHeight;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelVerticalView);
        mSelectionDividerHeight = a.getDimensionPixelSize(R.styleable.WheelVerticalView_selectionDividerHeight, 2);
        a.recycle();
    }

    /**
     * Wrapped sizes come from the widest and tallest item: width x (item height * visible items).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        int itemHeight = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getItemsCount(); i++) {
            View item = getItemView(0, i);
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            item.measure(lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified,
                    lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified);
            itemWidth = Math.max(itemWidth, item.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int itemHeight = height / Math.max(mVisibleItems, 1);
        if (getItemsCount() == 0 || width <= 0 || itemHeight <= 0) {
            return;
        }
        int centerTop = getPaddingTop() + (height - itemHeight) / 2;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        // One more slot on each side for the item sliding in during a scroll.
        int half = mVisibleItems / 2 + 1;
        for (int slot = -half; slot <= half; slot++) {
            int index = getCurrentItem() + slot;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            View item = getItemView(slot, index);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + (slot + mScrollOffset) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        Drawable divider = getSelectionDivider();
        if (divider != null) {
            divider.setBounds(getPaddingLeft(), centerTop - mSelectionDividerHeight, getPaddingLeft() + width, centerTop);
            divider.draw(canvas);
            divider.setBounds(getPaddingLeft(), centerTop + itemHeight, getPaddingLeft() + width,
                    centerTop + itemHeight + mSelectionDividerHeight);
            divider.draw(canvas);
        }
    }
}
