package com.oblero.runking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A button that is slid along its track, the width of its parent, by the activity's touches. It
 * takes no touch itself, so they reach the activity, which hands them on to handleActivityEvent.
 */
public class SlidingButton extends Button
{
	private boolean mTracking = false;
	private float mDownX;

	public SlidingButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}

	/** The distance the button moves from its place to the end of its track. */
	private float trackLength()
	{
		return ((View) getParent()).getWidth() - getRight();
	}

	/**
	 * Follows one slide that starts on the button; returns true when it is let go at the end of
	 * the track, false otherwise.
	 */
	public boolean handleActivityEvent(MotionEvent event)
	{
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int[] location = new int[2];
			getLocationInWindow(location);
			mTracking = event.getX() >= location[0] && event.getX() < location[0] + getWidth()
					&& event.getY() >= location[1] && event.getY() < location[1] + getHeight();
			mDownX = event.getX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mTracking) {
				setTranslationX(Math.max(0, Math.min(trackLength(), event.getX() - mDownX)));
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean completed = mTracking && event.getActionMasked() == MotionEvent.ACTION_UP
					&& event.getX() - mDownX >= trackLength();
			mTracking = false;
			setTranslationX(0);
			return completed;
		default:
			return false;
		}
	}
}
