package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's projection: a flat projection around the map status target,
 * 256 * 2^zoom pixels to 360 degrees, the target at the centre of the view.
 */
public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		MapStatus status = map.getMapStatus();
		double scale = scale(status);
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (point.longitude - status.target.longitude) * scale),
				(int) Math.round(map.view.getHeight() / 2.0 - (point.latitude - status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		MapStatus status = map.getMapStatus();
		double scale = scale(status);
		return new LatLng(status.target.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
				status.target.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
	}

	private static double scale(MapStatus status) {
		return 256 * Math.pow(2, status.zoom) / 360;
	}
}
