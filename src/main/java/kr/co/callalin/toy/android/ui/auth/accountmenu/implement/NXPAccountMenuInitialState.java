/*
 * Builds the first screen of the account menu dialog and turns its button clicks into either a
 * move to another dialog state or an account call. createView must run first: it fills the dialog,
 * listener and activity fields and the inflated view, which accountMenuListener and
 * setCloseButtonClickListener later read. Link and change buttons swap the dialog to a new state
 * object. Sign-out and unregister call NPAccount with accountMenuListener, which hands the result
 * to the dialog's result listener on the UI thread and then closes the menu.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuInitialView;
import kr.co.callalin.toy.listener.NPListener;

public class NXPAccountMenuInitialState  implements NXPAccountMenuState {

    private NXPAccountMenuDialog accountMenuDialog;
    private NPListener listener;
    private Activity activity;
    private NXPAccountMenuInitialView initialView;

    /**
     * Shared callback for logout and unregister. It hops to the UI thread because it dismisses a
     * dialog.
     */
    private NPListener accountMenuListener = new NPListener() {
        @Override
        public void onResult(final NXToyResult result) {
            activity.runOnUiThread( new Runnable() {
                @Override public void run() {

                    // A failed unregister (non-zero errorCode) returns early: the caller is not
                    // notified and the menu stays open. Logout results always pass through.
                    if (result.requestTag == NXToyRequestTag.UnregisterNexonMembership.getValue() && result.errorCode != 0){
                        return;
                    }

                    listener.onResult(result);
                    // The result is delivered before the dismiss, so the listener runs while the
                    // dialog still exists.
                    accountMenuDialog.dismiss();
                }
            });
        }
    };

    @Override
    public View createView(final NXPAccountMenuDialog dialog){

        final Activity activity = dialog.getActivity();
        Context context = activity.getApplicationContext();
        accountMenuDialog = dialog;
        this.listener = dialog.getToyResultListener();
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the dialog attaches the returned view itself.
        initialView = (NXPAccountMenuInitialView)inflater.inflate(R.layout.nxp_account_menu_inital, null);
        View backButton = initialView.findViewById(R.id.backBtn);
        // The back button is hidden on this first screen. A back press here closes the whole
        // dialog (see onBackPressed).
        backButton.setVisibility(View.INVISIBLE);

        final NPAccount account = NPAccount.getInstance(activity);
        // setLoginType decides which buttons are visible and wired, so clicks only arrive from the
        // group it enables.
        initialView.setLoginType(account.getLoginType());

        // The view overrides setOnClickListener to store this as its child-button handler, so this
        // does not make the layout itself clickable.
        initialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int buttonId = view.getId();

                if( buttonId == R.id.account_menu_link_other_device_btn) {

                    dialog.changeState(new NXPAccountMenuLinkState());

                } else if(	buttonId == R.id.account_menu_gcid_link_account_btn || buttonId == R.id.account_menu_etc_link_account_btn ) {

                    dialog.changeState(new NXPAccountMenuChangeState());

                }else if(buttonId == R.id.account_menu_sign_out_btn){

                    account.logout(accountMenuListener);

                }else if(buttonId == R.id.account_menu_nexon_unregister_btn){

                    account.unregisterNexonMembership(activity, accountMenuListener);

                }

            }
        });


        return initialView;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener listener) {
        // Needs createView to have run, since initialView is only set there.
        initialView.setCloseButtonClickListener(listener);
    }

    @Override
    public void onBackPressed(NXPAccountMenuDialog dialog) {
        dialog.dismissDialog();
    }
}
