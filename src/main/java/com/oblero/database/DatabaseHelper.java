/*
 * Opens or creates an SQLite database through SQLiteOpenHelper, building a workout table and a
 * speed-sample table only when the database file is first made. The shorter constructors chain to
 * the four-argument one, filling in a null cursor factory and version 1. onUpgrade only logs, so
 * raising the version leaves existing tables as they were.
 */
package com.oblero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{	
	/**
	 * The table names are instance fields, so code needs a helper object to read them.
	 */
	public final String WORKOUT_TABLE_NAME = "workout" ;	
	public final String SPEED_TABLE_NAME = "speed_data";	
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public DatabaseHelper(Context context, String name, int version)
	{
		this(context, name, null, version);
	}
	
	public DatabaseHelper(Context context, String name)
	{
		this(context, name, VERSION);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase sqldb)
	{	
		Log.d("oblero","create a database");
		// SQLite does not enforce the (4,2) precision, and the DECIMAL and long type names both
		// get numeric affinity.
		StringBuffer tableCreate = new StringBuffer() ;
		tableCreate.append("create table ").append(this.WORKOUT_TABLE_NAME).append(" (")
			.append("_id integer primary key autoincrement,")
			.append("dist DECIMAL(4,2),")
			.append("kcal DECIMAL(4,2),")
		    .append("starttime long")
		    .append(")");	
		Log.d("oblero",tableCreate.toString());
		sqldb.execSQL(tableCreate.toString());
		
		tableCreate = new StringBuffer() ;
		tableCreate.append("create table ").append(this.SPEED_TABLE_NAME).append(" (")
			.append("_id integer primary key autoincrement,")
			.append("speed  NUMERIC(4,2),")
			.append("avespeed  NUMERIC(4,2),")
		    .append("time long")
		    .append(")");	
		Log.d("oblero",tableCreate.toString());
		sqldb.execSQL(tableCreate.toString());
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.d("oblero","upgrade a database");
		
	}

}
