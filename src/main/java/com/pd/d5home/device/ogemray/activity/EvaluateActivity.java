/*
 * Runs a live power evaluation for one device. initViews reads the device extras, builds a
 * ConfigReaderThread session around a Device and starts it after a short delay when Wi-Fi is
 * connected, or asks the user first when it is not. Messages with what 1 on handlerUI always
 * update the power label, and only while evalState is 2 are appended to the static list and
 * scrolled into the 60-point chart map. goToResult hands the chronometer text, rated power, yMax
 * and start time to EvaluateResultActivity, which reads the samples from that static list. onPause
 * destroys the session and stops the chronometer, nulling both.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.widget.ChartStyle;
import com.pd.d5home.device.ogemray.widget.EvaluateChartView;
import com.pd.d5home.device.net.ConfigReaderThread;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.ui.widget.AlertDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Oem评估能效实现
 *
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	private String deviceId;
	private String deviceName;
	private String deviceMac;
	private String boundMac;
	 private TextView titleView;
	 /**
	  * Both start at 1 and are passed to the live chart in initViews and, as edgl and ymax, to the
	  * result screen.
	  */
	 int yMax = 1,ratedPower =1;
	EvaluateChartView chartView;
	DeviceScanResult result;
	DeviceStore cacheStore = AppManager.getInstance().getCacheStore();
	/**
	 * Counts points added to the chart. initViews sets it to 1, so the first reading is keyed 2.0
	 * and the map fills keys 2.0 to 60.0 (59 points) before addPoint switches to scrolling.
	 */
	private int seconds = 0;
	/**
	 * Chart data keyed by point index; the same instance is handed to the chart view through
	 * setMap, so edits to it appear after postInvalidate.
	 */
	HashMap<Double,Double> map;
	// 评估状态：2 表示正在评估
	int evalState = 1;
	EditText input;
	Button startView;
	Chronometer timer;
	 ConfigReaderThread session;
		String TAG;
	 /**
	  * Samples of the running evaluation, shared through a static field with
	  * EvaluateResultActivity, which copies it when a fresh result opens; this file only ever
	  * appends to it.
	  */
	 public static ArrayList<Double> list=new ArrayList<Double>();
	 long startTime;
	    TextView powerView;
	    boolean finished;
	private OnChronometerTickListener chronmeterListener = new EvaluateChronometerListener(this);
    private Handler handler = new EvaluateEnergyHandler(this);
    /**
     * Starts the session on a java.util.Timer background thread after delay milliseconds. The null
     * check covers onPause having destroyed and cleared the session before the task fires.
     * Exceptions while scheduling are swallowed; ones thrown inside run are not caught here.
     */
    public void startDelayed(int delay) {
        try {
            Timer timer = new Timer();
            // 延时启动设备会话
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (session != null) {
                        session.start();
                    }
                }
            }, delay);
        } catch (Exception e) {

        }
    }
	/**
	 * Created as a field while the activity is built on the main thread, so it runs on the main
	 * looper and may touch views. A what 1 message carries a power reading in arg1.
	 */
	Handler handlerUI = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					powerView.setText(String.valueOf(msg.arg1));
					// Outside the evaluating state a reading only updates the label; during an
					// evaluation it is both kept for the result screen and plotted.
					if (evalState == 2)
					{
						list.add(msg.arg1 + 0.0);
						addPoint(map, msg.arg1 + 0.0);
					}
					break;
				default:
					break;
			}
		}
	};

	private void initViews()
	{
        findViewById(R.id.ivLeft).setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);

		chartView = (EvaluateChartView) findViewById(R.id.chartView);
			startView = (Button) findViewById(R.id.btnOk);
		   timer = (Chronometer) findViewById(R.id.timer);
		    powerView = (TextView) findViewById(R.id.tvGongLv);
		    input = (EditText) findViewById(R.id.etInput);
		//设备对应的唯一tag
		TAG = toString();
		// The launching intent must carry extras. device_mac selects the cached scan result used
		// for both devices built in this class.
		deviceMac = getIntent().getExtras().getString("device_mac");

        boundMac = getIntent().getExtras().getString("device_dounded_mac");
		result = cacheStore.findByMac(deviceMac);
        deviceId = getIntent().getExtras().getString("device_id");
        deviceName = getIntent().getExtras().getString("name");
        titleView.setText(deviceName);
		// setData runs while map is still null; the map created next is then attached through
		// setMap.
		chartView.setData(map, yMax, yMax/2, "", "", ratedPower,false,true);
		map = new HashMap<Double,Double>();
		seconds =1;
		chartView.setMap(map);
		chartView.setMargint(0);
		chartView.setMarginb(40);
		chartView.setMstyle(ChartStyle.Line);
		timer.setOnChronometerTickListener(chronmeterListener);
		startView.setOnClickListener(new EvaluateStartClickListener(this));

		DeviceScanResult scanResult = AppManager.getInstance().getCacheStore().findByMac(deviceMac);
		Device device = new Device(10016, scanResult, TAG);
		session = new ConfigReaderThread(device);

        // On Wi-Fi the session starts after 500 ms; otherwise the dialog either finishes the
        // activity or starts the session after 1000 ms.
        if(NetworkUtils.isWifiConnected(this)){
            startDelayed(500);
        }else{
            showNoWifiDialog();
        }
	}
    /**
     * When finished is false a device with locked false is dispatched to DeviceManager; the start
     * button sets finished from the device's lock state.
     */
    final void stopDevice(){
        if(!finished){
            Device device = new Device(10005,result, TAG);
            device.setLocked(false);
            DeviceManager.getInstance().dispatch(device);
        }
    }

    private void showNoWifiDialog() {
        final AlertDialog2 dialog = new AlertDialog2(EvaluateActivity.this);
        dialog.setContent(R.string.evaluate_no_wifi);
        dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setRightButton(R.string.evaluate_goon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDelayed(1000);
            }
        });
        dialog.show();
    }

    /**
     * Stops the chronometer before reading its text, so the passed time matches the frozen
     * display, then finishes this screen. If onPause has already nulled timer, the
     * NullPointerException is caught and printed and nothing is launched.
     */
    final void goToResult(){
        try {
            timer.stop();
            Intent intent=new Intent(this,EvaluateResultActivity.class);
            intent.putExtra("device_name", deviceName);
            intent.putExtra("device_id",deviceId);
            intent.putExtra("time",timer.getText().toString());
            intent.putExtra("edgl", ratedPower);
            intent.putExtra("ymax",yMax);
            intent.putExtra("start_time",startTime);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * While evalState is 2, leaving needs confirmation, and OK calls stopDevice before finishing;
	 * in any other state the activity just finishes.
	 */
	private void confirmExit(){
		if(evalState == 2){
            final AlertDialog2 dialog = new AlertDialog2(EvaluateActivity.this);
            dialog.setContent(R.string.evaluate_no_over);
            dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    stopDevice();
                    finish();
                }
            });
            dialog.show();
		}else{
			finish();
		}
	}

	/**
	 * Grows the map one point per reading until 59 points exist, then keeps that size and scrolls.
	 * Keys are sorted ascending, each key takes the value of the next key, and the largest key
	 * receives the new value. For keys 2.0 to 60.0, the old value at 2.0 is dropped, 3.0's value
	 * moves to 2.0, and so on, with value stored at 60.0.
	 */
	private void addPoint(HashMap<Double, Double> map, Double value)
	{

		if (seconds >= 60)
		{
			ArrayList<Double> keys = sortKeys(map);
		   final Double[] vs=new Double[map.size()];
			Iterator<Map.Entry<Double, Double>> it = map.entrySet().iterator();
			int k=0;
			while (it.hasNext())
			{
				Map.Entry<Double, Double> entry = it.next();
				vs[k] = entry.getValue();
				k++;
			}
			// 点数已满：所有点左移一位，新值放到最后
			for (int i = 0; i < keys.size()-1; i++)
			{
				map.put(keys.get(i), map.get(keys.get(i+1)));
			}
			// The map size does not change while scrolling, so map.size()-1 indexes the last and
			// largest key.
			map.put(keys.get(map.size()-1), value) ;
		} else
		{
			seconds++;
			this.map.put((double)seconds, value);
		}
		// postInvalidate asks the chart to redraw and may be called from any thread.
		chartView.postInvalidate();
	}
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.ivLeft:
				confirmExit();
				break;
			case R.id.tvRight://历史评估纪录
                intent = new Intent(this, EvaluateListActivity.class);
                intent.putExtra("device_id", deviceId);
                startActivity(intent);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, so BaseActivity's onCreate runs with the
		// content view already in place.
		setContentView(R.layout.evaluate);
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown, so the display does not sleep during a
		// measurement.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation as the title's back button; returning
        // true consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onPause()
	{
		super.onPause();
		// Destroys the session and stops the chronometer, clearing both fields so a pending
		// startDelayed task finds session null and does nothing.
		if (session != null)
		{
			session.destroy();
			session = null;
		}
		if(timer != null){
			timer.stop();
			timer = null;
		}
	}
	/**
	 * Returns the keys in ascending order using a selection sort on a new list; the map itself is
	 * not changed. Each pass swaps the smallest remaining key into position i: [3.0, 1.0, 2.0]
	 * becomes [1.0, 3.0, 2.0], then [1.0, 2.0, 3.0].
	 */
	public ArrayList<Double> sortKeys(HashMap<Double,Double> map) {
		   ArrayList<Double> keys = new ArrayList<Double>();
		   for (Map.Entry<Double, Double> entry : map.entrySet()) {
		     keys.add( entry.getKey());
		   }
		   // 选择排序，按键值升序
		   for (int i = 0; i < keys.size(); i++) {
		     Double minValue = keys.get(i);
		     int stepIndex = i;
		     for (int j = i+1; j < keys.size(); j++) {
		       if (keys.get(j) < minValue) {
		     minValue = keys.get(j);
		     stepIndex = j;
		       }
		     }
		     keys.set(stepIndex, keys.get(i));
		     keys.set(i, minValue);
		    }
		   return keys;
		}
	@Override
	public void onJsonResult(int code, JSONObject json)
	{
		// Results are posted to the main thread, where EvaluateEnergyHandler charts the 10016
		// readings.
		handler.sendMessage(handler.obtainMessage(code, json));
	}

}
