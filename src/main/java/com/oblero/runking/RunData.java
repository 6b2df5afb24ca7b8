/*
 * Holds one run's distance, time, speeds and the user's body values from the "setting" preferences
 * that SettingActivity writes. Calories come from weight and distance, and speed samples build up
 * in three parallel lists. Totals and samples are saved to the workout and speed_data tables or
 * packed into a Bundle.
 */
package com.oblero.runking;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RunData {
	double latitude;
	double longitude;
	
	public double total_dist=0.0;
	public double total_kcal=0.0;
	long start_time;
	public long total_time=0;
	long cur_time;
	
	double avSpeed=0.0;
	double speed=0.0;
	
	private Context mCx;
	private SharedPreferences sp;
	private int height;
	private int weight;
	private String gender ;
	
	public RunData(){
		
	}
	/**
	 * Reads the body values once, so later edits on the settings screen are not seen by this
	 * instance; a missing key gives 0.
	 */
	public RunData(Context cx) {
		mCx=cx;
		sp = mCx.getSharedPreferences("setting",Context.MODE_PRIVATE);
		
		height=sp.getInt("INT_HEIGHT",0);
		weight=sp.getInt("INT_WEIGHT",0);
		gender=sp.getString("STRING_GENDER","男");		
	}
	
	public int getHeight(){
		return height;
		
	}
	
	public int getWeight(){
		return weight;
		
	}
	
	public String getGender(){
		return gender;
		
	}
	
	public List times = new ArrayList();
	public List<Double> speeds=new ArrayList<Double>();;
	public List<Double> avespeeds=new ArrayList<Double>();;
	
	/**
	 * Treats total_dist as metres: 60 kg over 5000 gives 60*5*1.036 = 310.8, which is also kept in
	 * total_kcal.
	 */
	public double computeCalorie(){
		
		total_kcal=weight*total_dist/1000.0*1.036;
		
		return total_kcal;
	}
	
	public void CollectRealtimeSpeed(){		
		Log.d("runking", "Collect RealtimeSpeed");
		speeds.add(Double.valueOf(speed));
		avespeeds.add(Double.valueOf(avSpeed));
		times.add(Long.valueOf(cur_time));

	}
	
	public void saveSpeeds2db(SQLiteDatabase mDb){
		ContentValues cv=new ContentValues();
		// One ContentValues is reused, and each put replaces the previous row's value before the
		// insert. The three lists must be the same length, as CollectRealtimeSpeed keeps them.
		for(int i=0;i<speeds.size();i++){
			cv.put("speed", speeds.get(i));
			cv.put("avespeed", avespeeds.get(i));
			cv.put("time", (Long)times.get(i));
			mDb.insert("speed_data",null,cv);
			}
	}
	
	public void saveWorkout2db(SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		// Converts total_dist in place to kilometres rounded to two places, so the field reads in
		// kilometres afterwards. For example, 5234.6 becomes 5.2346 and then 5.23.
		total_dist /= 1000;
		total_dist = Math.round(total_dist * 100) / 100d;
		total_kcal = Math.round(total_kcal *100) / 100d;
		Log.d("runking", "add dist"+total_dist);
		cv.put("dist", total_dist);
		cv.put("kcal", total_kcal);
		cv.put("starttime", start_time);
		db.insert("workout", null, cv);	
	}
	
	public Bundle makeRunActivityBundle() {
		Bundle data=null;
		// Null when no time has elapsed, which also avoids dividing by zero below.
		if (total_time == 0)
			
			data = null;
		else {
			double avSpeed = total_dist / total_time;
			data = new Bundle();
			data.putDouble("speed", speed);
			data.putDouble("avSpeed", avSpeed);
			data.putDouble("total_dist", total_dist);
			data.putLong("total_time", total_time);			
		}
		return data;
	}
	
	@Override
	public String toString() {
		return "RunData [latitude=" + latitude + ", longitude=" + longitude
				+ ", total_dist=" + total_dist + ", total_time=" + total_time
				+ ", avSpeed=" + avSpeed + ", speed=" + speed + "]";
	}
	
}
