package com.beltebex.libmvp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.beltebex.libmvp.media.MusicService;

/**
 * Receives the media buttons (below API 21 the session names this receiver) and passes each
 * pressed key on to MusicService as REMOTE_CONTROL_BUTTON_ACTION with the int extra "keyCode".
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        Intent button = new Intent(MusicService.REMOTE_CONTROL_BUTTON_ACTION);
        button.addCategory(Intent.CATEGORY_DEFAULT);
        button.setPackage(context.getPackageName());
        button.putExtra("keyCode", event.getKeyCode());
        context.sendBroadcast(button);
    }
}
