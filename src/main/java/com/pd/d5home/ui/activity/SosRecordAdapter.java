/*
 * Supplies one row per SOS record held by the record screen, showing name, address, time and
 * avatar. Each row gets a click listener that carries its own record. Count and items read the
 * activity's records list directly.
 */
package com.pd.d5home.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.entity.SosRecordEntity;
import com.pd.d5home.net.RestApi;

class SosRecordAdapter extends BaseAdapter {

	final SosRecordActivity activity;

	SosRecordAdapter(SosRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SosRecordEntity record = activity.records.get(position);
		// Each call inflates a fresh row, so the click listener is attached again every time.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.sos_list_item, parent, false);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		String nickName = record.getNickname();
		// When both "+" and "-" appear anywhere in the nickname, only the text after the first "-"
		// is shown. For example, "+12-abc" shows "abc" and "a-b+c" shows "b+c".
		if (nickName.contains("+") && nickName.contains("-")) {
			tvName.setText(nickName.substring(nickName.indexOf("-") + 1));
		} else {
			tvName.setText(nickName);
		}
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		tvAddress.setText(record.getAddress());
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		tvTime.setText(record.getTime());
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivHead);
		// An empty or null header path falls back to the default head image; otherwise the path is
		// appended to the REST host URL.
		if (!TextUtils.isEmpty(record.getHeader())) {
			String url = RestApi.getHostUrl() + record.getHeader();
			ImageLoader.getInstance().displayImage(url, iv,
					activity.imageOptions);
		} else {
			iv.setImageResource(R.drawable.defult_head);
		}
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rlSos);

		rl.setOnClickListener(new SosRecordClickListener(this, record));

		return convertView;
	}
}
