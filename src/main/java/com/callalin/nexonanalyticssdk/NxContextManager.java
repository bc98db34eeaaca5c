/*
 * Enum singleton holding one Context; it is null until NxLogManager's constructor sets the
 * application context, and each later NxLogManager replaces it.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;

/**
 * Holds the Context that the library was started with (see NxLogManager).
 */
enum NxContextManager {

    INSTANCE;

    private Context context;

    public static NxContextManager getInstance() { return INSTANCE; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }
}
