/*
 * Asks for runtime permissions through a fragment with no view, which is attached to an activity
 * under a tag, and reports the outcome to one listener. A caller gets the fragment through
 * getPermissionsFragment, sets the listener and then calls requestPermission. The listener must be
 * set first, because both outcomes call it with no null check. When every permission is already
 * held, the answer comes at once. Otherwise the system's result arrives in
 * onRequestPermissionsResult, and denied builds the list either from those results or from fresh
 * checks.
 */
package lib.base.permissions;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lib.base.interfaces.OnPermissionsListener;

/**
 * A fragment without a view that asks for runtime permissions and answers its listener.
 */
public class PermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private OnPermissionsListener listener;

    /**
     * @return the activity's fragment under this tag, added when it has none yet
     */
    public static PermissionsFragment getPermissionsFragment(FragmentActivity activity, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment before this method returns, so a second call with
            // the same tag finds it, and getActivity in denied is not null.
            manager.beginTransaction().add(fragment, tag).commitNow();
        }
        return fragment;
    }

    public void setOnPermissionsListener(OnPermissionsListener listener) {
        this.listener = listener;
    }

    public void requestPermission(String[] permissions) {
        // Passing null results makes denied check each permission's current state.
        if (denied(permissions, null).isEmpty()) {
            listener.onGranted();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results line up with permissions by index: [CAMERA, RECORD_AUDIO] with results [0, -1]
        // gives denied [RECORD_AUDIO] and calls onDenied. Empty arrays give an empty list, which
        // calls onGranted.
        List<String> denied = denied(permissions, grantResults);
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private List<String> denied(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Reads grantResults[i] when results are given, and otherwise asks the activity for
            // that permission's current state.
            int result = grantResults != null ? grantResults[i] : ContextCompat.checkSelfPermission(getActivity(), permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }
}
