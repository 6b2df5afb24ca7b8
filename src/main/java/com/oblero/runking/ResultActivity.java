/*
 * Shows running statistics from the local SQLite database as charts chosen with a spinner.
 * onCreate opens a readable database and wires the spinner; every selection, and every onResume,
 * calls ShowChartOnSelect, which empties the chart container, queries the workout or speed_data
 * table, builds parallel x/y series and passes them to one shared AverageTemperatureChart before
 * adding its view. Position 0 plots speed and average speed per speed_data row as a line chart.
 * Positions 1, 2 and 3 sum workout rows per day of this month, per month of this year, or per
 * year, as bar series of distance and kcal/100. The database stays open from onCreate until
 * onDestroy.
 */
package com.oblero.runking;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.gfan.sdk.statitistics.GFAgent;
import com.oblero.database.DatabaseHelper;

import comd.oblero.chart.AverageTemperatureChart;

import java.sql.Date;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends Activity{
	//变量定义区
	private Spinner period;
	/**
	 * Container emptied and refilled on each ShowChartOnSelect call, so it never holds more than
	 * the one view that call adds.
	 */
	FrameLayout chartView;
	/**
	 * Opened in createDatabase and closed in onDestroy; every query in ShowChartOnSelect goes
	 * through it, so the chart can only be built between those two calls.
	 */
	public SQLiteDatabase mSqliteDatabase;
    /**
     * One chart instance is reused for all selections; each branch sets new values and limits on
     * it before asking for a view.
     */
    AverageTemperatureChart chart_speed;
    /**
     * dist and calorie are overwritten by each row read, so they only hold meaningful values
     * inside a single ShowChartOnSelect call.
     */
    private double dist, calorie, avespeed;
    
    
    //生命周期区
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        GFAgent.setReportUncaughtExceptions(true);
        // Must run before the spinner listener and onResume can reach ShowChartOnSelect, which
        // queries mSqliteDatabase.
        createDatabase();
		//创建下拉列表相关变量
        period=(Spinner)findViewById(R.id.period);
        chart_speed = new AverageTemperatureChart();
		chartView = (FrameLayout) findViewById(R.id.chartView);     
        // The order of entries in R.array.period must match cases 0 to 3 in ShowChartOnSelect,
        // because the selected position is used directly as the case number.
        String[] adapterSpiny = getResources().getStringArray(R.array.period);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner, adapterSpiny);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		period.setAdapter(adapter); 
		period.setPrompt("请选择统计时间段：");
		// A Spinner reports its initial selection after layout, so together with onResume the
		// chart may be built twice; this does no harm because ShowChartOnSelect clears the
		// container first.
		period.setOnItemSelectedListener(new OnSelectedListener());
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	Log.d("oblero","onrestarted");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("oblero","onresume"+ period.getSelectedItemPosition());
        // Rebuilds the chart every time the activity returns to the foreground, so rows saved
        // while it was hidden appear; the position is 0 until the user picks something else.
        ShowChartOnSelect(period.getSelectedItemPosition());
        GFAgent.onResume(this);
    }
    
    @Override
	protected void onPause() {
       super.onPause();
       GFAgent.onPause(this);
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	Log.d("oblero","onstart");
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Closes the handle opened in onCreate; no query may run after this.
    	mSqliteDatabase.close();
    }
    /**用于当前的Activity的父类的onCreate(Bundle savedInstanceState)中。打开数据库*/
    private void createDatabase()
    {

        // Open 打开 (create 创建)
        Log.d("oblero","ResultActivity open database");
        // The helper opens or creates the database named "oblero_db"; only a readable handle is
        // kept, since this screen only queries.
        DatabaseHelper dbh = new DatabaseHelper(this, "oblero_db");
        // mSqliteDatabase是当前Activity内的一个全局变量,创建时名为"oblero_db"
        mSqliteDatabase = dbh.getReadableDatabase();
       
        
    }

	//信息和界面更新区
	class OnSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * The position is passed straight through as the case number for ShowChartOnSelect.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String data = parent.getItemAtPosition(position).toString();
			Log.d("oblero",data);
			ShowChartOnSelect(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("nothingSelected");
		}
	}
	/**
	 * Builds the chart for the given spinner position and adds it to chartView. When no rows
	 * match, it closes the cursor, shows a Toast and breaks out of the switch, which leaves the
	 * container empty. An unknown position also leaves it empty.
	 */
	private void ShowChartOnSelect(int position) {
		Cursor cursor;
		Cursor cursor_wkout;
		// Clearing first means an early break on empty data shows no chart rather than the
		// previous one.
		chartView.removeAllViews();
		int date,theDate,i,j=0;
		long start;
		Time start_time=null;
		// Maxima and totals start at zero on each call, so a maximum is never below 0.
		double max_speed=0, total_dist=0, total_kcal=0, max_dist=0, max_kcal=0, dist_tmp=0, kcal_tmp=0;
		DecimalFormat df=new DecimalFormat(); 
		// "#0.##" prints at most two decimals and drops trailing zeros: 3.456 becomes "3.46" and
		// 3.0 becomes "3".
		df.applyPattern("#0.##");  //限制保留两位小数
		
		// Index k of xValues pairs with index k of yValues; every branch adds exactly two series
		// in this order.
		List<double[]>xValues = new ArrayList<double[]>();//x坐标集合xValues的单个元素xs
	    List<double[]> yValues = new ArrayList<double[]>();
	    List<Double> xsl0= new ArrayList<Double>();
	    List<Double> ysl0= new ArrayList<Double>();
	    List<Double> xsl1= new ArrayList<Double>();
	    List<Double> ysl1= new ArrayList<Double>();
	    double[] xs0_speed,ys0_speed,xs1_avespeed,ys1_avespeed;
	    double[] xs0_wkout,ys0_wkout,xs1_wkout,ys1_wkout;
		switch(position){
		     case 0:
		    	 //select the data from the workout table
		    	 cursor = mSqliteDatabase.query("workout", null, null, null, null, null, null);
				 //判断查询结果
				 if (0 == cursor.getCount())
				    
				    {
					 	
			        	cursor.close();
			        	Toast.makeText(this, "您还没有保存跑步数据记录~~", Toast.LENGTH_SHORT).show();
			        
			            break;
			        }
			       
			   
			        //把指针移动的最后一条记录，即获取到本次跑步的距离等数据
				 if(cursor.moveToLast()){
				  dist = cursor.getFloat(cursor.getColumnIndex("dist"));
				  calorie = cursor.getFloat(cursor.getColumnIndex("kcal"));
				  start=cursor.getLong(cursor.getColumnIndex("starttime"));
		          Log.d("oblero","dist:"+dist+"calorie:"+calorie+"startt:"+new Time(start).toString());
				 }
				 cursor.close();//释放cursor
		        //获取速度数据
				 cursor = mSqliteDatabase.query("speed_data", new String[] {"speed, avespeed, time", }, null, null, null, null,
		        	        "_id asc");
		    	
		    	 //判断查询结果
				 int count =cursor.getCount();
				 // count sizes the four arrays below, one slot per speed_data row.
				 if (0 == count)
				    
				    {
					 	
			        	cursor.close();
			        	Toast.makeText(this, "您还没有保存跑步数据记录~", Toast.LENGTH_SHORT).show();
			        
			            break;
			        }
				    i=0;
				    xs0_speed=new double[count];
					ys0_speed=new double[count];
					xs1_avespeed=new double[count];
					ys1_avespeed=new double[count];
				    // The cursor starts before the first row, so the first moveToNext lands on row
				    // 0, which matches i == 0.
				    while(cursor.moveToNext() ){
				    	if(i==0){
				    	start_time=new Time(cursor.getLong(cursor.getColumnIndex("time")));			    	
				        }
				    	ys0_speed[i]=cursor.getDouble(cursor.getColumnIndex("speed"));
				    	// Rounds to two decimals, e.g. 12.345 → Math.round(1234.5) = 1235 → 12.35.
				    	ys0_speed[i]=Math.round(ys0_speed[i]*100)/100d;//保留两位小数
				    	ys1_avespeed[i]=cursor.getDouble(cursor.getColumnIndex("avespeed"));
				    	ys1_avespeed[i]=Math.round(ys1_avespeed[i]*100)/100d;//保留两位小数
				    	if(max_speed < ys0_speed[i]){
				    		max_speed=ys0_speed[i];
				    	}
				    	xs0_speed[i]=i;
				    	Log.d("oblero","speed="+ys0_speed[i]+"avespeed:"+ys1_avespeed[i]);
				    	// Post-increment stores the current index as x and then advances i, so
				    	// both series share x values 0..count-1.
				    	xs1_avespeed[i]=i++;
				    	
					}
				    // end_time comes from the last row and start_time from the first, giving the
				    // time span shown in the x-axis title.
				    cursor.moveToLast();
				    Time end_time=new Time(cursor.getLong(cursor.getColumnIndex("time")));
				    cursor.close();
				    xValues.add(xs0_speed);
				    yValues.add(ys0_speed);
				    xValues.add(xs1_avespeed);
				    yValues.add(ys1_avespeed);
				    chart_speed.setChartXYvalues(xValues,yValues);
				    Log.d("oblero","count="+count+"maxspeed="+max_speed);
				   
				    String main_title="里程:"+df.format(dist)+"km"+"消耗:"+df.format(calorie)+"kcal";
				    // Padding by one on each axis keeps the last point and the peak inside the
				    // view, e.g. count 30 and max 12.4 give x 0..31 and y 0..13.4.
				    chart_speed.setChartXYlimit(0, count+1, 0, max_speed+1);
				    String x_title= "时间 (min)"+"    "+start_time.toString()+" --> "+end_time.toString();
				    String y_title= "速度 (km/h)";
				    chartView.addView(chart_speed.getLineChartGraphicalView(this,main_title, x_title, y_title));

		           
		         break;
		     // Current month, grouped by day.
		     case 1:
		    	 //本月统计数据
		    	 Date this_mon=new Date(System.currentTimeMillis());
		    	 // Moves to midnight on the 1st of the current month, the lower bound on starttime.
		    	 this_mon=new Date(this_mon.getYear(),this_mon.getMonth(),1);
		    	 // Midnight on the 1st of the month in local time, as epoch milliseconds; it is
		    	 // passed as a string bind argument and compared with starttime.
		    	 long time_wkout= this_mon.getTime();
			     Log.d("oblero","1:tim_wkout="+time_wkout+"curtime="+System.currentTimeMillis()+"month:"+this_mon.getMonth());
		   
		    	 //select the data from the workout table
			     cursor_wkout = mSqliteDatabase.rawQuery("select * from workout where starttime>=? order by starttime asc", new  String[]{""+time_wkout});
			     // count was declared in case 0 but is assigned here before use; case labels share
			     // one scope in a switch.
			     count = cursor_wkout.getCount();
		    	 //判断查询结果  	 
				 if (0 == count)
				    
				    {
					 	
			        	cursor_wkout.close();
			        	Toast.makeText(this, "您本月还没有跑步,要加油啦！", Toast.LENGTH_SHORT).show();
			        
			            break;
			       }
			    
				 //按天对每条数据进行求和
				 cursor_wkout.moveToFirst(); 
				 start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
				 // The first row's day of month seeds the current group; first_date later chooses
				 // the x window.
				 date=new Date(start).getDate();
				 int first_date=date;
				 // Rows arrive sorted by starttime, so rows with the same day are adjacent. A
				 // group is flushed when the day changes. Example: day 3 2 km, day 3 3 km, day 5 4
				 // km flushes (3, 5.0) at the day-5 row, and (5, 4.0) is flushed after the loop.
				 do{
					     dist = cursor_wkout.getDouble(cursor_wkout.getColumnIndex("dist"));
					     calorie = cursor_wkout.getDouble(cursor_wkout.getColumnIndex("kcal"));
					     start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
					     theDate=new Date(start).getDate();
					     if(date==theDate){
					    	 dist_tmp+=dist;
					    	 kcal_tmp+=calorie;
					     }else{
					    	 xsl0.add(Double.valueOf(date));
							 xsl1.add(Double.valueOf(date));
					    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
							 // Rounds kcal to a whole number and then divides by 100 to match the
							 // y-axis unit of hundreds of kcal: 456.7 → 457 → 4.57.
							 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
					    	 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"date:"+date);
					    	 if(max_dist<dist_tmp){//最大里程
					    		 max_dist=dist_tmp;
					    	 }
					    	 if(max_kcal<kcal_tmp){//最大卡路里
					    		 max_kcal=kcal_tmp;
					    	 }
					    	 j++;
					    	  // The row that broke the group starts the new one, so its values are
					    	  // not lost.
					    	  dist_tmp=dist;
					    	  kcal_tmp=calorie;
					    	  date=theDate;
					     }
					    	 // Totals take in every row, whichever branch it went through.
					    	 total_dist+=dist;
					    	 total_kcal+=calorie;
					    	 Log.d("oblero","dist:"+dist+"calorie:"+calorie+"date:"+date);
					 
				  }while(cursor_wkout.moveToNext() );
				 // The loop only flushes when the key changes, so the last group is flushed here.
				 xsl0.add(Double.valueOf(date));
				 xsl1.add(Double.valueOf(date));
		    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
				 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
		    	 if(max_dist<dist_tmp){//最大里程
		    		 max_dist=dist_tmp;
		    	 }
		    	 if(max_kcal<kcal_tmp){//最大卡路里
		    		 max_kcal=kcal_tmp;
		    	 }
				 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"date:"+date+"max_dist"+max_dist+"max_kcal"+max_kcal);
				 cursor_wkout.close();
				 
				 //参数赋值给数组
				xs0_wkout=new double[xsl0.size()];
				ys0_wkout=new double[xsl0.size()];
				xs1_wkout=new double[xsl0.size()];
				ys1_wkout=new double[xsl0.size()];
				// Copies the lists into the primitive arrays the chart takes; all four lists grow
				// together, so they have the same size.
				for(i=0;i<xsl0.size();i++){
					xs0_wkout[i]=xsl0.get(i);
					xs1_wkout[i]=xsl1.get(i);
					ys0_wkout[i]=ysl0.get(i);
					ys1_wkout[i]=ysl1.get(i);
				}

				 xValues.add(xs0_wkout);
				 yValues.add(ys0_wkout);
				 xValues.add(xs1_wkout);
				 yValues.add(ys1_wkout);

				 
				 
				 
				 chart_speed.setChartXYvalues(xValues,yValues);
				 total_dist=Math.round(total_dist*100)/100d;//保留两位小数
				 total_kcal=Math.round(total_kcal*100)/100d;//保留两位小数
				 main_title="总里程:"+total_dist+"km"+"总消耗:"+total_kcal+"kcal";
				 Log.d("oblero","date="+first_date);
				 // Chooses a fixed x window from the first day that has data: first_date 14 falls
				 // in the second band and gives 11..22.
				 if(first_date<=10){
					 chart_speed.setChartXYlimit(1, 12, 0, max_dist); 
				 }else if(first_date<=20)
					 chart_speed.setChartXYlimit(11, 22, 0, max_dist);
				 else
					 chart_speed.setChartXYlimit(21, 31, 0, max_dist);
				
				    // getMonth is zero-based, so 1 is added for display.
				    x_title= "时间 单位:日"+" ("+(this_mon.getMonth()+1)+"月)";
				    y_title= "里程 (km) | 卡路里(百kcal)";
				    chartView.addView(chart_speed.getBarChartGraphicalView(this,main_title, x_title, y_title));

			         break;
		     // Current year, grouped by month with the same adjacent-key loop as case 1.
		     case 2:
		    	 //今年统计数据
		    	 Date this_year=new Date(System.currentTimeMillis());
		    	 // Moves to midnight on 1 January of the current year, the lower bound on starttime.
		    	 this_year=new Date(this_year.getYear(),0,1);
		    	 time_wkout= this_year.getTime();
			     Log.d("oblero","2:tim_wkout="+time_wkout+"curtime="+System.currentTimeMillis());
		   
		    	 //select the data from the workout table
			     cursor_wkout = mSqliteDatabase.rawQuery("select * from workout where starttime>=? order by starttime asc", new  String[]{""+time_wkout});
			     count = cursor_wkout.getCount();
		    	 //判断查询结果
			     
				 if (0 == count)
				    
				    {
					 	
			        	cursor_wkout.close();
			        	Toast.makeText(this, "您今年还没有跑步,要加油啦！", Toast.LENGTH_SHORT).show();
			        
			            break;
			       }
			    
				 //按月对数据进行求和
				 cursor_wkout.moveToFirst(); 
				
				 int mon;
				 start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
				 // Month key from 1 to 12, the same scale as the fixed x limits further down.
				 mon=new Date(start).getMonth()+1;
				 do{
					     dist = cursor_wkout.getDouble(cursor_wkout.getColumnIndex("dist"));
					     calorie = cursor_wkout.getDouble(cursor_wkout.getColumnIndex("kcal"));
					     start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
					     theDate=new Date(start).getMonth()+1;
					     if(mon==theDate){
					    	 dist_tmp+=dist;
					    	 kcal_tmp+=calorie;
					     }else{
					    	 xsl0.add(Double.valueOf(mon));
							 xsl1.add(Double.valueOf(mon));
					    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
							 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
					    	 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"mon:"+mon);
					    	 if(max_dist<dist_tmp){//最大里程
					    		 max_dist=dist_tmp;
					    	 }
					    	 if(max_kcal<kcal_tmp){//最大卡路里
					    		 max_kcal=kcal_tmp;
					    	 }
					    	 j++;
					    	  dist_tmp=dist;
					    	  kcal_tmp=calorie;
					    	  mon=theDate;
					     }
					    	 total_dist+=dist;
					    	 total_kcal+=calorie;
					    	 Log.d("oblero","dist:"+dist+"calorie:"+calorie+"mon:"+mon);
					 
				  }while(cursor_wkout.moveToNext() );
				 xsl0.add(Double.valueOf(mon));
				 xsl1.add(Double.valueOf(mon));
		    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
				 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
		    	 if(max_dist<dist_tmp){//最大里程
		    		 max_dist=dist_tmp;
		    	 }
		    	 if(max_kcal<kcal_tmp){//最大卡路里
		    		 max_kcal=kcal_tmp;
		    	 }
				 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"mon:"+mon+"max_dist"+max_dist+"max_kcal"+max_kcal);
				 cursor_wkout.close();
				 				 
				 //参数赋值给数组
				xs0_wkout=new double[xsl0.size()];
				ys0_wkout=new double[xsl0.size()];
				xs1_wkout=new double[xsl0.size()];
				ys1_wkout=new double[xsl0.size()];
				for(i=0;i<xsl0.size();i++){
					xs0_wkout[i]=xsl0.get(i);
					xs1_wkout[i]=xsl1.get(i);
					ys0_wkout[i]=ysl0.get(i);
					ys1_wkout[i]=ysl1.get(i);
				}

				 xValues.add(xs0_wkout);
				 yValues.add(ys0_wkout);
				 xValues.add(xs1_wkout);
				 yValues.add(ys1_wkout);

				 chart_speed.setChartXYvalues(xValues,yValues);
				 total_dist=Math.round(total_dist*100)/100d;//保留两位小数
				 total_kcal=Math.round(total_kcal*100)/100d;//保留两位小数
				 main_title="总里程:"+total_dist+"km"+"总消耗:"+total_kcal+"kcal";
				 // The x range covers all twelve months whatever data exists; y runs up to the
				 // largest monthly distance.
				 chart_speed.setChartXYlimit(1, 12, 0, max_dist); 
				 // getYear counts from 1900, so 1900 is added to get the calendar year.
				 x_title= "时间单位:月份 "+" ("+(this_year.getYear()+1900)+"年)";
				    y_title= "里程 (km) | 卡路里(百kcal)";
				    chartView.addView(chart_speed.getBarChartGraphicalView(this,main_title, x_title, y_title));

			         break;
		     case 3:
		    	  // No time bound here: every workout row is read, ordered by starttime so that
		    	  // same-year rows are adjacent.
		    	  cursor_wkout = mSqliteDatabase.rawQuery("select * from workout order by starttime asc",null);

			      //判断查询结果
				 if (0 == cursor_wkout.getCount())
				    {
					 	cursor_wkout.close();
					 	Toast.makeText(this, "您还没有跑步呢,要加油啦！", Toast.LENGTH_SHORT).show();
					 	
			            break;
			      }
			    
				  //按年对数据进行求和
				 cursor_wkout.moveToFirst();
                 int year;
				 start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
    			 // The key is the full calendar year, and x values hold the same number.
    			 year=new Date(start).getYear()+1900;

				 do{
					     dist= cursor_wkout.getDouble(cursor_wkout.getColumnIndex("dist"));
					     calorie = cursor_wkout.getDouble(cursor_wkout.getColumnIndex("kcal"));
					     start=cursor_wkout.getLong(cursor_wkout.getColumnIndex("starttime"));
					     theDate=new Date(start).getYear()+1900;
					     if(year==theDate){
					    	 dist_tmp+=dist;
					    	 kcal_tmp+=calorie;
					     }else{
					    	 xsl0.add(Double.valueOf(year));
							 xsl1.add(Double.valueOf(year));
					    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
							 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
					    	 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"year:"+year);
					    	 if(max_dist<dist_tmp){//最大里程
					    		 max_dist=dist_tmp;
					    	 }
					    	 if(max_kcal<kcal_tmp){//最大卡路里
					    		 max_kcal=kcal_tmp;
					    	 }
					    	 j++;
					    	  dist_tmp=dist;
					    	  kcal_tmp=calorie;
					    	  year=theDate;
					     }
					    	 total_dist+=dist;
					    	 total_kcal+=calorie;
					    	 Log.d("oblero","dist:"+dist+"calorie:"+calorie+"year:"+year);
					 
				  }while(cursor_wkout.moveToNext() );
				 xsl0.add(Double.valueOf(year));
				 xsl1.add(Double.valueOf(year));
		    	 ysl0.add(Double.valueOf(Math.round(dist_tmp*100)/100d));//保留两位小数
				 ysl1.add(Double.valueOf(Math.round(kcal_tmp)/100d));//卡路里除以100显示在图中如500，实际是50000千卡
		    	 if(max_dist<dist_tmp){//最大里程
		    		 max_dist=dist_tmp;
		    	 }
		    	 if(max_kcal<kcal_tmp){//最大卡路里
		    		 max_kcal=kcal_tmp;
		    	 }
				 Log.d("oblero","--dist:"+dist_tmp+"calorie:"+kcal_tmp+"year:"+year+"max_dist"+max_dist+"max_kcal"+max_kcal);
				 cursor_wkout.close();

			

				 
				 //参数赋值给数组
				xs0_wkout=new double[xsl0.size()];
				ys0_wkout=new double[xsl0.size()];
				xs1_wkout=new double[xsl0.size()];
				ys1_wkout=new double[xsl0.size()];
				for(i=0;i<xsl0.size();i++){
					xs0_wkout[i]=xsl0.get(i);
					xs1_wkout[i]=xsl1.get(i);
					ys0_wkout[i]=ysl0.get(i);
					ys1_wkout[i]=ysl1.get(i);
				}

				 xValues.add(xs0_wkout);
				 yValues.add(ys0_wkout);
				 xValues.add(xs1_wkout);
				 yValues.add(ys1_wkout);

				 
				 
				 
				 chart_speed.setChartXYvalues(xValues,yValues);
				 total_dist=Math.round(total_dist*100)/100d;//保留两位小数
				 total_kcal=Math.round(total_kcal*100)/100d;//保留两位小数
				 main_title="总里程:"+total_dist+"km"+"总消耗:"+total_kcal+"kcal";
				 // The x window is fixed at 2008..2013 whatever years the data holds.
				 chart_speed.setChartXYlimit(2008, 2013, 0, max_dist); 
				 x_title= "时间 (年)";
				 y_title= "里程 (km) | 卡路里(百kcal)";
				 chartView.addView(chart_speed.getBarChartGraphicalView(this,main_title, x_title, y_title));
		     
			         break;
			default:
				break; 
		}
		
	}
	
	/**
	 * Fills the options menu from R.menu.activity_result; returning true makes it show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_result, menu);
		return true;
	}

}
