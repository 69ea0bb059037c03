/*
 * Stand-in for leanback's Row (android.support.v17.leanback, not served at any version
 * tried): a row of the overlay.
 */
package android.support.v17.leanback.widget;

public class Row {
}
