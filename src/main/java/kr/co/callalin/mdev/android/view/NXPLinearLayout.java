/*
 * Base for custom layouts inflated from XML; subclasses implement initView and find their child
 * views there.
 */
package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that calls initView once its children are inflated, so initView can look them up.
 */
public abstract class NXPLinearLayout extends LinearLayout {

    public NXPLinearLayout(Context context) {
        super(context);
    }

    public NXPLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Super runs first, then initView, so the base class has finished its own inflation work
        // before the subclass touches its children.
        super.onFinishInflate();
        initView();
    }

    protected abstract void initView();
}
