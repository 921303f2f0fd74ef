package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a renderer is not rebuilt. It is a plain View that
 * keeps a BaiduMap, draws its markers (icon bottom-centre on the point) and info window, and hands
 * a tap to the info window, else the top marker under it, else the map click listener.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (SDKInitializer.getContext() == null)
			SDKInitializer.initialize(context);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; the SDK's MapView pauses its map rendering here and resumes it in onResume,
	 * which the activity must forward.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : map.getOverlays())
			if (overlay instanceof Marker)
				draw(canvas, ((Marker) overlay).icon, ((Marker) overlay).getPosition(), 0);
		InfoWindow window = map.getInfoWindow();
		if (window != null)
			draw(canvas, window.image, window.position, window.yOffset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_UP)
			return true;
		int x = (int) event.getX(), y = (int) event.getY();
		InfoWindow window = map.getInfoWindow();
		if (window != null && bounds(window.image, window.position, window.yOffset).contains(x, y)) {
			if (window.listener != null)
				window.listener.onInfoWindowClick();
			return true;
		}
		for (int i = map.getOverlays().size() - 1; i >= 0; i--) {
			Overlay overlay = map.getOverlays().get(i);
			if (overlay instanceof Marker && map.markerClickListener != null
					&& bounds(((Marker) overlay).icon, ((Marker) overlay).getPosition(), 0).contains(x, y)
					&& map.markerClickListener.onMarkerClick((Marker) overlay))
				return true;
		}
		if (map.mapClickListener != null)
			map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
		return true;
	}

	private void draw(Canvas canvas, BitmapDescriptor image, LatLng position, int yOffset) {
		Drawable drawable = image == null ? null : image.getDrawable(getContext());
		if (drawable != null && position != null) {
			drawable.setBounds(bounds(image, position, yOffset));
			drawable.draw(canvas);
		}
	}

	/** Where an image sits: bottom-centre on the position, moved down by yOffset. */
	private Rect bounds(BitmapDescriptor image, LatLng position, int yOffset) {
		Drawable drawable = image == null ? null : image.getDrawable(getContext());
		if (position == null)
			return new Rect();
		int w = drawable == null ? 0 : Math.max(1, drawable.getIntrinsicWidth());
		int h = drawable == null ? 0 : Math.max(1, drawable.getIntrinsicHeight());
		Point p = map.getProjection().toScreenLocation(position);
		return new Rect(p.x - w / 2, p.y + yOffset - h, p.x - w / 2 + w, p.y + yOffset);
	}
}
