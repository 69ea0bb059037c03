/*
 * Stand-in for leanback's PlaybackControlsRow (android.support.v17.leanback, not served at any version
 * tried): the row of playback controls.
 */
package android.support.v17.leanback.widget;

public class PlaybackControlsRow extends Row {
}
