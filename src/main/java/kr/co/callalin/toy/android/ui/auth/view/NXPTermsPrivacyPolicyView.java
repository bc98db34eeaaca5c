/*
 * Finds its link child by id, so it is meant to be inflated from a layout that contains that
 * child.
 */
package kr.co.callalin.toy.android.ui.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.callalin.npaccount.R;

/**
 * The terms-and-privacy area. It starts GONE until show().
 */
public class NXPTermsPrivacyPolicyView extends LinearLayout {

    public NXPTermsPrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // Works only after inflation; before that, the lookup returns null.
        findViewById(R.id.tvTermsAndPrivacyPolicyLink).setOnClickListener(listener);
    }

    public void show() {
        // Only ever shows the view; nothing in this class hides it again.
        setVisibility(View.VISIBLE);
    }
}
