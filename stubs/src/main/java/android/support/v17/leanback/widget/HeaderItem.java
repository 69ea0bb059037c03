/*
 * Stand-in for leanback's HeaderItem (android.support.v17.leanback, not served at any version
 * tried): the header of a row.
 */
package android.support.v17.leanback.widget;

public class HeaderItem {
}
