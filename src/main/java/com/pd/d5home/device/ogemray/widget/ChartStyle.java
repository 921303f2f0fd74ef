/*
 * Selects how EvaluateChartView joins points: Curve uses cubic Bézier segments, Line uses straight
 * segments.
 */
package com.pd.d5home.device.ogemray.widget;

public enum ChartStyle {
	Line, Curve
}
