/*
 * Dialog fragment whose onCreateDialog returns the standard dialog that DialogFragment builds.
 */
package com.beltebex.kuyqitv.custom.mvp.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DialogFSwitchLanguage extends DialogFragment {

    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Dialog(getActivity());
        return super.onCreateDialog(savedInstanceState);
    }
}
