/*
 * Builds the change screen from the current login type: a description, one button per other
 * membership type, a terms link, and a title image whose visibility subclasses decide. One click
 * listener serves the back button and every account button, telling them apart by id. A tap on an
 * account button calls NPAccount.login synchronously. Inside its callback, the result goes to the
 * game and the dialog is dismissed, whether the login succeeded or not.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuChangeView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Lists the membership types to change to. A tap signs in with the tapped type, tells the game and
 * closes the dialog; back returns to the initial state.
 */
public class NXPAccountMenuChangeState implements NXPAccountMenuState {

    /**
     * Set by createView; setCloseButtonClickListener needs it, which is why the dialog calls
     * createView first.
     */
    private NXPAccountMenuChangeView changeView;

    @Override
    public View createView(final NXPAccountMenuDialog dialog) {

        final Activity activity = dialog.getActivity();
        // This also rebuilds NPAccount's locale manager and preferences with this Activity's
        // application context.
        final NPAccount account = NPAccount.getInstance(activity);
        int loginType = account.getLoginType();

        // The layout's root must be an NXPAccountMenuChangeView, or the cast throws
        // ClassCastException.
        changeView = (NXPAccountMenuChangeView) LayoutInflater.from(activity).inflate(R.layout.nxp_account_menu_change, null);
        changeView.setAccountDescription(loginType);
        changeView.setMembershipList(getMembershipList(loginType));
        changeView.setTermsAndPrivacyPolicy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the URL held in a string resource with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no app handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.npres_terms_privacy_policy_url))));
            }
        });
        // Hook that returns VISIBLE here and is overridden by NXPAccountMenuLinkState.
        changeView.setTitleImageVisibility(getTitleImageVisibility());

        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.backBtn) {
                    onBackPressed(dialog);
                    return;
                }
                // Account buttons carry their login type as the tag.
                account.login((Integer) view.getTag(), new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        // Runs for failures too, so the dialog always closes after an account tap.
                        dialog.getToyResultListener().onResult(result);
                        dialog.dismiss();
                    }
                });
            }
        });

        return changeView;
    }

    /**
     * The title image shows when changing account; the link state hides it.
     */
    protected int getTitleImageVisibility() {
        return View.VISIBLE;
    }

    /**
     * Every login type but guest and the current one.
     */
    private static List<Integer> getMembershipList(int currentLoginType) {
        List<Integer> membershipList = new ArrayList<Integer>();
        // Types come in declaration order, so with Email (2) as the current type the list is 3 to
        // 13, eleven types; when signed out (0) it is 2 to 13.
        for (NXToyLoginType type : NXToyLoginType.values()) {
            int value = type.getValue();
            if (type != NXToyLoginType.LoginTypeNotLogined && value != NPAccount.LoginTypeGuest && value != currentLoginType) {
                membershipList.add(value);
            }
        }
        return membershipList;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener listener) {
        changeView.setCloseButtonClickListener(listener);
    }

    @Override
    public void onBackPressed(NXPAccountMenuDialog dialog) {
        // A fresh initial state each time; nothing from this screen is kept.
        dialog.changeState(new NXPAccountMenuInitialState());
    }
}
