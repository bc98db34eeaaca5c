/*
 * Debounces clicks by comparing SystemClock.elapsedRealtime with the time of the last accepted
 * click.
 */
package kr.co.callalin.mdev.android.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a click to onSwallowClick and swallows a repeat that comes within MIN_CLICK_INTERVAL ms of
 * the last one. The first click always passes.
 */
public abstract class NXClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starting at -500 lets the first click pass even just after boot: now 100 gives a gap of 600,
     * which is not under 500.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // With the last click at 1000 and now at 1400, the gap of 400 is swallowed; lastClickTime
        // stays unchanged, so the window runs from the last accepted click.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSwallowClick(view);
    }

    protected abstract void onSwallowClick(View view);
}
