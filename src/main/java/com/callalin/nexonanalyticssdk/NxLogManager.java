/*
 * Wires the game's Context into NxContextManager and builds one NxLogInfo. Each createLog call
 * then becomes a finished log string through a fresh NxLogCreator.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;

import java.util.Map;

/**
 * The entry a game calls: started with the game's Context and client fields, it returns the
 * finished text of one log at a time. The library has no time server, so "timesync" is false.
 */
public class NxLogManager
{
    private final NxLogInfo logInfo;


    /**
     * userInfo may be null; its keys otherwise land in every log header.
     */
    public NxLogManager(Context context, NxGameClientInfo gameClientInfo, Map<String, Object> userInfo) {

        NxContextManager.getInstance().setContext(context.getApplicationContext());
        // There is one NxLogInfo per manager, so each new manager bumps the stored log key and
        // restarts sequence numbers at 1.
        logInfo = new NxLogInfo(context.getApplicationContext(), gameClientInfo, userInfo);
    }

    /**
     * Returns null when the body is refused (null or empty type, null body).
     */
    public String createLog(String type, Object body) {

        NxLogCreator logCreator = new NxLogCreator(logInfo);
        // The header goes in before the body, on a new creator each call, which shares only
        // logInfo with earlier calls.
        logCreator.createHeaderLog();
        if (!logCreator.addBodyLog(type, body))
            return null;

        StringBuilder log = new StringBuilder(logCreator.toString());
        // The current wall-clock time and false for the sync flag go into the assembled text.
        NxLogCreator.fillInLogContents(0, log, System.currentTimeMillis(), false);
        return log.toString();
    }
}
