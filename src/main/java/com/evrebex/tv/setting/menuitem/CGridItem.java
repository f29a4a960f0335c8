/*
 * Shows one grid tile, an icon above a title on a background, that grows along with its icon when
 * it takes focus and shrinks again when it loses it. The constructor inflates the layout, applies
 * the icon and background that subclasses supply, sets wrap-content size with a right margin, and
 * loads four animator sets aimed at the tile and at the icon. onFocusChanged plays these sets and
 * recolors the title. onMeasure keeps the inherited shimmer rectangle centred on the inner
 * container, and the centre or enter key passes its key code to onSetValue before normal key
 * handling.
 */
package com.evrebex.tv.setting.menuitem;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.tv.setting.R;

/**
 * The Grid container is a Container that supported the display of the Grid item. It contains a title with a icon.
 * <p>
 * You have to override following functions:
 * 1. getTitle
 * 2. getIconResId
 * 3. getBackgroundResId
 */
public abstract class CGridItem extends AItem<Integer> implements View.OnClickListener {

    private AnimatorSet mAnimatorSetScaleUp;
    private AnimatorSet mAnimatorSetScaleDown;
    private AnimatorSet mAnimatorIconScaleUp;
    private AnimatorSet mAnimatorIconScaleDown;

    /**
     * Private copy of the context that hides the inherited protected mContext; both hold the same
     * constructor argument.
     */
    private Context mContext;
    private ViewGroup container;
    private TextView gridTextView;
    private ImageView gridImageView;

    public CGridItem(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.menu_item_grid, this, true);
        container = (ViewGroup) findViewById(R.id.grid_container);
        gridTextView = (TextView) findViewById(R.id.textView_grid_item);
        gridImageView = (ImageView) findViewById(R.id.imageView_grid_icon);

        // These abstract getters run inside this constructor, before any subclass constructor
        // body, so subclass instance fields are not yet assigned and the returned ids must not
        // depend on them.
        gridImageView.setImageResource(getIconResId());

        container.setBackgroundResource(getBackgroundResId());
        // Set layoutParams
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set the margin of item
        layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.p50), 0);
        // Each tile is set apart from the next by a right margin equal to the p50 dimension.
        setLayoutParams(layoutParams);

        // Load the animation
        mAnimatorSetScaleUp = (AnimatorSet) AnimatorInflater
                .loadAnimator(context, R.animator.item_grid_zoom_in);
        mAnimatorSetScaleDown = (AnimatorSet) AnimatorInflater
                .loadAnimator(mContext, R.animator.item_grid_zoom_out);

        // Set animation for animatorSet
        mAnimatorSetScaleUp.setTarget(this);
        // This pair scales the whole tile, while the pair below scales only the icon inside it.
        mAnimatorSetScaleDown.setTarget(this);

        mAnimatorIconScaleUp = (AnimatorSet) AnimatorInflater
                .loadAnimator(context, R.animator.item_grid_icon_zoom_in);
        mAnimatorIconScaleDown = (AnimatorSet) AnimatorInflater
                .loadAnimator(context, R.animator.item_grid_icon_zoom_out);
        mAnimatorIconScaleUp.setTarget(gridImageView);
        mAnimatorIconScaleDown.setTarget(gridImageView);

        // Click handling goes to onClick, which concrete subclasses supply.
        setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Set the title of item
        gridTextView.setText(getTitle());
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // If focused, then scale up the view, else scale down it
        if (!gainFocus) {
            // When focus is lost, both zoom-out sets start and the title takes the disabled
            // colour, whatever the item status is.
            mAnimatorSetScaleDown.start();
            mAnimatorIconScaleDown.start();
            gridTextView.setTextColor(getResources().getColor(R.color.text_color_disable));
        } else {
            // When focused, stop the parents from clipping the scaled view
            disableClipOnParents(this);
            // Clipping is turned off on the ancestors before the zoom-in starts, so the enlarged
            // tile can draw beyond its bounds.
            mAnimatorSetScaleUp.start();
            mAnimatorIconScaleUp.start();
            gridTextView.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int shimmerWidth = container.getMeasuredWidth();
        // Inset of the container inside the tile, also used for the top edge; for example, a tile
        // 300 wide with a container 260 wide gives 20, and the rectangle then spans 20 to 280
        // across and 20 to the container height plus 20 down.
        int lift = (getMeasuredWidth() - shimmerWidth) / 2;
        mShimmerRectF.left = lift;
        mShimmerRectF.top = lift;
        mShimmerRectF.right = lift + shimmerWidth;
        mShimmerRectF.bottom = container.getMeasuredHeight() + lift;
    }


    /**
     * Walks up the view tree from v, turning off child clipping on v and on every ancestor
     * ViewGroup until it reaches a null or non-View parent.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        // The root view's parent is not a View, so the recursion stops there.
        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The value handed on is the key code itself, either KEYCODE_DPAD_CENTER or
                // KEYCODE_ENTER.
                onSetValue(keyCode);
                break;
            default:
                break;
        }
        // The superclass result is returned for every key, including centre and enter.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReset() {
    }
}
