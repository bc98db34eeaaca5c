/*
 * Drives the libraries as a game would, inside a Robolectric activity. It prepares the package
 * manager, makes one analytics log, registers two accounts on the stub server and signs in by
 * email. It then opens the account menu dialog, prints its texts and visible buttons, clicks the
 * link-account button, taps the Google button and prints the resulting login type. idle must
 * follow every show or click, so the fragment transaction and posted main-looper work have run
 * before any views are looked up.
 */
package com.callalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.nexonanalyticssdk.NxGameClientInfo;
import com.callalin.nexonanalyticssdk.NxLogManager;
import com.callalin.npaccount.R;
import com.callalin.stubs.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The game's part, hosted by Robolectric: one analytics log, then the account menu. Not a test;
 * run it with mvn -B -q test -Dtest=GameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private Activity activity;
    private NXPAccountMenuDialog dialog;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a launcher home activity with Robolectric's package manager, so a MAIN/HOME
        // intent resolves to it.
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, filter);

        NxGameClientInfo clientInfo = new NxGameClientInfo();
        clientInfo.serviceId = "example-service";
        clientInfo.mid = "member-1";
        // A null userInfo is allowed; NxLogManager also stores the application context for the
        // analytics code.
        NxLogManager logManager = new NxLogManager(activity, clientInfo, null);
        // Type "stage" with a one-entry map as the body; createLog returns null if the body is
        // refused.
        System.out.println("log: " + logManager.createLog("stage", Collections.singletonMap("cleared", 3)));

        int email = NXToyLoginType.LoginTypeEmail.getValue();
        AccountServer.getInstance().registerAccount(email, "player@example.com");
        AccountServer.getInstance().registerAccount(NXToyLoginType.LoginTypeGoogle.getValue(), "player@gmail.example");
        NPListener game = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                System.out.println("game hears: request " + result.requestTag + ", error " + result.errorCode);
            }
        };
        // Signing in by email first makes the session type 2, which the change screen leaves out
        // of its list.
        NPAccount.getInstance(activity).login(email, game);

        dialog = new NXPAccountMenuDialog(game);
        dialog.show(activity.getFragmentManager(), "account menu");
        idle();
        System.out.println("title: " + ((TextView) find(R.id.title)).getText());
        System.out.println("description: " + ((TextView) find(R.id.account_menu_desc)).getText());
        printButtons((ViewGroup) find(R.id.account_menu_etc), "visible button: ");

        // Idle afterwards, so whatever the click triggers has run before the next lookup.
        find(R.id.account_menu_etc_link_account_btn).performClick();
        idle();
        ViewGroup accountButtons = (ViewGroup) find(R.id.account_menu_login_icon);
        printButtons(accountButtons, "account button: ");

        // Account buttons carry their login type as an Integer tag, and findViewWithTag compares
        // with equals, so the boxed 5 matches.
        Button google = (Button) accountButtons.findViewWithTag(NXToyLoginType.LoginTypeGoogle.getValue());
        System.out.println("tap: " + google.getText());
        google.performClick();
        idle();
        // Reads the session through NPAccount to show whether the tap changed the login type.
        System.out.println("new login type: " + NXToyLoginType.convertIntLoginTypeToEnumLoginType(NPAccount.getInstance(activity).getLoginType()));
    }

    private View find(int id) {
        // The views live in the fragment's Dialog, not in the activity's layout.
        return dialog.getDialog().findViewById(id);
    }

    private void idle() {
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    private static void printButtons(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            // Hidden children are skipped, and every child is cast to Button, so the group must
            // hold only buttons.
            if (child.getVisibility() == View.VISIBLE)
                System.out.println(label + ((Button) child).getText());
        }
    }
}
