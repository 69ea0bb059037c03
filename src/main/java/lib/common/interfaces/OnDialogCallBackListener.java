/*
 * Declares a single callback, message, with no parameters or return value.
 */
package lib.common.interfaces;

public interface OnDialogCallBackListener {
    public void message();
}
