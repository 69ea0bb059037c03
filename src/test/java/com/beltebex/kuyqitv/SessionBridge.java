package com.beltebex.kuyqitv;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * For screen tests, with {@code @Config(shadows = {SessionBridge.Session.class,
 * SessionBridge.Controller.class, SessionBridge.Controls.class})}: Robolectric's platform media
 * session passes nothing between a session and its controllers. With these shadows the session
 * keeps the callback and the metadata MusicService gives it, a controller reads that metadata, and
 * a custom action a screen sends reaches the callback on the session's handler, as the system
 * passes them on. One session at a time.
 */
public class SessionBridge {
    private static MediaSession.Callback callback;
    private static Handler handler;
    private static MediaMetadata metadata;

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            SessionBridge.callback = callback;
            SessionBridge.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
            SessionBridge.metadata = null;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            SessionBridge.metadata = metadata;
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void sendCustomAction(final String action, final Bundle args) {
            final MediaSession.Callback to = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    to.onCustomAction(action, args);
                }
            });
        }
    }
}
