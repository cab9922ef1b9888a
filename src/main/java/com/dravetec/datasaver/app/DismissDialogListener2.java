/*
 * Handles a dialog button press by closing the dialog only for the negative button; any other
 * button leaves it open here.
 */
package com.dravetec.datasaver.app;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final DashBoardActivity activity;
	DismissDialogListener2(final DashBoardActivity activity) {
		super();
		this.activity = activity;
   }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which==DialogInterface.BUTTON_NEGATIVE)
		{
			dialog.dismiss();
		}
			
	}
}
