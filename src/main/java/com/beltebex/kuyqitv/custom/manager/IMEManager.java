/*
 * Inflates an on-screen TV keyboard with two character grids and three keys: switch, delete and
 * clear. Only one grid is visible at a time. The constructor inflates the layout first, then
 * foundView looks up and wires the views, and initView attaches one ImeAdapter per grid; the
 * adapters therefore exist only once construction has finished. Presses in either grid go to the
 * single OnImeItemClickListener given to both adapters, while delete and clear pass through
 * onClick to the OnImeEventListener. The caller adds getRootView to its own hierarchy.
 */
package com.beltebex.kuyqitv.custom.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.ImeAdapter;
import com.beltebex.kuyqitv.custom.listener.OnImeEventListener;
import com.beltebex.kuyqitv.custom.listener.OnImeItemClickListener;

import org.evilbinary.tv.widget.TvGridView;

public class IMEManager implements View.OnClickListener {
    /**
     * 33 characters for the first grid, which is the one shown initially.
     */
    private static char[] arChar = {'\u0686', '\u06cb', '\u06d0', '\u0631', '\u062a', '\u064a', '\u06c7', '\u06ad',
            '\u0648', '\u067e', '\u06be', '\u0633', '\u062f', '\u0627', '\u06d5', '\u0649', '\u0642', '\u0643',
            '\u0644', '\u0632', '\u0634', '\u063a', '\u06c8', '\u0628', '\u0646', '\u0645', '\u0626', '\u0698',
            '\u0641', '\u06af', '\u062e', '\u062c', '\u06c6'};
    /**
     * 36 keys for the second grid: the letters A to Z followed by the digits 0 to 9.
     */
    private static char[] zhChar = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private Context context;
    private View rootView = null;
    private TvGridView arKeyboardView = null;
    private TvGridView zhKeyboardView = null;

    private TextView vSwitchLanguage;
    private TextView vDelete;
    private TextView vClear;

    private ImeAdapter arAdapter;
    private ImeAdapter zhAdapter;
    private OnImeEventListener onImeEventListener;

    public IMEManager(Context context, ViewGroup container) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ime, container, false);
        foundView();
        initView();
    }

    public void setOnImeEventListener(OnImeEventListener onImeEventListener) {
        this.onImeEventListener = onImeEventListener;
    }

    /**
     * Relies on initView having created both adapters. The same listener serves both grids, so it
     * receives presses from whichever grid is visible.
     */
    public void setOnImeItemClickListener(OnImeItemClickListener onImeItemClickListener) {
        arAdapter.setOnImeItemClickListener(onImeItemClickListener);
        zhAdapter.setOnImeItemClickListener(onImeItemClickListener);
    }

    public View getRootView() {
        return rootView;
    }

    private void initView() {
        arAdapter = new ImeAdapter(context, arChar);
        zhAdapter = new ImeAdapter(context, zhChar);

        arKeyboardView.setAdapter(arAdapter);
        zhKeyboardView.setAdapter(zhAdapter);
    }


    private void foundView() {
        arKeyboardView = (TvGridView) rootView.findViewById(R.id.id_ar_ime);
        zhKeyboardView = (TvGridView) rootView.findViewById(R.id.id_zh_ime);
        // The second grid starts hidden, so the first grid is the initial keyboard; onClick
        // toggles between them.
        zhKeyboardView.setVisibility(View.GONE);

        vSwitchLanguage = (TextView) rootView.findViewById(R.id.switchLanguage);
        vDelete = (TextView) rootView.findViewById(R.id.delete);
        vClear = (TextView) rootView.findViewById(R.id.clear);
        vSwitchLanguage.setText("中/维");

        // All three keys share this object as their click handler, and onClick tells them apart by
        // view id.
        vSwitchLanguage.setOnClickListener(this);
        vDelete.setOnClickListener(this);
        vClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // If no OnImeEventListener is registered, delete and clear do nothing.
                if (onImeEventListener != null) {
                    onImeEventListener.onDelete();
                }
                break;
            case R.id.switchLanguage:
                // Only the first grid's visibility is checked. If it is visible the second grid is
                // shown; otherwise the first is restored. Either way exactly one grid is visible
                // after each press.
                if (arKeyboardView.getVisibility() == View.VISIBLE) {
                    arKeyboardView.setVisibility(View.GONE);
                    zhKeyboardView.setVisibility(View.VISIBLE);
                } else {
                    arKeyboardView.setVisibility(View.VISIBLE);
                    zhKeyboardView.setVisibility(View.GONE);
                }
                break;
            case R.id.clear:
                if (onImeEventListener != null) {
                    onImeEventListener.onClear();
                }
                break;
            default:
                break;
        }
    }
}
