/*
 * Plots a map of x to y values as a line or curve chart. Each draw sorts the keys ascending and
 * places points at equal horizontal steps by index after a 20 dp left gap. It scales each y value
 * against totalValue inside chartHeight, offset down by marginTop. It also draws a horizontal
 * reference line near mid-height, with an optional value label and optional vertical grid lines.
 * Setters only store values, so a redraw waits for the next invalidate, and a touch can pick a
 * drawn point and move its y.
 */
package com.pd.d5home.device.ogemray.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pd.d5home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EvaluateChartView extends View {
	/*
	 * 数据
	 */
	HashMap<Double, Double> dataMap;
	/*
	 * 排序后的x值
	 */
	ArrayList<Double> orderedKeys;
	/*
	 * 折线图，曲线图
	 */
	public ChartStyle style = ChartStyle.Curve;
	/*
	 * 拖动著的点
	 */
	private Point draggedPoint;
	/**
	 * Starts as 100 empty slots so a touch before the first draw finds no point; onDraw replaces
	 * it with one point per key.
	 */
	private Point[] points = new Point[100];
	/*
	 * 整个图的高度
	 */
	int chartHeight = 0;
	/*
	 * y轴总共
	 */
	int totalValue = 1;
	/*
	 * 每个单位值
	 */
	int unitValue = 1;
	/*
	 * y轴
	 */
	String yLabel = "";
	/*
	 * x轴
	 */
	String xLabel;
	/*
	 * chart margin top
	 */
	int marginTop = 15;
	/*
	 * chart margin bottom
	 */
	int marginBottom = 0;
	/*
	 * 是否显示纵线
	 */
	Boolean showYLines = false;
	/*
	 * 背景
	 */
	int backgroundColor = 0;
	/*
	 * 背景
	 */
	int backgroundResId = 0;
	int ratedPower = 0;
	/*
	 * 是否显示Label
	 */
	Boolean showLabel = false;
	/*
	 * context
	 */
	Context context;

	public EvaluateChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public EvaluateChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public EvaluateChartView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Hit box for touches: a 10 px square centred on the point, so (100, 50) matches from (95, 45)
	 * to (105, 55).
	 */
	private RectF pointBounds(Point p) {
		return new RectF(p.x - 5, p.y - 5, p.x + 5, p.y + 5);
	}
	/**
	 * Uses a fresh default Paint, so the text is black at 20 px, centred on x, with y as its
	 * baseline.
	 */
	private void drawLabel(String str, int x, int y, Canvas canvas) {
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(str, x, y, paint);
	}

	/**
	 * Each neighbouring pair gets its own cubic path, with both control points at the pair's
	 * horizontal midpoint, one at each end's height, so each segment leaves and enters its points
	 * level. From (0, 100) to (40, 20) the controls are (20, 100) and (20, 20). With fewer than
	 * two points nothing is drawn.
	 */
	private void drawCurve(Point[] points, Canvas canvas, Paint myPaint) {
		Point cur = new Point();
		Point nex = new Point();
		for (int i = 0; i < points.length - 1; i++) {
			cur = points[i];
			nex = points[i + 1];
			int cX = (cur.x + nex.x) / 2;
			Point p1 = new Point();
			Point p2 = new Point();
			p1.y = cur.y;
			p1.x = cX;
			p2.y = nex.y;
			p2.x = cX;
			Path path = new Path();
			path.moveTo(cur.x, cur.y);
			path.cubicTo(p1.x, p1.y, p2.x, p2.y, nex.x, nex.y);// 三次贝塞尔
			canvas.drawPath(path, myPaint);
		}
	}

	/**
	 * Scales each value as a share of totalValue and measures it up from the bottom of the plot.
	 * With bh 200, totalValue 1000 and a value of 250, y is 200 - 50 + marginTop 15 = 165. Values
	 * above totalValue land above marginTop. xs must hold one entry per key.
	 */
	private Point[] computePoints(ArrayList<Double> keys,
			HashMap<Double, Double> dataMap, ArrayList<Integer> xs,
			int totalValue, int bh) {
		Point[] ps = new Point[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			double val = dataMap.get(keys.get(i));
			double temp = val / totalValue;
			int y = bh - (int) (bh * temp);
			ps[i] = new Point(xs.get(i), y + marginTop);
		}
		return ps;
	}

	/**
	 * Joins neighbouring points with straight segments; fewer than two points draw nothing.
	 */
	private void drawLines(Point[] points, Canvas canvas, Paint myPaint) {
		Point cur = new Point();
		Point nex = new Point();
		for (int i = 0; i < points.length - 1; i++) {
			cur = points[i];
			nex = points[i + 1];
			canvas.drawLine(cur.x, cur.y, nex.x, nex.y, myPaint);
		}
	}
	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Selection sort into ascending order. A null map returns null, which onDraw treats as no
	 * data, and an empty map returns an empty list.
	 */
	public ArrayList<Double> sortedKeys(HashMap<Double, Double> unsortedMap) {
		ArrayList<Double> keys = new ArrayList<Double>();
		if (unsortedMap != null) {
			for (Map.Entry<Double, Double> e : unsortedMap.entrySet()) {
				keys.add(e.getKey());
			}
			for (int i = 0; i < keys.size(); i++) {
				double minValue = keys.get(i);
				int minIndex = i;
				for (int j = i + 1; j < keys.size(); j++) {
					if (keys.get(j) < minValue) {
						minValue = keys.get(j);
						minIndex = j;
					}
				}
				// replace
				keys.set(minIndex, keys.get(i));
				// minValue is written last, so when the minimum is already at i the slot keeps its
				// own value.
				keys.set(i, minValue);
			}
			return keys;
		} else {
			return null;
		}
	}

	/**
	 * edgl and yLabel are stored but the drawing code never reads them.
	 */
	public void setData(HashMap<Double, Double> dataMap, int totalvalue,
			int pjvalue, String xstr, String ystr, int edgl, Boolean ylineshow, boolean showLabel) {
		// Only stores values; nothing here redraws the view.
		this.dataMap = dataMap;
		this.totalValue = totalvalue;
		this.unitValue = pjvalue;
		this.xLabel = xstr;
		this.yLabel = ystr;
		this.ratedPower = edgl;
		this.showYLines = ylineshow;
		this.showLabel = showLabel;
	}

	/**
	 * Stays 0 until the first draw derives it, unless it was set earlier.
	 */
	public int getBheight() {
		return this.chartHeight;
	}

	public int getChartBackgroundColor() {
		return this.backgroundColor;
	}

	public Boolean getIsylineshow() {
		return this.showYLines;
	}

	public HashMap<Double, Double> getMap() {
		return this.dataMap;
	}

	public int getMarginb() {
		return this.marginBottom;
	}

	public int getMargint() {
		return this.marginTop;
	}

	public ChartStyle getMstyle() {
		return this.style;
	}

	public int getPjvalue() {
		return this.unitValue;
	}

	public int getResid() {
		return this.backgroundResId;
	}

	public int getTotalvalue() {
		return this.totalValue;
	}

	public String getXstr() {
		return this.xLabel;
	}

	public String getYstr() {
		return this.yLabel;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Zero counts as unset, so a fully transparent color cannot be chosen through this field.
		if (this.backgroundColor != 0) {
			setbg(backgroundColor);
		}
		// Applied after the color, so the resource id wins when both are set.
		if (this.backgroundResId != 0) {
			this.setBackgroundResource(backgroundResId);
		}
		// Re-sorted on every draw, so edits to the shared map show up on the next redraw.
		orderedKeys = sortedKeys(this.dataMap);
		int height = this.getHeight();
		// Latched once: later size or marginBottom changes are ignored until setBheight(0) clears
		// it.
		if (chartHeight == 0) {
			chartHeight = (height - marginBottom);
		}

		int width = this.getWidth();
		int leftGap = dp2px(context, 20);
		// Guards the division below, and the field keeps 1 afterwards.
		if (unitValue == 0) {
			unitValue = 1;
		}

		// Number of units on the y axis, at least 1.
		int cishu = totalValue / unitValue;
		if (cishu == 0) {
			cishu = 1;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getResources().getColor(R.color.evalute_line));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		// The reference line sits cishu / 2 units up, in integer steps. With chartHeight 300,
		// cishu 10 gives 300 - 30 * 5 + 15 = 165, the midpoint. cishu 3 gives 300 - 100 * 1 + 15 =
		// 215, and cishu 1 puts the line on the bottom edge.
		canvas.drawLine(leftGap, chartHeight - (chartHeight / cishu) * (cishu / 2)
				+ marginTop, width, chartHeight - (chartHeight / cishu)
				* (cishu / 2) + marginTop, paint);
		if(showLabel){
			// The label shows half of totalValue by integer division, with a w suffix, at a fixed
			// 35 px x and the line's y as baseline.
			drawLabel((totalValue/2)+"w", 35,
				chartHeight - (chartHeight / cishu) * (cishu / 2) + marginTop,
				canvas);
		}
		
		ArrayList<Integer> xs = new ArrayList<Integer>();
		paint.setColor(Color.GRAY);

		if (orderedKeys != null) {

			for (int i = 0; i < orderedKeys.size(); i++) {
				// x depends only on the index, not the key. Width 1080, leftGap 55 and five keys
				// give a step of 1025 / 5 = 205, so x runs 55, 260, 465, 670, 875, and the last
				// point stays one step short of the right edge.
				xs.add(leftGap + (width - leftGap) / orderedKeys.size() * i);
				if (showYLines) {
					canvas.drawLine(leftGap + (width - leftGap) / orderedKeys.size()
							* i, marginTop,
							leftGap + (width - leftGap) / orderedKeys.size() * i,
							chartHeight + marginTop, paint);
				}
			}

			points = computePoints(orderedKeys, dataMap, xs, totalValue,
					chartHeight);
			paint.setColor(context.getResources().getColor(R.color.evalute_lan));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			// Any style other than Curve is drawn with straight lines.
			if (style == ChartStyle.Curve) {
				drawCurve(points, canvas, paint);
			} else {
				drawLines(points, canvas, paint);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every point is checked, so where hit boxes overlap the last match wins.
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null && pointBounds(points[i]).contains(event.getX(), event.getY())) {
					System.out.println("-yes-" + i);
					draggedPoint = points[i];
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (draggedPoint != null) {
				// Changes only the cached Point's y; dataMap is not changed.
				draggedPoint.y = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			draggedPoint = null;
			break;
		}
		// Returning true for every action keeps the move and up events coming after a down.
		return true;
	}

	/**
	 * A positive height overrides the derived one; 0 makes the next draw derive it again.
	 */
	public void setBheight(int height) {
		this.chartHeight = height;
	}

	public void setChartBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public void setEDGL(int edgel) {
		this.ratedPower = edgel;
	}

	public void setIsylineshow(Boolean isylineshow) {
		this.showYLines = isylineshow;
	}

	public void setMap(HashMap<Double, Double> map) {
		this.dataMap = map;
	}

	public void setMarginb(int marginb) {
		this.marginBottom = marginb;
	}

	public void setMargint(int margint) {
		this.marginTop = margint;
	}

	public void setMstyle(ChartStyle mstyle) {
		this.style = mstyle;
	}

	public void setPjvalue(int pjvalue) {
		this.unitValue = pjvalue;
	}

	public void setResid(int resid) {
		this.backgroundResId = resid;
	}

	public void setTotalvalue(int totalvalue) {
		this.totalValue = totalvalue;
	}

	public void setXstr(String xstr) {
		this.xLabel = xstr;
	}

	public void setYstr(String ystr) {
		this.yLabel = ystr;
	}

	public void setbg(int bgcolor) {
		setBackgroundColor(bgcolor);
	}

}
