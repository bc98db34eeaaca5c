/*
 * Eager singleton holding one NXToySession, which NPAccount replaces on sign-in and resets on
 * logout.
 */
package com.callalin.core.session;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.model.NXToySession;

/**
 * Holds the signed-in session; before sign-in and after logout, an empty one.
 */
public class NXToySessionManager {

    private static final NXToySessionManager instance = new NXToySessionManager();
    private NXToySession session;

    public static NXToySessionManager getInstance() { return instance; }

    public NXToySession getSession() { return session; }

    public void setSession(NXToySession session) { this.session = session; }

    public void clearSession() { session = new NXToySession(NXToyLoginType.LoginTypeNotLogined.getValue(), null); }

    /**
     * Because the constructor calls clearSession, getSession returns the type-0 session with a
     * null email, not null, before any sign-in.
     */
    private NXToySessionManager() { clearSession(); }
}
