package lib.base.interfaces;

import java.util.List;

/**
 * Answer of a runtime permission request.
 */
public interface OnPermissionsListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
