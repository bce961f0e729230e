/*
 * Callback with no arguments; DialogUtils runs it after the tapped button has dismissed its
 * dialog.
 */
package unnamed;

/**
 * A button of a dialog was tapped.
 */
public interface DialogButtonListener {

    void onClick();
}
