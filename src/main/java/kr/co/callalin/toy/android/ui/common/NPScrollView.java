/*
 * Blocks touch scrolling by refusing touch events unless scrolling is enabled; scrolling from code
 * is not affected.
 */
package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose touch scrolling is off until setScrollEnabled(true).
 */
public class NPScrollView extends ScrollView {

    private boolean scrollEnabled = false;

    public NPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the short-circuit skips super and returns false, so the touch is not
        // consumed here.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false never steals touches from children, so buttons inside keep working while
        // scrolling is off.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }
}
