/*
 * Shows the outcome of a power evaluation, either a stored one or one just measured. With no
 * device_id extra, initViews reads a serialized EvaluateEntity and displays its stored figures.
 * Otherwise it copies the samples from EvaluateActivity.list, filters them in processValues,
 * scores them in computeScore, shows the figures and reports them through the requester. Both
 * paths chart the raw samples with fillChartData, format the start time and animate the score arc;
 * saveScreenshot captures the window to a file and uploads it.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.device.ogemray.widget.ChartStyle;
import com.pd.d5home.device.ogemray.widget.ClipImageView;
import com.pd.d5home.device.ogemray.widget.EvaluateChartView;
import com.pd.d5home.entity.EvaluateEntity;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.util.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateResultActivity extends BaseActivity implements
		View.OnClickListener
{
	TextView showChartView;
	private String deviceName;
	String deviceId;
	private double score;//分数
	private double ratedPower;//额定功率
	private double maxPower;
	private double minPower;
	private double averagePower;
	private String savedImagePath;
	private TextView resultView;
	private TextView startTimeView;
	private TextView ratedPowerView;
	private TextView averagePowerView;
	private TextView maxPowerView;
	private TextView minPowerView;
	private TextView scoreView;
	/**
	 * All samples in arrival order; these are charted and reported unfiltered.
	 */
	private ArrayList<Double> values =new ArrayList<Double>();
	/**
	 * Samples kept by processValues; the average, extremes and score come from these alone.
	 */
	private ArrayList<Double> list =new ArrayList<Double>();
	private HashMap<Double, Double> chartMap;
	private ClipImageView clipView;
	EvaluateChartView chartView;
	private EvaluateEntity ee;
	/**
	 * Set only in the no-rated-power branch of processValues.
	 */
	private double peakValue;
	
	private Handler handler = new EvaluateResultHandler(this);
	/**
	 * Scores one sample against the standard. A zero sample gives 0, a sample equal to or below
	 * the standard gives 1, up to 10%, 20% and 30% above gives 0.9, 0.75 and 0.6, and beyond that
	 * gives 0.4. With standard 100, 105 gives 0.9, 125 gives 0.6, and 80 falls through to the
	 * final 1.
	 */
	private double ratio(double standard,double value){
		if(value == 0){
			return 0;		
		}else if(value == standard){
			return 1;
		}else if(value > standard && value <=1.1*standard){
			return 0.9;
		}else if(value > 1.1*standard && value <=1.2*standard){
			return 0.75;
		}else if(value > 1.2*standard && value <=1.3*standard){
			return 0.6;
		}else if(value > 1.3*standard){
			return 0.4;
		}
		return 1;
	}
	

	@Override
	public void onJsonResult(int code, JSONObject json)
	{
		handler.sendMessage(handler.obtainMessage(code, json));

	}

	/**
	 * Uses the same 75 and 60 thresholds as scoreColor. A NaN score fails every comparison and
	 * gets the top text.
	 */
	private int scoreTextId(double s){
        if(s >= 75){
            return R.string.evaluate_result_3;
        }else if (s >= 60 && s < 75){
            return R.string.evaluate_result_2;
        }else if(s < 60){
            return R.string.evaluate_result_1;
        }
        return R.string.evaluate_result_3;
	}
	
	 /**
	  * Converts minute and second parts to seconds, so {"02","30"} gives 150. A negative minute
	  * count is treated as 0, and fewer than two parts throws.
	  */
	 private int parseTime(String[] t){
		 int minute = Integer.parseInt(t[0]);
		 if (minute < 0) {
             minute= 0;
         } else {
             minute = minute *60;
         }
		 return minute + Integer.parseInt(t[1]);
	 }

    private int scoreColor(double s) {
        int c = 0xFF46BF3C;
        if(s >= 75){
            c = 0xFF46BF3C;
        }else if (s >= 60 && s < 75){
            c = 0xFFFFA943;
        }else if(s < 60){
            c = 0xFFFC7D63;
        }
        return c;
    }
    
    /**
     * Picks the badge drawable using the same bands as scoreColor.
     */
    private int scoreBackground(double s) {
        int r = R.drawable.score_bg_green;
        if(s >= 75){
            r = R.drawable.score_bg_green;
        }else if (s >= 60 && s < 75){
            r = R.drawable.score_bg_orange;
        }else if(s < 60){
            r = R.drawable.score_bg_red;
        }
        return r;
    }

	private void initViews()
	{

        TextView tvMin = (TextView) findViewById(R.id.tvFeng);
        TextView tvSec = (TextView) findViewById(R.id.tvMiao);
        clipView = (ClipImageView) findViewById(R.id.clipImageView);
		chartView = (EvaluateChartView) findViewById(R.id.chartView);
		showChartView = (TextView) findViewById(R.id.tvShowChart);
		resultView = (TextView) findViewById(R.id.tvResult);
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		ratedPowerView = (TextView) findViewById(R.id.tvEDGL);
		averagePowerView = (TextView) findViewById(R.id.tvPJGL);
		maxPowerView = (TextView) findViewById(R.id.tvMaxGL);
		minPowerView = (TextView) findViewById(R.id.tvMinGL);
		scoreView = (TextView) findViewById(R.id.tvScore);

		findViewById(R.id.llShowChart).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (clipView.getVisibility() == View.VISIBLE)

				{
					clipView.setVisibility(View.GONE);
					chartView.setVisibility(View.VISIBLE);
					showChartView.setText(R.string.evaluate_hidden_chart);
				}
			}
		});
		findViewById(R.id.llHistroy).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(
								EvaluateResultActivity.this,
								EvaluateListActivity.class);
						intent.putExtra("device_id", deviceId);
						startActivity(intent);
					}
				});
		findViewById(R.id.llSave).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						saveScreenshot();
					}
				});
        long startTime;
        // An empty or missing device_id selects the history path, which then requires a
        // Serializable evaluate_entity extra.
        String did = getIntent().getExtras().getString("device_id");
        if(did == null || did.isEmpty()){
        	 ee = (EvaluateEntity) getIntent().getExtras().getSerializable("evaluate_entity");
        	 deviceId = ee.device_id;
        	 deviceName=ee.device_name;
        	 startTime = Long.parseLong(ee.time);
        	 // evaluate_time is in seconds, so 135 shows as 2 minutes and 15 seconds.
        	 int sec = Integer.parseInt(ee.evaluate_time);
        	 int feng = sec/60;
        	 int miao = sec%60;
        	 tvMin.setText(new StringBuilder(String.valueOf(feng)).toString());
        	 tvSec.setText(new StringBuilder(String.valueOf(miao)).toString());
			// The chart ceiling is twice the rated power, or twice the stored average when no
			// rated power is set. Rated 500 gives ymax 1000 and a midline of 500.
			int ymax;
			int rated = Integer.parseInt(ee.rated_power);
			if(rated>0){
			  	ymax=rated*2;
				}else{
				  	ymax = Integer.parseInt(ee.average_power)*2;
				}
        	 parseValues(ee.realtime_power);
        	 ratedPowerView.setText(ee.rated_power);
        	 averagePowerView.setText(ee.average_power);
        	 maxPowerView.setText(ee.max_power);
        	 minPowerView.setText(ee.min_power);
        	 scoreView.setText(ee.evaluate_score);
        	 score = Double.parseDouble(ee.evaluate_score);
        	 int sco = (int)score;
        	 scoreView.setTextColor(scoreColor(sco));
        	 scoreView.setBackgroundResource(scoreBackground(sco));
        	 // setData runs while chartMap is still null; the map filled from values is then
        	 // attached with setMap.
        	 chartView.setData(chartMap, ymax, ymax / 2, "", "",rated,false,false);
        	 chartMap = new HashMap<Double,Double>();
        	 fillChartData();
        	 chartView.setMap(chartMap);
        	 chartView.setMargint(0);
        	 chartView.setMarginb(40);
        	 chartView.setMstyle(ChartStyle.Line);
        }else{
        	 deviceId = getIntent().getExtras().getString("device_id");
        	 deviceName = getIntent().getExtras().getString("device_name");
        	 String time = getIntent().getExtras().getString("time");
        	 String[] timeParts=time.split(":");
        	 // The minutes part comes from the chronometer text, with "00" shortened to "0"; the
        	 // seconds part is shown as it is.
        	 tvMin.setText(timeParts[0].replace("00", "0"));
        	 tvSec.setText(timeParts[1]);
        	 startTime = getIntent().getExtras().getLong("start_time");
			 int ymax= getIntent().getExtras().getInt("ymax");
        	 // Copies the shared samples into values; the filtering that follows only writes to
        	 // this activity's own list.
        	 values.addAll(EvaluateActivity.list);
        	 ratedPower=getIntent().getExtras().getInt("edgl");
        	 // Order matters: processValues sets score, average and extremes, which updateViews
        	 // shows and reportPowerStatistics sends, each truncated to int.
        	 processValues(ratedPower);
        	 updateViews();
        	 String samples = joinValues();
        	 int evaluateSeconds = parseTime(timeParts);
			 AppManager.getInstance().getRequester().reportPowerStatistics(deviceId, deviceName, (int)ratedPower, (int)averagePower, samples, (int)maxPower, (int)minPower, evaluateSeconds, (int)score, startTime);

			chartView.setData(chartMap, ymax, ymax /2, "", "", (int)ratedPower,false,false);

			chartMap = new HashMap<Double, Double>();
			fillChartData();
			chartView.setMap(chartMap);
			chartView.setMargint(0);
			chartView.setMarginb(40);
			chartView.setMstyle(ChartStyle.Line);
        }
        setTitleText(deviceName);
        // startTime holds seconds; the product is computed in long arithmetic because startTime is
        // a long.
        Date date = new Date(startTime*1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
        startTimeView.setText(format.format(date));

        resultView.setText(scoreTextId(score));

        // The arc angle scales linearly with the score: 100 gives 254 and 50 gives 127.
        double angle = score*2.54;
        clipView.initArc(90, scoreColor(score));
        clipView.animateTo((int) angle);

	}

	/**
	 * Captures the decor view's drawing cache, saves it as a millisecond-named .jpg in a D5Home
	 * folder on external storage, then uploads that file. Any exception hides the loading
	 * indicator and shows a failure toast; this method does not dismiss the indicator on success.
	 */
	final void saveScreenshot(){
        showLoading(this, R.string.loading_tip);
        try {
            // 获取windows中最顶层的view
            View view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap screenshot = view.getDrawingCache();
            File file = Environment.getExternalStorageDirectory();
            savedImagePath = file.getPath() + "/D5Home/" + System.currentTimeMillis() + ".jpg";
            BitmapUtils.compressAndSave(screenshot, 1200L, savedImagePath);
            view.setDrawingCacheEnabled(false);
            AppManager.getInstance().getRequester().uploadPostPhoto("", savedImagePath, "", 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            AppUtils.showToastRes(this, R.string.caozuo_failed);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.evaluate_result);
		super.onCreate(savedInstanceState);

		initViews();
	}
	
	/**
	 * Splits comma-separated integers into values. A failed parse also advances i, so the entry
	 * after a bad one is skipped too: "10,x,30,40" yields 10 and 40.
	 */
	private void parseValues(String s){
		if(!s.isEmpty()){
			String[] vs=s.split(",");
			for(int i = 0;i<vs.length;i++ ){
				try {
					values.add((double)Integer.parseInt(vs[i]));
				}catch (Exception e){
					i++;
				}
			}
		}
	}
	
	/**
	 * Averages the kept samples and scores each one with ratio against the rated power, or against
	 * the average when there is none. It then adds 65 times the mean ratio to a base: baseScore
	 * with a rated power, otherwise 30 when the average is positive. Rated 100 with samples 100,
	 * 105 and 125 gives average 110 and ratios 1, 0.9 and 0.6. The mean is about 0.833, so 54.2
	 * plus 31.5 makes about 85.7.
	 */
	private void computeScore(boolean hasRatedPower){
		if(list.size() > 0){
			double sum = 0;
			for(Double v:list){
				sum+=v;
			}
			averagePower = (sum/list.size());
			double standard = hasRatedPower ? ratedPower : averagePower;
			double mapSum = 0;
			for(Double v:list){
				mapSum+=ratio(standard, v);
			}
			score = 0;
			double ratioFactor = mapSum/list.size();
		     score = score + 65 * ratioFactor;
		     if(hasRatedPower){
					score =  score + baseScore();
		     }else{
		    	 if(averagePower > 0){
		    		 score = score + 30;
		    	 }
		     }
	    }else{
    	       // With no kept samples the score is 0 and averagePower keeps its earlier value.
    	       score = 0;
	    }
	}
	
	
	private void updateViews(){
 	 ratedPowerView.setText(new StringBuilder(
 			 String.valueOf((int)ratedPower)).toString());
 	averagePowerView.setText(new StringBuilder(
 			 String.valueOf((int)averagePower)).toString());
 	maxPowerView.setText(new StringBuilder(
 			 String.valueOf((int)maxPower)).toString());
 	minPowerView.setText(new StringBuilder(
 			 String.valueOf((int)minPower)).toString());
 	scoreView.setText(new StringBuilder(
 			 String.valueOf((int)score)).toString());
  scoreView.setTextColor(scoreColor(score));
  scoreView.setBackgroundResource(scoreBackground(score));

		}
	
	/**
	 * Filters values into list before scoring. With a rated power, samples below 15% of it are
	 * dropped, and so is the first sample at or above 1.76 times it; after that sample only the
	 * 15% floor applies. Rated 100 with 10, 200, 180 and 90 keeps 180 and 90.
	 */
	private void processValues(double rated){
		// With no samples only score is reset; the power figures keep their previous values.
		if(values.size()<=0){
			score =0;
		}else{
			list.clear();
		if(rated>0){//存在额定功率
			boolean isStard = true;
			for(int i =0;i<values.size();i++){
			   if(isStard){
				   if(values.get(i)>=ratedPower*1.76){
					   isStard = false;
				     }else if(values.get(i)>=ratedPower*0.15){
				    	 list.add(values.get(i));
				     }
			   }else{
				   if(values.get(i)>=ratedPower*0.15){
				    	 list.add(values.get(i));
				     }
			   }
			}
			computeScore(true);
		}else{
			  // 找出最大值位置，peakValue 记录次大值
			  double max = values.get(0);
			  peakValue = 0;
			  int maxIndex = 0;
			  for(int i =0; i<values.size();i++){
				  if(values.get(i)<max){
					 if(values.get(i)>peakValue){
					  peakValue =values.get(i);
					 }
				  }else if(values.get(i)>max){
					  peakValue = max;
					  max = values.get(i);
					  maxIndex=i;
					 }
				  }
			  // The largest sample, at maxIndex, is always left out. For 5, 100, 80 and 10, max is
			  // 100, peakValue is 80 and the cut-off is 12, so only 80 is kept; the score then
			  // becomes 65 + 30 = 95.
			  for(int i =0; i<values.size();i++){
				  if(i!=maxIndex&&values.get(i)>=peakValue*0.15){//待机功率为peak的15%
					  list.add(values.get(i));
				    }
				}
			computeScore(false);
		}
		
		  // The extremes come from the kept samples only and stay 0 when nothing was kept.
		  maxPower =0;
		  minPower  =0;
		  if (list.size() > 0) {
              maxPower = list.get(0);
              minPower  = list.get(0);
              for (Double v : list) {
                  if (v > maxPower) {
                      maxPower = v;
                  }
                  if (v < minPower) {
                      minPower = v;
                  }
              }
          }
		}
	}

    /**
     * Base part of the score: 35 when the average is at or below the rated power, 31.5 up to 10%
     * above it, 22.75 up to 20% above and 14 beyond. An average of 0 gives 0, and a rated power of
     * 0 gives 30.
     */
    private double baseScore(){
        double r;
        if(ratedPower == 0){
            r = 30;
        }else{
            if(averagePower == 0){
                r = 0;
            }else if(averagePower == ratedPower){
                r = 35;
            }else if(averagePower > ratedPower && averagePower <= 1.1*ratedPower){
                r = 31.5;
            }else if(averagePower > 1.1*ratedPower && averagePower <= 1.2*ratedPower){
                r = 22.75;
            }else if(averagePower > 1.2*ratedPower){
                r = 14;
            }else{
                r = 35;
            }
        }
        return r;
    }
	   /**
	    * Keys the samples by index 0 to n-1 in order; chartMap must be assigned before the call.
	    */
	   private void fillChartData(){
		   int k = 0;
	            while(k<values.size()){
                   chartMap.put((double)k, values.get(k));
	                k++;
	            }
       }
	/**
	 * Joins the samples as comma-separated truncated ints: 12.7 and 30.0 give "12,30", and no
	 * samples give an empty string.
	 */
	private String joinValues(){
		String s="";
		for(int i =0;i<values.size();i++){
			if(i==values.size()-1){
				s+=values.get(i).intValue();
			}else{
				s+=values.get(i).intValue()+",";
			}
		}
		return s;
	}
}
