/*
 * Drives the account menu dialog under Robolectric against the AccountServer stub. open signs in
 * through NPAccount with a login type and drops that sign-in result. It then shows a new
 * NXPAccountMenuDialog on the framework fragment manager and idles so the dialog's views exist;
 * the helpers read views from the dialog's window. Preferences set through
 * NXToyCommonPreferenceController before open decide which buttons the menu builds, and the shared
 * listener records every NXToyResult the game would receive. The AccountServer singleton and the
 * preferences are shared state that tests change before opening.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.stubs.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuChangeView;
import kr.co.callalin.toy.listener.NPListener;

@RunWith(RobolectricTestRunner.class)
public class NXPAccountMenuDialogTest {

    private static final int GUEST = NXToyLoginType.LoginTypeGuest.getValue();
    private static final int EMAIL = NXToyLoginType.LoginTypeEmail.getValue();
    private static final int GOOGLE = NXToyLoginType.LoginTypeGoogle.getValue();
    private static final int GAME_CENTER = NXToyLoginType.LoginTypeGameCenter.getValue();
    private static final String MAIL = "player@example.com";

    private Activity activity;
    private NXPAccountMenuDialog dialog;
    /**
     * Results the game listener received, in order; open clears the list after sign-in so only the
     * menu's own results remain.
     */
    private final List<NXToyResult> heard = new ArrayList<>();
    private final NPListener game = new NPListener() {
        @Override
        public void onResult(NXToyResult result) { heard.add(result); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Email and game center accounts must be held before signing in, because the stub refuses
        // sign-in to a type it does not hold; a guest needs none.
        AccountServer.getInstance().registerAccount(EMAIL, MAIL);
        AccountServer.getInstance().registerAccount(GAME_CENTER, "gc@example.com");
    }

    private NXToyCommonPreferenceController settings() {
        return NXToyCommonPreferenceController.getInstance(activity);
    }

    /** Signs in with the type, then opens the menu as the game does. */
    private void open(int loginType) {
        NPAccount.getInstance(activity).login(loginType, game);
        heard.clear();
        dialog = new NXPAccountMenuDialog(game);
        // Shown on the framework fragment manager, which is why idle runs that manager's pending
        // transactions.
        dialog.show(activity.getFragmentManager(), "menu");
        idle();
    }

    private void idle() {
        // Running pending transactions makes show and dismiss take effect at once; idling the main
        // looper then runs whatever was posted to the main thread, so checks see the finished
        // screen.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    private View find(int id) {
        // Looks only in the dialog's window and gives null for a view the current screen lacks,
        // which tests use to tell the two screens apart.
        return dialog.getDialog().findViewById(id);
    }

    private CharSequence text(int id) {
        return ((TextView) find(id)).getText();
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private boolean shown(int id) {
        return find(id).getVisibility() == View.VISIBLE;
    }

    private String bold(int id) {
        Spanned description = (Spanned) text(id);
        StyleSpan[] spans = description.getSpans(0, description.length(), StyleSpan.class);
        // Exactly one bold span is expected; the text it covers is returned for comparison.
        assertEquals(1, spans.length);
        return description.subSequence(description.getSpanStart(spans[0]), description.getSpanEnd(spans[0])).toString();
    }

    private List<Integer> accountButtonTypes() {
        ViewGroup buttons = (ViewGroup) find(R.id.account_menu_login_icon);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); ++i) {
            // Each account button's tag holds its login type as an Integer, so the list follows
            // the order of the buttons.
            types.add((Integer) buttons.getChildAt(i).getTag());
        }
        return types;
    }

    private static boolean scrolls(View scrollView) {
        // Reports what the view's onTouchEvent returns for a down event at the origin; tests read
        // true as scrolling being on.
        return scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void menuShowsTheSignedInEmailAccount() {
        open(EMAIL);

        assertEquals("Account", text(R.id.title).toString());
        assertEquals("Signed in with email " + MAIL, text(R.id.account_menu_desc).toString());
        // Only the email address is bold within the description.
        assertEquals(MAIL, bold(R.id.account_menu_desc));
        assertEquals(R.drawable.nplogin_icon_email, shadowOf(((ImageView) find(R.id.account_menu_current_login_type)).getDrawable()).getCreatedFromResId());
        assertTrue(shown(R.id.account_menu_etc) && shown(R.id.account_menu_etc_link_account_btn));
        assertEquals("Change account", text(R.id.account_menu_etc_link_account_btn).toString());
        assertFalse(shown(R.id.account_menu_gcid) || shown(R.id.account_menu_sign_out_btn) || shown(R.id.account_menu_nexon_unregister_btn));
    }

    @Test
    public void guestDescriptionBoldsItsBracketedPart() {
        open(GUEST);

        String description = text(R.id.account_menu_desc).toString();
        assertTrue(description.startsWith("You are playing as Guest.\n"));
        // The bold span runs from the opening bracket through the closing one, brackets included.
        assertEquals(description.substring(description.indexOf('['), description.indexOf(']') + 1), bold(R.id.account_menu_desc));
        assertEquals("Link account", text(R.id.account_menu_etc_link_account_btn).toString());
    }

    @Test
    public void gameCenterGetsItsOwnButtonGroup() {
        open(GAME_CENTER);

        assertTrue(shown(R.id.account_menu_gcid));
        // For game center the gcid group replaces the etc group and adds an Add device button.
        assertFalse(shown(R.id.account_menu_etc));
        assertEquals("Change account", text(R.id.account_menu_gcid_link_account_btn).toString());
        assertEquals("Add device", text(R.id.account_menu_link_other_device_btn).toString());

        click(R.id.account_menu_gcid_link_account_btn);
        // The title image marks the selector reached through Change account.
        assertTrue(shown(R.id.account_menu_selector_title_image));
    }

    @Test
    public void arenaShowsOnlyLogoutToNonGuests() {
        // The arena flag is read when the menu is built, so it is set before open; non-guests then
        // get only sign out, while a guest keeps Link account.
        settings().setGbArenaEnvironment(true);
        open(EMAIL);
        assertTrue(shown(R.id.account_menu_sign_out_btn));
        assertFalse(shown(R.id.account_menu_etc_link_account_btn) || shown(R.id.account_menu_nexon_unregister_btn));

        open(GUEST);
        assertTrue(shown(R.id.account_menu_etc_link_account_btn));
        assertFalse(shown(R.id.account_menu_sign_out_btn));
    }

    @Test
    public void unregisterIsOfferedOnlyInKrWithCountryKrToNonGuests() {
        // Each row is the krpc flag, the country, the login type and whether unregister shows;
        // only krpc on, country KR and a non-guest show it. The row is printed as the failure
        // message.
        Object[][] cases = {{true, "KR", EMAIL, true}, {false, "KR", EMAIL, false}, {true, "US", EMAIL, false}, {true, "KR", GUEST, false}};
        for (Object[] c : cases) {
            settings().setGbKrpcEnvironment((Boolean) c[0]);
            settings().setCountry((String) c[1]);
            open((Integer) c[2]);
            assertEquals(Arrays.toString(c), c[3], shown(R.id.account_menu_nexon_unregister_btn));
        }
    }

    @Test
    public void logoutTellsTheGameThenCloses() {
        settings().setGbArenaEnvironment(true);
        open(EMAIL);
        click(R.id.account_menu_sign_out_btn);

        assertEquals(1, heard.size());
        assertEquals(NXToyRequestTag.Logout.getValue(), heard.get(0).requestTag);
        assertEquals(0, heard.get(0).errorCode);
        // Logout reports once with error 0, removes the dialog and leaves NPAccount not signed in.
        assertFalse(dialog.isAdded());
        assertEquals(NXToyLoginType.LoginTypeNotLogined.getValue(), NPAccount.getInstance(activity).getLoginType());
    }

    @Test
    public void failedUnregisterKeepsTheMenuAndTellsNothingWhileSuccessCloses() {
        settings().setGbKrpcEnvironment(true);
        settings().setCountry("KR");
        open(EMAIL);
        // Replacing the held email id makes the stub refuse unregister for the address signed in,
        // so the menu must stay open and report nothing.
        AccountServer.getInstance().registerAccount(EMAIL, "other@example.com");
        click(R.id.account_menu_nexon_unregister_btn);
        assertTrue(heard.isEmpty());
        assertTrue(dialog.isAdded());

        // After signing in again, unregister succeeds against the held account, is reported with
        // error 0 and closes the menu.
        open(EMAIL);
        click(R.id.account_menu_nexon_unregister_btn);
        assertEquals(NXToyRequestTag.UnregisterNexonMembership.getValue(), heard.get(0).requestTag);
        assertEquals(0, heard.get(0).errorCode);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void closeButtonAndBackKeyCloseTheMenu() {
        open(EMAIL);
        click(R.id.closeBtn);
        assertFalse(dialog.isAdded());

        open(EMAIL);
        // The back key needs both down and up, because a dialog acts on back only when a tracked
        // key is released.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void changeAccountSignsInWithTheTappedType() {
        // The stub must hold a Google account for a tap on its button to sign in.
        AccountServer.getInstance().registerAccount(GOOGLE, "g@example.com");
        open(EMAIL);
        click(R.id.account_menu_etc_link_account_btn);

        assertEquals("Pick the account to sign in with.", text(R.id.account_menu_link_account_desc).toString());
        assertTrue(shown(R.id.account_menu_selector_title_image) && shown(R.id.termsPrivacyPolicyArea));
        assertEquals(Color.BLACK, ((TextView) find(R.id.tvTermsAndPrivacyPolicyLink)).getCurrentTextColor());
        // Login type values of the selector's buttons in display order for an email account; with
        // seven buttons the list scrolls.
        assertEquals(Arrays.asList(3, 4, 5, 7, 10, 12, 13), accountButtonTypes());
        assertTrue(scrolls(find(R.id.account_menu_select_scrollview)));

        click(R.id.tvTermsAndPrivacyPolicyLink);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link opens the policy URL resource with a view intent.
        assertEquals(activity.getString(R.string.npres_terms_privacy_policy_url), terms.getDataString());

        ViewGroup buttons = (ViewGroup) find(R.id.account_menu_login_icon);
        // The Google button is found by its tag rather than a fixed position, so a change in
        // button order does not break the test.
        buttons.getChildAt(accountButtonTypes().indexOf(GOOGLE)).performClick();
        idle();
        assertEquals(NXToyRequestTag.Login.getValue(), heard.get(0).requestTag);
        assertEquals(0, heard.get(0).errorCode);
        assertFalse(dialog.isAdded());
        // Choosing a type signs in with it, reports Login with error 0 and closes the menu.
        assertEquals(GOOGLE, NPAccount.getInstance(activity).getLoginType());
    }

    @Test
    public void addDeviceOpensTheLinkScreen() {
        open(GAME_CENTER);
        click(R.id.account_menu_link_other_device_btn);

        assertEquals("Pick the account to sign in with.", text(R.id.account_menu_link_account_desc).toString());
        assertFalse(shown(R.id.account_menu_selector_title_image));
        // Add device shows the same prompt without the title image and leaves game center out of
        // the buttons.
        assertFalse(accountButtonTypes().contains(GAME_CENTER));
    }

    @Test
    public void guestGetsItsOwnChangeDescription() {
        open(GUEST);
        click(R.id.account_menu_etc_link_account_btn);

        assertEquals("Pick an account to link your guest progress to.", text(R.id.account_menu_link_account_desc).toString());
    }

    @Test
    public void typesWithoutSelectorAreSkippedAndScrollingStartsFromFourButtons() {
        NPAccount.getInstance(activity);
        NXPAccountMenuChangeView view = (NXPAccountMenuChangeView) LayoutInflater.from(activity).inflate(R.layout.nxp_account_menu_change, null);
        // Of five types only three get buttons, because the types without a selector are skipped;
        // three buttons leave scrolling off, which starts at four.
        view.setMembershipList(Arrays.asList(EMAIL, GOOGLE, NXToyLoginType.LoginTypeNXNet.getValue(), GAME_CENTER, NXToyLoginType.LoginTypeApple.getValue()));

        assertEquals(3, ((ViewGroup) view.findViewById(R.id.account_menu_login_icon)).getChildCount());
        assertFalse(scrolls(view.findViewById(R.id.account_menu_select_scrollview)));
    }

    @Test
    public void backButtonAndBackKeyReturnToTheFirstScreen() {
        open(EMAIL);
        click(R.id.account_menu_etc_link_account_btn);
        click(R.id.backBtn);
        assertNotNull(find(R.id.account_menu_desc));
        // The back button swaps the link screen for the first one: the description is back and the
        // link prompt is gone.
        assertNull(find(R.id.account_menu_link_account_desc));

        click(R.id.account_menu_etc_link_account_btn);
        // Back from the link screen returns to the first screen instead of closing, unlike back on
        // the first screen.
        dialog.getDialog().onBackPressed();
        assertNotNull(find(R.id.account_menu_desc));
        assertTrue(dialog.isAdded());
    }
}
