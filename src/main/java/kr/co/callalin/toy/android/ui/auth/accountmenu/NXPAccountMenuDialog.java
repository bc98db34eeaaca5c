/*
 * Holds a FrameLayout whose only child is the current state's view. changeState swaps that child
 * and rewires the close button, and the dialog's back key goes to whichever state was set last.
 * The game's listener is kept here so states can pass results to it.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.callalin.toy.android.ui.auth.accountmenu.implement.NXPAccountMenuInitialState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The account menu a game opens: one state's view at a time, starting with the initial state.
 * The back key goes to the current state.
 */
public class NXPAccountMenuDialog extends DialogFragment {

    private final NPListener toyResultListener;
    private NXPAccountMenuState currentState;
    private FrameLayout container;

    public NXPAccountMenuDialog(NPListener toyResultListener) {
        this.toyResultListener = toyResultListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must exist before changeState, which adds views to it.
        container = new FrameLayout(getActivity());
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                currentState.onBackPressed(NXPAccountMenuDialog.this);
            }
        };
        dialog.setContentView(container);
        // Sets currentState before the dialog can receive a back press.
        changeState(new NXPAccountMenuInitialState());
        return dialog;
    }

    /**
     * Puts the state's view in place of the current one; its close button closes the dialog.
     */
    public void changeState(NXPAccountMenuState state) {
        // Removing first leaves only one state's view at a time.
        container.removeAllViews();
        container.addView(state.createView(this));
        // Comes after createView, because states set this listener on the view they just created.
        state.setCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // Set last, so back presses reach the new state only once its view is in place.
        currentState = state;
    }

    public NPListener getToyResultListener() {
        return toyResultListener;
    }

    public void dismissDialog() {
        dismiss();
    }
}
