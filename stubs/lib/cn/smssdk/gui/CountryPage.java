package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the SMS sign-in service's country page: a dialog listing the countries of the
 * smssdk_country_group_a..z arrays (rows "name,dial code,id,MCCs,phone pattern"), the current one
 * checked. A pick is handed to the callback as afterEvent(EVENT_COUNTRY_SELECTED,
 * SMSSDK.RESULT_COMPLETE, row); a null callback only closes the dialog.
 */
public class CountryPage {
	public static final int EVENT_COUNTRY_SELECTED = 1;

	private String countryId;
	private HashMap<String, String> rules;

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/** Dial code to phone pattern; when set, only countries with a pattern are listed. */
	public void setCountryRuls(HashMap<String, String> rules) {
		this.rules = rules;
	}

	public void show(Context context, final EventHandler callback) {
		final List<String[]> countries = new ArrayList<String[]>();
		for (char c = 'a'; c <= 'z'; c++) {
			int id = context.getResources().getIdentifier("smssdk_country_group_" + c, "array",
					context.getPackageName());
			if (id == 0)
				continue;
			for (String entry : context.getResources().getStringArray(id)) {
				String[] row = entry.split(",");
				if (row.length > 2 && (rules == null || rules.containsKey(row[1])))
					countries.add(row);
			}
		}
		String[] names = new String[countries.size()];
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = countries.get(i)[0] + " +" + countries.get(i)[1];
			if (countries.get(i)[2].equals(countryId))
				checked = i;
		}
		new AlertDialog.Builder(context).setSingleChoiceItems(names, checked,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null)
							callback.afterEvent(EVENT_COUNTRY_SELECTED, SMSSDK.RESULT_COMPLETE,
									countries.get(which));
					}
				}).show();
	}
}
