/*
 * Settings screen that fills its fields from the "setting" preferences and saves edited height,
 * weight and gender back there. It also deletes all workout rows after a confirmation dialog and
 * opens an about dialog. genderText follows the radio group through a listener and is only written
 * to preferences on save. Resume and pause are reported to GFAgent.
 */
package com.oblero.runking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gfan.sdk.statitistics.GFAgent;
import com.oblero.database.DatabaseHelper;

public class SettingActivity extends Activity{
	
	EditText height,weight;
	Button clear_workout,save,about;
	RadioGroup gender;
	String genderText;
	int weightValue,heightValue;
	
	SQLiteDatabase mSqliteDatabase;
	
	@Override
	protected void onResume() {
		super.onResume();
		GFAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		GFAgent.setReportUncaughtExceptions(true);
		
		clear_workout = (Button) findViewById(R.id.clear_workout);
		save = (Button) findViewById(R.id.save);
		about = (Button) findViewById(R.id.about);
		height = (EditText) findViewById(R.id.height);
		weight = (EditText) findViewById(R.id.weight);
		gender = (RadioGroup) findViewById(R.id.gender);
		// Male is the default, so a stored gender matching neither string below leaves it checked.
		// These check calls run before the listener is set, so they don't change genderText.
		gender.check(R.id.male);
		final RadioButton male = (RadioButton) findViewById(R.id.male);
		final RadioButton female = (RadioButton) findViewById(R.id.female);
		
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		
		heightValue = settings.getInt("INT_HEIGHT", 0);
		weightValue = settings.getInt("INT_WEIGHT", 0);
		genderText = settings.getString("STRING_GENDER", "男");
		height.setText(heightValue +"");
		weight.setText(weightValue+"");
		Log.d("runking", settings.getString("INT_GENDER", "男"));
	
		// genderText keeps the stored string even if no button matches, and save writes that value
		// back unless the user picks a button.
		if (genderText.equalsIgnoreCase("男")) {
			gender.check(R.id.male);
		} else if (genderText.equalsIgnoreCase("女")) {
			gender.check(R.id.female);
		}
		
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == male.getId()) {
					// The stored gender is the button's displayed label. Restoring it on the next
					// visit selects a button only when that label equals one of the two strings
					// compared above.
					genderText = male.getText().toString();
				}
				if (checkedId == female.getId()) {
					genderText = female.getText().toString();
				}
			}
		});

		clear_workout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatabaseHelper dbHelper = new DatabaseHelper(SettingActivity.this, "runking_db", 3);
				dbHelper.getReadableDatabase();
				dbHelper.close();
				
				// show() does not block, so the log below runs before the user answers; pressing
				// the negative button dismisses without deleting.
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("警告:")
						.setMessage("以前所有战绩将付之一炬？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 删除用户记录
										createDatabase();
										// createDatabase must run first to set mSqliteDatabase. A
										// null where clause deletes every row of workout, and the
										// handle is closed afterwards.
										mSqliteDatabase.delete("workout", null, null);
										mSqliteDatabase.close();
										Toast.makeText(SettingActivity.this,"所有数据已清空", Toast.LENGTH_SHORT).show();
									}
								}).setNegativeButton("否", null).show();

				Log.d("runking", "clear workout");
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Blank input is rejected, and so is text that is no int, such as a number too long.
				if ("".equals(height.getText().toString().trim())
						|| "".equals(weight.getText().toString().trim())) {
					Toast.makeText(SettingActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {

					// Both numbers are parsed before anything is written, so a bad weight stores
					// nothing, though heightValue may already hold the new height.
					try {
						heightValue = Integer.parseInt(height.getText()
								.toString());
						weightValue = Integer.parseInt(weight.getText()
								.toString());
					} catch (NumberFormatException e) {
						Toast.makeText(SettingActivity.this, "请输入数字",
								Toast.LENGTH_SHORT).show();
						return;
					}

					SharedPreferences settings = getSharedPreferences(
							"setting", MODE_PRIVATE);
					SharedPreferences.Editor spe = settings.edit();

					spe.putInt("INT_HEIGHT", heightValue);
					spe.putInt("INT_WEIGHT", weightValue);
					spe.putString("STRING_GENDER", genderText);
					// commit writes synchronously, so the read-backs logged below show the saved
					// values.
					spe.commit();

					Log.d("runking", settings.getInt("INT_HEIGHT", 0)
							+ "");
					Log.d("runking", settings.getInt("INT_WEIGHT", 0)
							+ "");
					Log.d("runking", settings.getString("STRING_GENDER",
							"男"));
					Toast.makeText(SettingActivity.this, "数据已保存",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AboutDialog(SettingActivity.this).show();
			}
		});
	}

	/**
	 * Opens the database through DatabaseHelper and keeps the handle in mSqliteDatabase for the
	 * caller to use and close.
	 */
	private void createDatabase() {

		Log.d("runking", "ResultActivity open database");
		DatabaseHelper dbHelper = new DatabaseHelper(this, "oblero_db");
		mSqliteDatabase = dbHelper.getReadableDatabase();

	}

}
