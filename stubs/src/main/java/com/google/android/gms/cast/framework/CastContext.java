/*
 * Stand-in for Google Cast's CastContext (com.google.android.gms.cast.framework, not served by
 * any registry). There are no Cast devices here, so there is never a cast session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
