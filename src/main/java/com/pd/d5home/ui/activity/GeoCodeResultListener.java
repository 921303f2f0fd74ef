/*
 * Receives forward geocoding results for the map activity. A failed or empty lookup shows a
 * no-result toast, and a found location is handed to the activity to display. Reverse geocoding
 * results are ignored.
 */
package com.pd.d5home.ui.activity;

import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pd.d5home.R;

class GeoCodeResultListener implements OnGetGeoCoderResultListener{
	
	final ShowLocationMapActivity activity;
	
	GeoCodeResultListener(ShowLocationMapActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The null check comes before the error field is read, so both a missing result and a
        // failed one stop at the toast and never reach getLocation.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_result,
                    Toast.LENGTH_LONG).show();
            return;
        }
        LatLng p = result.getLocation();
        activity.showLocation(p);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        
        
    }
}
