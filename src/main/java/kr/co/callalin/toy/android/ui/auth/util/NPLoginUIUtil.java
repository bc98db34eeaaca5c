/*
 * Maps login type numbers to display text and drawable ids for login buttons. Every method first
 * turns the number into an NXToyLoginType, so an unknown number is treated as LoginTypeNotLogined.
 */
package kr.co.callalin.toy.android.ui.auth.util;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NPLoginUIUtil {

    /**
     * The type's name as its constant gives it: LoginTypeGoogle is "Google".
     */
    public static String getNameFromLoginType(int loginType) {
        // Drops the 9-character prefix, so 3 gives "FaceBook" and an unknown number gives
        // "NotLogined".
        return NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType).name().substring("LoginType".length());
    }

    public static int loginIconType(int loginType) {
        // NXNet, NXCom and NXArena share one icon, as do Naver and NaverChannel; NotLogined and
        // unknown numbers get the default icon.
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            case LoginTypeGuest:        return R.drawable.nplogin_icon_guest;
            case LoginTypeEmail:        return R.drawable.nplogin_icon_email;
            case LoginTypeFaceBook:     return R.drawable.nplogin_icon_facebook;
            case LoginTypeTwitter:      return R.drawable.nplogin_icon_twitter;
            case LoginTypeGoogle:       return R.drawable.nplogin_icon_google;
            case LoginTypeVKontakte:    return R.drawable.nplogin_icon_vkontakte;
            case LoginTypeNXNet:
            case LoginTypeNXCom:
            case LoginTypeNXArena:      return R.drawable.nplogin_icon_nxcom;
            case LoginTypeNaverChannel:
            case LoginTypeNaver:        return R.drawable.nplogin_icon_naver;
            case LoginTypeGameCenter:   return R.drawable.nplogin_icon_gamecenter;
            case LoginTypeApple:        return R.drawable.nplogin_icon_apple;
            default:                    return R.drawable.nplogin_icon_default;
        }
    }

    /**
     * The button background of a membership type that the change screen lists; -1 for the rest.
     */
    public static int getLoginSelectorResourceId(int loginType) {
        // -1 is not a drawable id, so callers must check for it; Guest, GameCenter, NXNet,
        // NXArena, NaverChannel and NotLogined all get -1.
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            case LoginTypeEmail:        return R.drawable.nplogin_selector_email;
            case LoginTypeFaceBook:     return R.drawable.nplogin_selector_facebook;
            case LoginTypeTwitter:      return R.drawable.nplogin_selector_twitter;
            case LoginTypeGoogle:       return R.drawable.nplogin_selector_google;
            case LoginTypeVKontakte:    return R.drawable.nplogin_selector_vkontakte;
            case LoginTypeNXCom:        return R.drawable.nplogin_selector_nxcom;
            case LoginTypeNaver:        return R.drawable.nplogin_selector_naver;
            case LoginTypeApple:        return R.drawable.nplogin_selector_apple;
            default:                    return -1;
        }
    }

    public static String getLoginButtonDisplayText(int loginType) {
        // The resource string is a format that takes the name as its argument, so 5 fills in
        // "Google"; NXToyLocaleManager.getInstance(Context) must have run first, or getInstance()
        // returns null.
        return String.format(NXToyLocaleManager.getInstance().getString(R.string.npres_login_button_text), getNameFromLoginType(loginType));
    }
}
