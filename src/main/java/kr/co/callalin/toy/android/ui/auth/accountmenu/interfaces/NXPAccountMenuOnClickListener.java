/*
 * Two setters a view offers: one listener for its buttons and another for its close button.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces;

import android.view.View;

public interface NXPAccountMenuOnClickListener {

    void setOnClickListener(View.OnClickListener listener);

    void setCloseButtonClickListener(View.OnClickListener listener);
}
