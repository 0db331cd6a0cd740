/*
 * Stand-in for dmax's SpotsDialog (README: stand-ins), which no registry here serves: a dialog
 * that shows its message while the app waits.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, String message, int theme) {
        super(context, theme);
        // Shows only the plain message, without the library's animated spots.
        setMessage(message);
        setCancelable(false);
    }
}
