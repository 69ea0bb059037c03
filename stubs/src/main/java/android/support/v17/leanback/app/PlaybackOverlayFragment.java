/*
 * Stand-in for leanback's PlaybackOverlayFragment (android.support.v17.leanback, not served at
 * any version tried): a fragment laid over a video that shows rows of playback controls. The
 * stand-in is a plain android.app.Fragment whose view is an empty, see-through overlay: it keeps
 * the rows and listeners it is given but draws no rows, so it has nothing to fade or click.
 */
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PlaybackOverlayFragment extends Fragment {

    private ObjectAdapter adapter;
    private OnItemViewSelectedListener selectedListener;
    private OnItemViewClickedListener clickedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The background behind the controls (none, dark or light); the stand-in's overlay has none. */
    public void setBackgroundType(int type) {
    }

    /** Whether the controls fade out while the video plays; the stand-in shows no controls. */
    public void setFadingEnabled(boolean enabled) {
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        clickedListener = listener;
    }
}
