/*
 * Shows the first account menu screen: a title, a login-type icon, a description of the current
 * account with one part in bold, and one of two button groups. Game Center logins get the
 * change-account and add-device buttons. Other logins get either a sign-out button (Arena
 * environment, non-guest) or a link/change-account button, plus, in the Korean environment with
 * country KR and a non-guest login, an unregister button. Every button and the close button share
 * one swallow-click listener, which sends close clicks to closeButtonClickListener and the rest to
 * buttonClickListener. setLoginType does all of this and relies on the views found in initView.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;

public class NXPAccountMenuInitialView extends NXPLinearLayout  implements NXPAccountMenuOnClickListener {

    private ImageView 		loginTypeIcon;
    private TextView 		accountMenuDescription;
    private Button 			linkAccountButton;
    private Button 			linkOtherDeviceButton;
    private Button 			logoutButton;
    private Button 			nexonUnregisterButton;
    private LinearLayout	linearLayout;
    /**
     * Filled lazily by getLocaleString. getUserNameText reads this field directly, so an earlier
     * getLocaleString call must have set it.
     */
    private NXToyLocaleManager localeManager;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;

    /**
     * Both target listeners are read at click time without null checks, so they must be set before
     * any click.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener(){
        @Override
        protected void onSwallowClick(View view) {

            int viewId = view.getId();
            if(viewId == R.id.closeBtn){
                closeButtonClickListener.onClick(view);
            }else{
                buttonClickListener.onClick(view);
            }
        }
    };

    public NXPAccountMenuInitialView(Context context) {
        super(context);
    }

    public NXPAccountMenuInitialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {

        loginTypeIcon = findViewById(R.id.account_menu_current_login_type);
        accountMenuDescription = findViewById(R.id.account_menu_desc);

        View backButton = findViewById(R.id.backBtn);
        if(backButton != null) {
            // INVISIBLE rather than GONE, so the back button still takes its space in the header.
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if(closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }

    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }


    @Override
    public void setCloseButtonClickListener(View.OnClickListener listener){
        this.closeButtonClickListener = listener;
    }

    /**
     * Fills the title, description and icon, then reveals and wires one button group. The group
     * and buttons found here overwrite the fields on each call.
     */
    public void setLoginType(int loginType) {

        TextView titleView = findViewById(R.id.title);
        if(titleView != null) {
            String headerString = getLocaleString(R.string.npres_account_menu_title);
            titleView.setText(headerString);
        }

        String descriptionStr = null;
        int boldTextStartIndex = -1;
        SpannableString boldText = null;

        if(accountMenuDescription != null){
            if(loginType == NPAccount.LoginTypeGuest){
                // Guest text is the formatted menu description followed, on a new line, by the
                // guest link message.
                descriptionStr = String.format(getLocaleString(R.string.npres_account_menu_desc), NPLoginUIUtil.getNameFromLoginType(loginType));

                String guestAccountLinkDescriptionMessage = getLocaleString(R.string.npres_account_menu_desc_guset);
                descriptionStr += "\n" + guestAccountLinkDescriptionMessage;

                //[과 ] 사이의 텍스트만 볼드처리를 한다.
                boldTextStartIndex = descriptionStr.indexOf("[");
                // Bolds from the first "[" to the first "]" inclusive. In "ab[cd]e" the start is 2
                // and the end is 5, so "[cd]" is bold. With no brackets, both indexes are -1 and
                // nothing is bold.
                int boldTextEndIndex = descriptionStr.indexOf("]");
                boldText = createBoldSpannableString(descriptionStr, boldTextStartIndex, boldTextEndIndex);
            }else{

                NXToySession session = NXToySessionManager.getInstance().getSession();
                String mailId = session.getEmailId();
                // A null email becomes "". Then indexOf gives 0 and the end is -1, so nothing
                // is bolded.
                if(mailId == null){
                    mailId = "";
                }

                NXToyLoginType loginTypeEnum = NXToyLoginType.convertIntLoginTypeToEnumLoginType(session.getType());
                // The wording comes from the session's own login type, not the loginType argument.
                descriptionStr = getUserNameText(loginTypeEnum,mailId);

                //로그인 아이디만 bold처리 하기 위해 계산 하낟.
                boldTextStartIndex = descriptionStr.indexOf(mailId);
                int boldTextEndIndex = boldTextStartIndex + mailId.length() - 1;
                boldText = createBoldSpannableString(descriptionStr, boldTextStartIndex, boldTextEndIndex);
            }

            if(boldText != null) {
                accountMenuDescription.setText(boldText);
            }
        }

        // The icon is set for every login type, and loginTypeIcon is not null-checked.
        loginTypeIcon.setImageResource(NPLoginUIUtil.loginIconType(loginType));

        // In the Game Center group, both buttons get the click listener here.
        if( loginType == NPAccount.LoginTypeGameCenter){
            // The Game Center group is shown, and the other group stays at its layout default.
            linearLayout = findViewById(R.id.account_menu_gcid);
            linkAccountButton = findViewById(R.id.account_menu_gcid_link_account_btn);
            linkOtherDeviceButton = findViewById(R.id.account_menu_link_other_device_btn);

            if(linearLayout != null){
                linearLayout.setVisibility(View.VISIBLE);
            }

            if(linkAccountButton != null){
                linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_change_account_btn));
                linkAccountButton.setOnClickListener(onSwallowClickListener);
            }

            // The add-device label and its listener sit under separate null checks on the same
            // button.
            if(linkOtherDeviceButton != null){
                linkOtherDeviceButton.setText(getLocaleString(R.string.npres_account_menu_add_device_btn));
            }

            if(linkOtherDeviceButton != null){
                linkOtherDeviceButton.setOnClickListener(onSwallowClickListener);
            }
        }else{
            // Every non-Game Center type, guest included, uses this group.
            linearLayout = findViewById(R.id.account_menu_etc);
            linkAccountButton = findViewById(R.id.account_menu_etc_link_account_btn);
            logoutButton = findViewById(R.id.account_menu_sign_out_btn);
            nexonUnregisterButton = findViewById(R.id.account_menu_nexon_unregister_btn);

            if(linearLayout != null){
                linearLayout.setVisibility(View.VISIBLE);
            }

            NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();

            boolean isArenaEnv = nxToyCommonPreferenceController.isAvailableGbArenaEnvironment();
            boolean isKRAndNexon = nxToyCommonPreferenceController.isAvailableGbKrpcEnvironment();

            // In the Arena environment a non-guest sees only sign-out. The link and unregister
            // buttons keep their layout default visibility.
            if (logoutButton != null && isArenaEnv && loginType != NPAccount.LoginTypeGuest) {
                logoutButton.setText(getLocaleString(R.string.npres_auth_arena_account_menu_logout_button_text));
                logoutButton.setVisibility(View.VISIBLE);
                logoutButton.setOnClickListener(onSwallowClickListener);
            }else {

                if (linkAccountButton != null) {
                    // Guests are offered linking an account; signed-in users are offered changing
                    // it.
                    if (loginType == NPAccount.LoginTypeGuest) {
                        linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_link_account_btn));
                    } else {
                        linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_change_account_btn));
                    }
                    linkAccountButton.setVisibility(View.VISIBLE);
                    linkAccountButton.setOnClickListener(onSwallowClickListener);
                }

                String country = nxToyCommonPreferenceController.getCountry();
                // Unregister needs the Korean environment flag, country exactly "KR", and a
                // non-guest login. The label is a fixed Korean string, not a locale lookup, so it
                // does not follow the locale.
                if (nexonUnregisterButton != null && isKRAndNexon && country.equals("KR") && loginType != NXToyLoginType.LoginTypeGuest.getValue()) {
                    nexonUnregisterButton.setText("넥슨 회원 탈퇴");
                    nexonUnregisterButton.setVisibility(View.VISIBLE);
                    nexonUnregisterButton.setOnClickListener(onSwallowClickListener);
                }
            }
        }
    }

    /**
     * Gets the locale manager on first use and reuses it afterwards.
     */
    private String getLocaleString(int key) {

        if (localeManager == null) {
            localeManager = NXToyLocaleManager.getInstance();
        }
        return localeManager.getString(key);
    }

    /**
     * The end index is inclusive and becomes exclusive with end + 1. Because start < end is
     * required, a one-character range such as start 4, end 4 is left plain.
     */
    private SpannableString createBoldSpannableString(String text, int start, int end){
        SpannableString spannable = new SpannableString(text);
        if(start >= 0 && end >= 0 && start < end) {

            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Picks a login-type-specific message and formats the user name into it. The Nexon types share
     * one message, the two Naver types share another, guest text takes no name, and unlisted types
     * give an empty string.
     */
    private String getUserNameText(NXToyLoginType type, String userName){
        String userNameText;

        switch (type) {
            case LoginTypeEmail:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_email), userName);
                break;
            case LoginTypeFaceBook:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_facebook), userName);
                break;
            case LoginTypeTwitter:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_twitter), userName);
                break;
            case LoginTypeGoogle:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_google), userName);
                break;
            case LoginTypeVKontakte:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_vkontakte), userName);
                break;
            case LoginTypeNXNet:
            case LoginTypeNXCom:
            case LoginTypeNXArena:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_nxcom), userName);
                break;
            case LoginTypeNaverChannel:
            case LoginTypeNaver:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_naver), userName);
                break;
            case LoginTypeGuest:
                userNameText = localeManager.getString(R.string.nplogin_login_text_msg_guest);
                break;
            case LoginTypeGameCenter:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_gamecenter), userName);
                break;
            case LoginTypeApple:
                userNameText = String.format(localeManager.getString(R.string.nplogin_login_text_msg_apple), userName);
                break;
            default:
                userNameText = "";
                break;
        }

        return userNameText;
    }
}
