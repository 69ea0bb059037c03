/*
 * Stand-in for Google Cast's SessionManager (com.google.android.gms.cast.framework, not served by
 * any registry): it has no session, so there is none to end.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {

    SessionManager() {
    }

    /** Ends the current cast session; there is none here. */
    public void endCurrentSession(boolean stopCasting) {
    }
}
