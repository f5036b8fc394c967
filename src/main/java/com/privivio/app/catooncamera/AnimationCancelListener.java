/*
 * Animator listener whose only state is a cancelled flag, set by cancel() and checked in
 * onAnimationEnd; the other three callbacks do nothing.
 */
package com.privivio.app.catooncamera;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

class AnimationCancelListener implements AnimatorListener {

	final CatoonCameraActivity activity;
	
	/**
	 * Starts false, and nothing in this class resets it once cancel() has set it.
	 */
	private boolean cancelled;
	
	public AnimationCancelListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}
	
	public void cancel() {
		this.cancelled = true;
	}
	
	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		if(cancelled) {
			return;
		}
		
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
		
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}
}
