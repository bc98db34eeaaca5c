/*
 * Gives each account request a fixed number, 1 to 3, read back through getValue.
 */
package com.callalin.core.requestpostman.constants;

/**
 * The requests that NPAccount sends; a result carries its request's value.
 */
public enum NXToyRequestTag {

    Login(1),
    Logout(2),
    UnregisterNexonMembership(3);

    private final int value;

    NXToyRequestTag(int value) { this.value = value; }

    public int getValue() { return value; }
}
