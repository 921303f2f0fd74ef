/*
 * Three-step progress indicator: setStep enlarges the chosen step's label to 18dip and gives it
 * the add_step_y icon, while the other two get 12dip text and add_step_n. The views it changes are
 * bound once in the attribute constructor.
 */
package com.pd.d5home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pd.d5home.R;

public class AddDeviceStep  extends LinearLayout {
	
	private Context context;
	
	private TextView step0Text;
	private TextView step1Text;
	private TextView step2Text;
	
	private ImageView step0Icon;
	private ImageView step1Icon;
	private ImageView step2Icon;

	/**
	 * This constructor neither inflates the layout nor binds the step views, so setStep may only
	 * be called on instances built with attributes.
	 */
	public AddDeviceStep(Context context) {
		super(context);
		
	}

	public AddDeviceStep(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		// Inflated straight into this LinearLayout, so the step views become its children and the
		// findViewById calls below can locate them.
		LayoutInflater.from(context).inflate(
				R.layout.add_device_step,
				this);
		
		step0Text = (TextView) findViewById(R.id.tvStep0);
		step1Text = (TextView) findViewById(R.id.tvStep1);
		step2Text = (TextView) findViewById(R.id.tvStep2);
		
		step0Icon = (ImageView) findViewById(R.id.ivStep0);
		step1Icon = (ImageView) findViewById(R.id.ivStep1);
		step2Icon = (ImageView) findViewById(R.id.ivStep2);

	}

	/**
	 * A step other than 0, 1 or 2 matches no case and leaves the indicator unchanged.
	 */
	public void setStep(int step) {
		switch(step)
		{
		case 0:
			step0Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			step1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			step2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			
			step0Icon.setImageResource(R.drawable.add_step_y);
			step1Icon.setImageResource(R.drawable.add_step_n);
			step2Icon.setImageResource(R.drawable.add_step_n);
			
			
			break;
			
		case 1:
			step0Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			step1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			step2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			
			step0Icon.setImageResource(R.drawable.add_step_n);
			step1Icon.setImageResource(R.drawable.add_step_y);
			step2Icon.setImageResource(R.drawable.add_step_n);
			
			break;
			
		case 2:
			step0Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			step1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			step2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			
			step0Icon.setImageResource(R.drawable.add_step_n);
			step1Icon.setImageResource(R.drawable.add_step_n);
			step2Icon.setImageResource(R.drawable.add_step_y);
			
			break;
		}
		
		
	}

	
}
