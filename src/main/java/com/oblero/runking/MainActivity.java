package com.oblero.runking;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.gfan.sdk.statitistics.GFAgent;

public class MainActivity extends TabActivity
{	
	public TabHost tabHost;
	MyIntentReceiver intentReceiver;
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		 
        GFAgent.init(this);
        GFAgent.setReportUncaughtExceptions(true);
        intentReceiver = new MyIntentReceiver() ;
        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
        // long as the activity.
        IntentFilter intentFilter = new IntentFilter(intentReceiver.SMS_RUNKING) ;
        this.registerReceiver(intentReceiver, intentFilter)	;
        
        Resources resources = getResources(); // Resource object to get Drawables

		tabHost = getTabHost(); // The activity TabHost

		TabHost.TabSpec spec; // Reusable TabSpec for each tab

		Intent intent; // Reusable Intent for each tab
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, RunActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("run")
		.setIndicator("跑步", resources.getDrawable(R.drawable.glasses))
		.setContent(intent);
		// Tab indices follow the order of addTab: run is 0, result is 1, setting is 2.
		tabHost.addTab(spec);
		
		
		intent = new Intent(this, ResultActivity.class);
		spec = tabHost.newTabSpec("result").setIndicator("战绩",
				resources.getDrawable(R.drawable.result))
				.setContent(intent);
		tabHost.addTab(spec);
		
		// Do the same for the other tabs
		
		intent = new Intent(this, SettingActivity.class);
		spec = tabHost.newTabSpec("setting").setIndicator("设置",
				resources.getDrawable(R.drawable.setting))
				.setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
		
    }
	
	/**
	 * Inner class, so it can reach tabHost; it switches tabs when an SMS_RUNKING broadcast
	 * arrives.
	 */
	public class MyIntentReceiver extends BroadcastReceiver
    {
        String SMS_RUNKING="android.oblero.MainActivity.SMS_RUNKING";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast without extras makes extras null and getInt throws; a missing tabindex
			// reads as 0, the run tab.
			Bundle extras = intent.getExtras();
			int tabindex = extras.getInt("tabindex");
			Log.d("oblero","mainactivity received.");
			tabHost.setCurrentTab(tabindex);
			
		}
    }
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		GFAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		GFAgent.onPause(this);
	}

	
    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        this.unregisterReceiver(intentReceiver);
    	super.onDestroy();
    }

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.d("oblero","msg") ;		
		
		// Every menu item opens the about dialog, whichever item was chosen.
		AboutDialog ad = new AboutDialog(this);
		ad.show();
		return super.onOptionsItemSelected(item);
	}
	
	
}
