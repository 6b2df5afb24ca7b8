/*
 * Runs a timed running session: a 100 ms Timer posts a message carrying the run mode to the
 * handler, which counts the on-screen clock up in free mode or down in fixed-time mode. Once a run
 * has started, GPS fixes add the distance between successive fixes to the shared RunData and
 * refresh the speed, distance and calorie views. The start button must reset RunData, preLocation
 * and preTime before the timer is scheduled. runEnd cancels the timer, offers to save the run to
 * the SQLite database opened in onCreate, and puts the chosen limit back on the clock. The two
 * spinners set mode and limittime, which setLimitTime turns into the clock's starting value.
 */
package com.oblero.runking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gfan.sdk.statitistics.GFAgent;
import com.oblero.database.DatabaseHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class RunActivity extends Activity {
	RunTimerTask task;
	Timer timer;

	/**
	 * Takes the mode spinner's position as is, so its values must line up with FREE_RUN and
	 * LIMIT_RUN below.
	 */
	private int mode; // 0:自由跑模式 1:定长跑模式

	/**
	 * These constants are positions in the limit spinner, because limittime is set straight from
	 * the selected position.
	 */
	private final int NOLIMIT = 0;
	private final int MIN_5 = 1;
	private final int MIN_10 = 2;
	private final int MIN_20 = 3;
	private final int MIN_30 = 4;
	private final int HOUR_1 = 5;
	private final int HOUR_2 = 6;
	private final int CUSTOM = 7;
	private int limittime;

	/**
	 * The clock is shared by the handler, setLimitTime and clearTime, and counts in tenths of a
	 * second, so ms100 stays within 0 to 9.
	 */
	private int ms100 = 0;// 100毫秒
	private int seconds = 0;// 00秒
	private int minutes = 0;// 00分钟
	private int hour = 0;// 小时

	private Location preLocation = null;
	private long preTime = 0;
	SQLiteDatabase mSqliteDatabase;
	private float dist = 0;
	private float speed = 0;
	private boolean isStarted = false;
	TextView calorieView;
	TextView speedview;
	TextView gps_status;
	TextView gps_nr;
	GpsStatus.Listener listener;

	TextView distview;
	TextView timeview;
	Button start;// 开始／结束按钮
	RunData rundata;// 记录跑步数据
	final int FREE_RUN = 0;
	final int LIMIT_RUN = 1;
	LocationManager locationManager;
	/**
	 * At one tick per 100 ms, 600 ticks without a fix is about a minute; the count only moves
	 * while the timer runs.
	 */
	int gps_dog = 600; // 计时器每跳一次减一，到0时表示GPS未就绪

	private Spinner spinner = null;// 模式选择器
	private Spinner spinner_limit = null;

	/**
	 * Runs on the Timer's own thread, so it only posts the mode; the handler changes the clock and
	 * views on the thread that built it.
	 */
	class RunTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = getRunMode();
			handler.sendMessage(message);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only equality with zero is tested, so the text is set once; the count keeps falling
			// below zero until a fix resets it to 600.
			if (--gps_dog == 0) {
				gps_status.setText("GPS状态:未就绪");
			}
			switch (msg.what) {
			case FREE_RUN:
				// Carries upward tick by tick; for example 0:59:59:9 becomes 1:0:0:0, and
				// 23:59:59:9 wraps to 0:0:0:0. A speed sample is taken each time the minutes step
				// up, but not when the hour steps up.
				if (ms100 < 9)
					ms100++;
				else if (seconds < 59) {
					ms100 = 0;
					seconds++;
				} else if (minutes < 59) {
					ms100 = 0;
					seconds = 0;
					minutes++;
					rundata.CollectRealtimeSpeed();
				} else if (hour < 23) {
					ms100 = 0;
					seconds = 0;
					minutes = 0;
					hour++;
				} else {
					ms100 = 0;
					seconds = 0;
					minutes = 0;
					hour = 0;
				}
				// Fields are printed unpadded, so five minutes three seconds shows as 0:5:3:0.
				timeview.setText(hour + ":" + minutes + ":" + seconds + ":"
						+ ms100);
				break;
			case LIMIT_RUN:
				// Borrows downward; for example 0:5:0:0 becomes 0:4:59:9 and takes a speed sample.
				// When every field is zero, runEnd stops the timer and reloads the limit.
				if (ms100 > 0)
					ms100--;
				else if (seconds > 0) {
					seconds--;
					ms100 = 9;
				} else if (minutes > 0) {
					minutes--;
					seconds = 59;
					ms100 = 9;
					rundata.CollectRealtimeSpeed();
				} else if (hour > 0) {
					hour--;
					minutes = 59;
					seconds = 59;
					ms100 = 9;
				} else {
					runEnd();
				}
				timeview.setText(hour + ":" + minutes + ":" + seconds + ":"
						+ ms100);
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run);
		GFAgent.setReportUncaughtExceptions(true);
		speedview = (TextView) findViewById(R.id.speedView);
		distview = (TextView) findViewById(R.id.distView);
		start = (Button) findViewById(R.id.go);
		calorieView = (TextView) findViewById(R.id.calorie);
		gps_status = (TextView) findViewById(R.id.gps_status);
		gps_nr = (TextView) findViewById(R.id.gps_nr);
		listener = new GpsStatus.Listener() {
			@Override
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_STARTED:
					// GPS 正在启动
					Log.d("oblero", "正在启动");
					gps_status.setText("GPS: 正在启动");
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					// GPS 关闭
					Log.d("oblero", "定位结束");
					gps_status.setText("GPS: 定位结束");
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					// GPS 定位
					GpsStatus status = locationManager.getGpsStatus(null);
					Log.d("oblero", " 第一次定位" + status.getTimeToFirstFix());
					gps_status.setText("GPS: 第一次定位完成");
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					GpsStatus gpsStatus = locationManager.getGpsStatus(null);

					int maxSatellites = gpsStatus.getMaxSatellites();
					Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
							.iterator();
					int count = 0;
					// getSatellites only offers iteration, so the count comes from walking the
					// iterator, capped near getMaxSatellites.
					while (iters.hasNext() && count <= maxSatellites) {
						iters.next();
						count++;
					}
					gps_nr.setText("搜索到：" + count + "颗卫星"); // 卫星的个数
					break;
				}
			}
		};
		rundata = new RunData(this);
		// A height of 0 is treated as first use; the dialog sends a broadcast carrying tab index
		// 2.
		if (rundata.getHeight() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示:")
					.setMessage("第一次使用，请输入您的基本情况:")

					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent statusIntent = new Intent(
									"android.oblero.MainActivity.SMS_RUNKING");
							statusIntent.putExtra("tabindex", 2);
							sendBroadcast(statusIntent);
						}
					}).show();
		}

		// The database has to be open before the start button or runEnd can clear or save speed
		// rows; onDestroy closes it.
		createDatabase();
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始跑步的各种初始操作
				if (isStarted == false) {
					GFAgent.onEvent(RunActivity.this, "start");
					// When GPS is off, this click only opens settings and registers the listeners
					// again; the run starts on a later click.
					if (!isOpenGPSSettings()) {
						openGPSSettings();
						getLocation();
					} else {
						if (mode == LIMIT_RUN) {
							// Position 0 of the limit list is "no limit" and the custom choice sets
							// no duration, so a fixed-time run needs a real duration before it can
							// start.
							if (limittime == NOLIMIT || limittime == CUSTOM) {
								new AlertDialog.Builder(RunActivity.this)
										.setTitle("提示:")
										.setMessage("请选择跑步时间")
										.setPositiveButton("确定", null).show();
								return;
							}

						}
						{
							// Clears the totals and lists in RunData so nothing from the previous
							// run carries into this one.
							rundata.total_dist = 0; // 总路程
							rundata.total_time = 0;
							rundata.start_time = System.currentTimeMillis();
							rundata.speeds.clear();
							rundata.avespeeds.clear();
							rundata.times.clear();
							// The run measures from its own first fix and from the moment of start.
							preLocation = null;
							preTime = rundata.start_time;
							// Deletes every row of speed_data, so the speeds saved at the end
							// belong only to this run.
							mSqliteDatabase.delete("speed_data", null, null);
							updateViewDisplay();

							timer = new Timer();
							task = new RunTimerTask();
							// The clock starts from whatever setLimitTime left, which is the
							// chosen limit in fixed-time mode.
							timer.scheduleAtFixedRate(task, new Date(), 100); // 100ms更新一次时间
							isStarted = true;
							start.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.selector_stop_true));
						}
					}
				} else {
					GFAgent.onEvent(RunActivity.this, "end");
					// A manual stop goes through the same runEnd as an expired countdown.
					runEnd();
					timeview.setText(hour + ":" + minutes + ":" + seconds + ":"
							+ ms100);
				}
			}
		});

		// The spinner listeners and the handler all write to timeview, so it is looked up here
		// before the spinners get their listeners.
		timeview = (TextView) findViewById(R.id.timeView);
		spinner = (Spinner) findViewById(R.id.spinner_mode);
		spinner_limit = (Spinner) findViewById(R.id.spinner_limit);
		String[] arrayMode = getResources().getStringArray(R.array.arrayMode); // 获取values/strings字符数组常量
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner, arrayMode); // 数据源与Adapter之间的纽带
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置整个下拉列表的样式，这里是使用系统的一个样式
		spinner.setAdapter(adapter); // 绑定Adapter到控件
		spinner.setPrompt("请选择跑步模式：");
		spinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());

		String[] arrayLimit = getResources().getStringArray(R.array.arrayLimit); // 获取values/strings字符数组常量
		ArrayAdapter<String> adapter_limit = new ArrayAdapter<String>(this,
				R.layout.spinner, arrayLimit); // 数据源与Adapter之间的纽带
		adapter_limit
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置整个下拉列表的样式，这里是使用系统的一个样式
		spinner_limit.setAdapter(adapter_limit); // 绑定Adapter到控件
		spinner_limit.setPrompt("请选择时间：");
		spinner_limit
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						GFAgent.onEvent(RunActivity.this, "time_limit");
						Log.d("oblero", "onselected time limit");
						// The position indexes arrayLimit, which must list its choices in the
						// order of the limit constants.
						limittime = position;
						// The custom choice sets no duration, and the clock keeps its current
						// value, as it does for any choice made during a run.
						if (limittime == CUSTOM) {
							System.out.println("custom selected");
						} else {
							String[] arrayLimit = getResources()
									.getStringArray(R.array.arrayLimit);
							Toast.makeText(RunActivity.this,
									"您选择了" + arrayLimit[limittime],
									Toast.LENGTH_SHORT).show();
							// During a run a new choice only changes limittime; runEnd later calls
							// setLimitTime, which loads it onto the clock.
							if (!isStarted)
								setLimitTime();
						}
						timeview.setText(hour + ":" + minutes + ":" + seconds
								+ ":" + ms100);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						Log.d("oblero", "nothing selected.");
					}
				});
		gps_status.setText("GPS状态:不可用");
		gps_nr.setText("");
		if (!isOpenGPSSettings())
			openGPSSettings();
		else
			Toast.makeText(this, "GPS已经开启", Toast.LENGTH_SHORT).show();
		// Location updates start here, before any run; fixes arriving before start only reset the
		// watchdog and the status text.
		getLocation();

		updateViewDisplay();
		Log.d("oblero", "runactivity oncreate.");
	}

	private void updateViewDisplay() {
		// Speed is in m/s and distance in metres; for example 2.5 m/s shows as 9 km/h and 1234.5 m
		// shows as 1.23 km.
		DecimalFormat df = new DecimalFormat("#0.##");
		speedview.setText("速度:" + df.format(rundata.speed * 3600.0 / 1000.0)
				+ " km/h");
		distview.setText("里程:" + df.format(rundata.total_dist / 1000.0)
				+ " km");
		calorieView.setText("消耗:" + df.format(rundata.computeCalorie())
				+ " kcal");
	}

	@Override
	protected void onDestroy() {
		// Location callbacks and the timer are stopped before the database closes; the timer is
		// cancelled here only if a run is still going, since runEnd already cancels it.
		stopLocationService();
		if (isStarted == true) {
			timer.cancel();
		}
		super.onDestroy();
		mSqliteDatabase.close();

	}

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
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("oblero", "onConfigurationChanged.");
		super.onConfigurationChanged(newConfig);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{

		} else if (this.getResources().getConfiguration().orientation == this
				.getResources().getConfiguration().orientation) {

		}
	}

	private void createDatabase() {
		Log.d("oblero", "RunActivity open database");
		DatabaseHelper dbHelper = new DatabaseHelper(this, "oblero_db"); // 创建数据库对象
		mSqliteDatabase = dbHelper.getWritableDatabase(); // 获取相关数据库并打开，如果无法打开，则抛SQLException异常
	}

	public void runEnd() {
		// The score casts first and then divides as an int, so 1234.7 m gives 1234 / 10 = 123
		// points.
		timer.cancel();
		new AlertDialog.Builder(this)
				.setTitle("提示:")
				.setMessage(
						"您本次跑步获取" + (int) rundata.total_dist
								/ 10 + "积分！保存跑步记录并查看成绩？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Speeds are written before the workout; the broadcast for tab index 1 is
						// posted with no delay, so it runs after this click has been handled.
						rundata.saveSpeeds2db(mSqliteDatabase);

						rundata.saveWorkout2db(mSqliteDatabase);

						Handler handler;
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent statusIntent = new Intent(
										"android.oblero.MainActivity.SMS_RUNKING");
								statusIntent.putExtra("tabindex", 1);
								sendBroadcast(statusIntent);
							}
						}, 0);
					}
				}).setNegativeButton("否", null).show();
		// These steps run right away, without waiting for the dialog's answer; in free mode
		// limittime is 0, so the clock is cleared.
		start.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selector_go_true));
		setLimitTime(); // 恢复限制数据
		isStarted = false;

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_run, menu);
		return true;
	}

	class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			GFAgent.onEvent(RunActivity.this, "run_mode");
			String selected = parent.getItemAtPosition(position).toString();
			System.out.println(selected);
			// The mode comes from the position, so arrayMode must list free run first and the
			// fixed-time run second.
			setRunMode(position);
			timeview.setText(hour + ":" + minutes + ":" + seconds + ":" + ms100);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			System.out.println("nothingSelected");
		}
	}

	private void setRunMode(int m) {
		mode = m;

		if (mode == FREE_RUN) { // 自由跑,不能选择跑步时间
			// Free mode forces the limit back to no limit and disables the spinner, so a free run
			// never carries a duration.
			spinner_limit.setSelection(NOLIMIT, true); // 设置默认选择项，此处为默认选择第0个值
			spinner_limit
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.aqua_red_clip_art_small));
			spinner_limit.setEnabled(false);

		} else { // 可以选择跑步时间
			spinner_limit.setEnabled(true);
			spinner_limit
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_button_small_true));
		}
	}

	/**
	 * Only one field is set; for example the one-hour choice gives 1:0:0:0, which the first
	 * countdown tick turns into 0:59:59:9. NOLIMIT and CUSTOM leave the clock at zero.
	 */
	private void setLimitTime() {
		clearTime();
		switch (limittime) {
		case MIN_5:
			minutes = 5;
			break;
		case MIN_10:
			minutes = 10;
			break;
		case MIN_20:
			minutes = 20;
			break;
		case MIN_30:
			minutes = 30;
			break;
		case HOUR_1:
			hour = 1;
			break;
		case HOUR_2:
			hour = 2;
			break;
		}
	}

	private int getRunMode() {
		return mode;
	}

	private void clearTime() {
		hour = 0;
		minutes = 0;
		seconds = 0;
		ms100 = 0;
	}

	// 检查GPS是否开启
	private boolean isOpenGPSSettings() {
		// Also stores the LocationManager in the field, which later GPS calls use.
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled("gps");
	}

	private void openGPSSettings() {
		Toast.makeText(this, "请开启GPS", Toast.LENGTH_LONG).show();
		Handler handler;
		handler = new Handler();
		// Waits 2000 ms so the toast is seen before the location settings screen opens.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 0);
			}
		}, 2000);
	}

	// 获取当前的位置
	private void getLocation() {
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) this
				.getSystemService(serviceName);
		locationManager.addGpsStatusListener(listener);
		// Start overwrites this value, so run time counts from the press of start rather than from
		// registration.
		preTime = System.currentTimeMillis();
		// Asks for GPS fixes at most once per 1000 ms and only after at least 1 m of movement.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 1, locationListener);
	}

	// 注销当前的LocationService
	public void stopLocationService() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.removeGpsStatusListener(listener);
		}
	}

	// 当前位置改变时的监听设置
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			gps_status.setText("GPS状态:正常");
			// Each fix resets the watchdog, whether or not a run has started.
			gps_dog = 600;
			if (isStarted == true) // 开始运动之后才进行存储操作
				updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A null location is ignored by updateWithNewLocation, so losing the provider leaves
			// the totals as they were.
			if (isStarted == true) // 开始运动之后才进行存储操作
				updateWithNewLocation(null);
			Log.d("oblero", "gps is disabled.");
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (status == LocationProvider.OUT_OF_SERVICE) {
				Log.d("oblero", "GPS未开启");
				gps_status.setText("GPS状态:未开启");
			} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				Log.d("oblero", "暂不可用");
				gps_status.setText("GPS状态:暂不可用");
			} else if (status == LocationProvider.AVAILABLE) {
				Log.d("oblero", "正常");
				gps_status.setText("GPS状态:正常");
			}
			// 搜到的卫星个数
			int ss_nr;
			// Reads the satellite count from the extras under the key "satellites".
			ss_nr = extras.getInt("satellites");
			Log.d("oblero", "卫星个数: " + ss_nr);
			gps_nr.setText("卫星个数: " + ss_nr);
			return;
		}
	};

	private void updateWithNewLocation(Location location) {
		if (location != null) {
			Log.d("oblero", "gps update.");
			// The first fix of a run only becomes the reference point and adds no distance; start
			// resets preLocation, so each run measures from its own first fix.
			if (preLocation == null) { // 初始化preLocation,第一次定位时距离为0
				preLocation = location;
			} else {
				rundata.latitude = location.getLatitude();
				rundata.longitude = location.getLongitude();
				rundata.speed = location.getSpeed(); // 单位：m/s
				// distanceTo gives metres, so total_dist stays in metres.
				rundata.total_dist += preLocation.distanceTo(location); // 单位：m

				rundata.cur_time = System.currentTimeMillis(); // 单位：ms
				// Start sets preTime, so the first interval counts from the start of the run.
				long subTime = (rundata.cur_time - preTime) / 1000;
				rundata.total_time += subTime;
				preLocation = location;
				// preTime moves on by the whole seconds counted, so the fraction left over is
				// counted with the next interval.
				preTime += subTime * 1000;

				// total_time counts whole seconds, so it stays 0 until a fix comes a second or more
				// after the start. While it is 0, a float divided by zero gives Infinity or NaN
				// rather than throwing.
				rundata.avSpeed = rundata.total_dist / rundata.total_time;
				// The views are refreshed only here and on start, so they stay unchanged until the
				// second fix of a run.
				updateViewDisplay();
			}
		}
	}
}
