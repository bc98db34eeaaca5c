/*
 * One static instance keeps its accounts map for the whole run, so a registration lasts into later
 * tests until it is overwritten; logout always succeeds, and a guest's null email id matches only
 * a null in unregister.
 */
package com.callalin.stubs;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the account server, which is not rebuilt here. It holds the accounts that the host
 * registered with it, one email id per login type, and answers each request with an NXToyResult:
 * the request's tag, errorCode 0 on success, ERROR_NO_ACCOUNT for an account that it does not hold.
 */
public class AccountServer
{
    public static final int ERROR_NO_ACCOUNT = 1;

    private static final AccountServer instance = new AccountServer();
    private final Map<Integer, String> accounts = new HashMap<>();

    public static AccountServer getInstance() { return instance; }

    /**
     * The host's part: the account of this login type is now emailId.
     */
    public synchronized void registerAccount(int loginType, String emailId) {
        accounts.put(loginType, emailId);
    }

    /**
     * A guest sign-in gets a new account with no email id; any other type needs a held account.
     */
    public synchronized NXToyResult login(int loginType) {
        if (loginType == NXToyLoginType.LoginTypeGuest.getValue())
            accounts.put(loginType, null);
        return answer(NXToyRequestTag.Login, accounts.containsKey(loginType));
    }

    public synchronized String getEmailId(int loginType) { return accounts.get(loginType); }

    public NXToyResult logout() { return answer(NXToyRequestTag.Logout, true); }

    /**
     * Removes the account when it holds that type with that email id; refuses otherwise.
     */
    public synchronized NXToyResult unregister(int loginType, String emailId) {
        boolean held = accounts.containsKey(loginType) && Objects.equals(accounts.get(loginType), emailId);
        if (held)
            accounts.remove(loginType);
        return answer(NXToyRequestTag.UnregisterNexonMembership, held);
    }

    private static NXToyResult answer(NXToyRequestTag tag, boolean success) {
        return new NXToyResult(tag.getValue(), success ? 0 : ERROR_NO_ACCOUNT, success ? "" : "no such account");
    }
}
