/*
 * Immutable pair set once in the constructor; type holds an NXToyLoginType number, such as 0 for
 * the empty session.
 */
package com.callalin.core.session.model;

/**
 * The signed-in account: its login type and email id (null when it has none).
 */
public class NXToySession {

    private final int    type;
    private final String emailId;

    public NXToySession(int type, String emailId) {
        this.type    = type;
        this.emailId = emailId;
    }

    public int getType() { return type; }

    public String getEmailId() { return emailId; }
}
