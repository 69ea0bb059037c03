/*
 * Stand-in for leanback's PlaybackControlsRowPresenter (android.support.v17.leanback, not served at any version
 * tried): the presenter of a row of playback controls,
 * with the item's description beside them.
 */
package android.support.v17.leanback.widget;

public class PlaybackControlsRowPresenter extends RowPresenter {

    private final Presenter descriptionPresenter;
    private boolean secondaryActionsHidden;

    public PlaybackControlsRowPresenter(Presenter descriptionPresenter) {
        this.descriptionPresenter = descriptionPresenter;
    }

    public void setSecondaryActionsHidden(boolean hidden) {
        secondaryActionsHidden = hidden;
    }
}
