/*
 * Front door for account requests. Each call asks the AccountServer stub synchronously, updates
 * the shared NXToySessionManager from the result, and then hands the same result to the listener.
 * Login changes the session only on success; logout always clears it.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.stubs.AccountServer;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Sign-in, logout and unregister against the account server. Logout and a successful unregister
 * end the session.
 */
public class NPAccount {

    /**
     * These mirror the enum numbers, 1 and 6, for callers that work with plain ints.
     */
    public static final int LoginTypeGuest      = NXToyLoginType.LoginTypeGuest.getValue();
    public static final int LoginTypeGameCenter = NXToyLoginType.LoginTypeGameCenter.getValue();

    private static final NPAccount instance = new NPAccount();
    private final AccountServer server = AccountServer.getInstance();
    private final NXToySessionManager sessionManager = NXToySessionManager.getInstance();

    /**
     * Readies the locale manager and the preferences, which need a Context.
     */
    public static NPAccount getInstance(Activity activity) {
        // Both managers are rebuilt on every call with the application context; they must exist
        // before strings or preferences are read.
        NXToyLocaleManager.getInstance(activity);
        NXToyCommonPreferenceController.getInstance(activity);
        return instance;
    }

    public int getLoginType() {
        return sessionManager.getSession().getType();
    }

    public void login(int loginType, NPListener listener) {
        NXToyResult result = server.login(loginType);
        // A failed login keeps whatever session was there before.
        if (result.errorCode == 0) {
            sessionManager.setSession(new NXToySession(loginType, server.getEmailId(loginType)));
        }
        // The listener runs after the session update, so it already sees the new login type.
        listener.onResult(result);
    }

    public void logout(NPListener listener) {
        NXToyResult result = server.logout();
        // The session is cleared whatever the server answers.
        sessionManager.clearSession();
        listener.onResult(result);
    }

    public void unregisterNexonMembership(Activity activity, NPListener listener) {
        NXToySession session = sessionManager.getSession();
        // Uses the current session as it is; when signed out, this sends type 0 and a null email.
        NXToyResult result = server.unregister(session.getType(), session.getEmailId());
        if (result.errorCode == 0) {
            sessionManager.clearSession();
        }
        listener.onResult(result);
    }
}
