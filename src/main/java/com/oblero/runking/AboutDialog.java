/*
 * Builds an about dialog with the about layout as its body, plus a close button and a feedback
 * button. Tapping either button dismisses the dialog.
 */
package com.oblero.runking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class AboutDialog extends AlertDialog 
{
	private Context mContext;
	protected AboutDialog(Context context) 
	{
		super(context);
		mContext = context;
		LayoutInflater layoutInflater = getLayoutInflater();
		View contentView = layoutInflater.inflate(R.layout.about, null);
		// This setButton overload fills the positive slot, so it does not clash with the negative
		// feedback button.
		setButton(context.getText(R.string.close), (DialogInterface.OnClickListener) null);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.feedback),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
		setIcon(R.drawable.runking_64x64);
		setTitle("RunKing " + " v" + "1.0.0");
		setView(contentView);
		
	}

}
