/*
 * Shows the protect layout and passes each touch that reaches the activity to its sliding button.
 * A "touch" toast appears whenever that button reports it handled the event.
 */
package com.oblero.runking;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

public class ProtectActivity extends Activity
{
	Button mSlidingButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protect);		
		//get sliding's button
		mSlidingButton = ((SlidingButton)findViewById(R.id.sliding));
		
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event)
	{
	    // The field is typed Button, so it is cast back to reach handleActivityEvent, and the
	    // event always goes on to the superclass.
	    if (((SlidingButton)mSlidingButton).handleActivityEvent(event)) 
	    {
	        Toast.makeText(this, "touch", Toast.LENGTH_LONG).show();
	    }
	        
	    return super.onTouchEvent(event);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_protect, menu);
		return true;
	}

}
