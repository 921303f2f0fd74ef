package com.pd.d5home.entity;

import java.io.Serializable;

/**
 * One energy evaluation of a plug (history, method 110). The screens read the fields directly;
 * every value, numbers included, comes as text: time is the start in epoch seconds and
 * realtime_power the sampled powers joined by commas.
 */
public class EvaluateEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String device_id;
	public String device_name;
	public String time;
	public String evaluate_time;
	public String evaluate_score;
	public String rated_power;
	public String average_power;
	public String max_power;
	public String min_power;
	public String realtime_power;
}
