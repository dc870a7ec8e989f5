package com.obsatix.mobile.shandianyue.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

/**
 * Show a dialog with two button
 */
public class TwoButtonDialog {
	/** A reference to the parent activity */
	private Activity activity;
	
	/** The real dialog object */
	private Dialog dialog;
	
	/** Width of the dialog */
	private int dialogWidth;
	
	private String contentText;
	private String leftText;
	private String rightText;
	
	/** The listener passed to us */
	private TwoButtonDialogListener listener;
	
	public interface TwoButtonDialogListener {
		void onLeftClick();
		void onRightClick();
		void onDialogShown();
	}
	
	/**
	 * Consturctor
	 * @param activity the parent activity in which the dialog should show
	 */
	public TwoButtonDialog(Activity activity) {
		this.dialog = null;
		this.contentText = null;
		this.leftText = null;
		this.rightText = null;
		this.listener = null;
		
		this.activity = activity;
		
		this.dialogWidth = this.activity
				.getResources()
				.getDimensionPixelSize(R.dimen.photo_select_dialog_width);
	}
	
	/**
	 * Set the listener for the dialog.
	 * @param listener the listener to set
	 */
	public void setListener(TwoButtonDialogListener listener) {
		this.listener = listener;
	}
	
	public void setLeftText(String left) {
		this.leftText = left;
	}
	
	public void setRightText(String right) {
		this.rightText = right;
	}
	
	public void setContentText(String content) {
		this.contentText = content;
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * Show the dialog
	 */
	public void show() {
		// A finishing activity cannot host a new window, so show() does nothing rather than throw.
		if (activity == null || activity.isFinishing())
			return;
		
        // A fresh Dialog is built on every call; texts and listener set before show() are read
        // now, later setter calls only affect the next show().
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        // Inflate the layout and use it as the content of dialog
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(
        		R.layout.two_button_dialog_layout, null);
        TextView contentView = (TextView) dialogView.findViewById(R.id.two_button_dialog_content);
        TextView leftButton = (TextView) dialogView.findViewById(R.id.two_button_dialog_left_btn);
        TextView rightButton = (TextView) dialogView.findViewById(R.id.two_button_dialog_right_btn);
        
        // Handle the click events.
        leftButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Close the dialog firstly
				dismiss();
				if (listener != null)
					listener.onLeftClick();
			}
        });
        rightButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Close the dialog firstly
				dismiss();
				if (listener != null)
					listener.onRightClick();
			}
        });
        
        // Null texts leave whatever the layout defines, so callers may set only some of the three
        // strings.
        if (this.contentText != null)
        	contentView.setText(contentText);
        if (this.leftText != null)
        	leftButton.setText(this.leftText);
        if (this.rightText != null)
        	rightButton.setText(this.rightText);
        
        // The width comes from the dimension read in the constructor; height follows the content.
        dialog.setContentView(
        		dialogView,
        		new ViewGroup.LayoutParams(
        				dialogWidth,
        				ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside touches and the back key are both blocked, so only the two buttons can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Disable return key
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes both the down and up events of the back key; other keys
				// pass on.
				return keyCode == KeyEvent.KEYCODE_BACK;				
			}
		});
        // Blur what is behind the dialog
        dialog.getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.show();
        
        // Runs after dialog.show(), so the listener sees isShowing() as true.
        if (listener != null)
        	listener.onDialogShown();
	}
	
	/**
	 * Return whether the dialog is showing or not
	 */
	public boolean isShowing() {
		// False before the first show() as well as after dismissal.
		return (this.dialog != null ? this.dialog.isShowing() : false);
	}
}
