/*
 * Shows a user's location history either as markers on a Baidu map or as a list, along with a grid
 * of dates and a date label. initData asks the requester for the track days of the user id from
 * the intent. Replies come back through onJsonResult, which hands them to TrackHandler, and
 * showTracks then draws the markers and refreshes the list. The map or list choice is read from
 * the data.settings preferences at creation and written back on each pause. onCreate must run
 * initViews before initData, because initData uses the views that initViews finds.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.Check;
import com.pd.d5home.entity.Track;
import com.pd.d5home.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TrackActivity extends BaseActivity implements View.OnClickListener {

	TextView monthText;
	List<Check> checks = new ArrayList<Check>();
	List<Track> tracks = new ArrayList<Track>();
	CheckDateAdapter gridAdapter;
	private GridView gridView;
	ListView listView;
	/**
	 * True shows the map and false shows the list; it is stored under isMapView.
	 */
	boolean mapMode = false;
	private TrackListAdapter listAdapter;
	TextView noDataText;

	MapView mapView;
	BaiduMap baiduMap;

	Check check;
	BitmapDescriptor trackIcon = null;
	BitmapDescriptor currentIcon = null;
	InfoWindow infoWindow;
	String userId;

	private SharedPreferences settings = null;

	/**
	 * Built when the field is initialized so that initViews can attach it to the map.
	 */
	private BaiduMap.OnMarkerClickListener markerClickListener = new TrackMarkerClickListener(
			this);

	@SuppressLint("HandlerLeak")
	private Handler handler = new TrackHandler(this);

	void showTracks(List<Track> trackList) {

		// An empty list leaves the previous markers and list rows in place.
		if (trackList.size() <= 0)
			return;

		baiduMap.clear();

		int len = trackList.size();

		// Walks the list backwards, so index 0 is drawn last, when i reaches len-1. That item gets
		// currentIcon and the camera centers on it at zoom 14. With three tracks, indices 2 and 1
		// get trackIcon and index 0 gets currentIcon.
		for (int i = 0; i < len; i++) {
			String gps = trackList.get(len - 1 - i).getGps();
			String text = trackList.get(len - 1 - i).getAddress() + "\n"
					+ trackList.get(len - 1 - i).getTime();

			if (!DateUtils.isBlank(gps) && gps.contains(",")) {
				String[] positions = gps.split(",");

				// gps is longitude then latitude, so "120.5,30.2" gives LatLng(30.2, 120.5). A
				// malformed number makes parseDouble throw out of showTracks.
				LatLng latLng = new LatLng(
						Double.parseDouble(positions[1]),
						Double.parseDouble(positions[0]));
				MarkerOptions options;
				// If the item at index 0 has an invalid gps, its branch is skipped and the camera
				// does not move.
				if (i < len - 1) {
					options = new MarkerOptions().position(latLng)
							.icon(trackIcon).title(text);
				} else {
					MapStatus mapStatus = new MapStatus.Builder()
							.target(latLng).zoom(14).build();
					baiduMap.setMapStatus(MapStatusUpdateFactory
							.newMapStatus(mapStatus));
					options = new MarkerOptions().position(latLng)
							.icon(currentIcon).title(text);
				}

				baiduMap.addOverlay(options);
			} else {
				logger.error("wrong track gps value:" + gps);
			}
		}

		// The list keeps every track, including those whose gps was skipped on the map.
		tracks.clear();
		tracks.addAll(trackList);

		// the list shows only in list mode: in map mode the markers are the view
		if (!mapMode)
			listView.setVisibility(View.VISIBLE);
		// noDataText is hidden whenever at least one track arrived, in either mode.
		noDataText.setVisibility(View.GONE);
		listAdapter.notifyDataSetChanged();

	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridView);
		listView = (ListView) findViewById(R.id.listView);
		mapView = (MapView) findViewById(R.id.bmapView);

		trackIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding_normal);
		currentIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcod_now_normal);

		// The marker and map click listeners are attached here, before any tracks arrive.
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		baiduMap.setOnMapClickListener(new TrackMapClickListener(this));

		trackIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

		noDataText = (TextView) findViewById(R.id.tvNoData);

	}

	private void initData() {
		monthText = (TextView) findViewById(R.id.tvMonth);

		// The label starts with today's date.
		String date = DateUtils.formatDate(Calendar.getInstance().getTime(),
				"yyyy-MM-dd");
		monthText.setText(date);
		gridAdapter = new CheckDateAdapter(this);
		gridView.setAdapter(gridAdapter);

		listAdapter = new TrackListAdapter(this);

		listView.setAdapter(listAdapter);
		setTitleText(getString(R.string.my_location));

		if (mapMode) {
			listView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
		} else {
			mapView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// The right button's icon depends on the current mode, and TrackToggleClickListener
		// handles the switch.
		setRightButton(mapMode ? R.drawable.btn_track_list
				: R.drawable.btn_map, new TrackToggleClickListener(this));

		// A missing MSG_USER_ID extra leaves userId null, and that null is still passed to
		// requestTrackDays.
		userId = getIntent().getStringExtra("MSG_USER_ID");
		AppManager.getInstance().getRequester().requestTrackDays(userId);
	}

	@Override
	public void onJsonResult(int what, JSONObject jsonObject) {
		// obtainMessage stores what and the JSON in the message, so TrackHandler reads them as
		// msg.what and msg.obj.
		handler.sendMessage(handler.obtainMessage(what, jsonObject));
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_track);
		super.onCreate(savedInstanceState);
		// mapMode must be loaded before initData, which uses it to pick the visible view.
		settings = getSharedPreferences("data.settings", Context.MODE_PRIVATE);
		mapMode = settings.getBoolean("isMapView", false);

		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mapView.onPause();
		
		// commit writes synchronously, so the mode is stored before the activity can be killed
		// after pausing.
		settings.edit().putBoolean("isMapView", mapMode).commit();
		
		super.onPause();
		com.b.a.g.a(this);
	}
}
