package com.garsalia.emergency.ambulance_project.AlertDialogManage;

import android.content.Context;
import android.content.DialogInterface;

import com.garsalia.emergency.ambulance_project.R;

/**
 * The login screens' message box: title, message, a success or fail icon and an OK button.
 */
public class Alertdialoglogin {

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
