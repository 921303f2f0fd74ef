/*
 * Gson type token for LinkedList<DeviceScanResult>, so a JSON array of scan results can be parsed
 * into that exact generic list type.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;

import java.util.LinkedList;

class ScanResultListType extends TypeToken<LinkedList<DeviceScanResult>> {

	final HomeActivity activity;
	
	ScanResultListType(HomeActivity activity) {
		this.activity = activity;
	}

}
