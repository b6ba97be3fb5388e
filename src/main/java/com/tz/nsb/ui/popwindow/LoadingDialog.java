/*
 * Shows a non-cancelable dialog with a frame-animated loading image. onCreate inflates the layout
 * and keeps the AnimationDrawable taken from the image background. show() starts the animation 10
 * ms after the dialog appears, and dismiss() stops it.
 */
package com.tz.nsb.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tz.nsb.R;

public class LoadingDialog extends Dialog {
	private ImageView mLoadingImageView = null;
	private AnimationDrawable mLoadingAnimationDrawable;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		// Neither the back key nor an outside touch closes the dialog, so only an explicit
		// dismiss() removes it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.popup_loading, null);
		mLoadingImageView = (ImageView) loadingView.findViewById(R.id.loading_image);
		mLoadingImageView.setBackgroundResource(R.drawable.anim_loading);
		// The cast holds only while anim_loading is an animation-list, which setBackgroundResource
		// turns into an AnimationDrawable.
		mLoadingAnimationDrawable = (AnimationDrawable) mLoadingImageView.getBackground();
		setContentView(loadingView);
	}

	@Override
	public void show() {
		super.show();
		Handler handler = new Handler() {
		};
		// super.show() runs onCreate on the first show, so the drawable exists by the time this
		// delayed start runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingAnimationDrawable.start();
			}
		}, 10);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Guards a dismiss() made before onCreate has ever run, when no drawable has been captured
		// yet.
		if (mLoadingAnimationDrawable != null) {
			mLoadingAnimationDrawable.stop();
		}
	}

}
