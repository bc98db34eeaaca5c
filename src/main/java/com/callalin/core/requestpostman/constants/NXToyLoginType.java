/*
 * Maps each login type to a fixed int, 0 to 13 in declaration order, and maps a number back to its
 * type.
 */
package com.callalin.core.requestpostman.constants;

/**
 * Login types by their numbers. LoginTypeNotLogined stands for "not signed in" and for any number
 * that names no type.
 */
public enum NXToyLoginType {

    LoginTypeNotLogined(0),
    LoginTypeGuest(1),
    LoginTypeEmail(2),
    LoginTypeFaceBook(3),
    LoginTypeTwitter(4),
    LoginTypeGoogle(5),
    LoginTypeGameCenter(6),
    LoginTypeNXCom(7),
    LoginTypeNXNet(8),
    LoginTypeNXArena(9),
    LoginTypeNaver(10),
    LoginTypeNaverChannel(11),
    LoginTypeVKontakte(12),
    LoginTypeApple(13);

    private final int value;

    NXToyLoginType(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Linear search over values(), so 13 gives LoginTypeApple, while 14 or -1 match nothing and
     * fall through to LoginTypeNotLogined.
     */
    public static NXToyLoginType convertIntLoginTypeToEnumLoginType(int loginType) {
        for (NXToyLoginType type : values()) {
            if (type.value == loginType)
                return type;
        }
        return LoginTypeNotLogined;
    }
}
