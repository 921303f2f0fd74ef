package com.pd.d5home.ui.activity;

import android.view.animation.Interpolator;

class ScrollInterpolator implements Interpolator {

	final Workspace workspace;
	private float overshoot;
	public ScrollInterpolator(Workspace workspace) {
		this.workspace = workspace;
		overshoot=1.3f;
	}
	
	public void resetOvershoot() {
        overshoot = 0f;
    }
	
	/**
     * The more pages the Workspace is being flung across, the smaller the overshoot.
     */
    public void setOvershootForPages(int pages) {
    	// The overshoot shrinks with distance. One page gives 1.3 and two pages give 0.65. Zero or
    	// a negative value keeps 1.3.
    	overshoot = pages > 0 ? 1.3f / pages : 1.3f;
    }

	@Override
	public float getInterpolation(float t) {
		// overshoot
        t -= 1.0f;
        // Overshoot curve, which is 0 at t=0 and 1 at t=1. When overshoot is 0, this reduces to
        // the cubic ease-out (t-1)^3+1.
        return t * t * ((overshoot + 1) * t + overshoot) + 1.0f;
	}

}
