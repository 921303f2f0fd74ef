package com.pd.d5home.ui.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's widget references for AddDeviceListAdapter; the constructor only stores the
 * adapter, so the widget fields start null and are set from outside.
 */
class ViewHolder {

    TextView textView;
    EditText editText;
    Button button;
    ImageButton imageButton;
    ImageView imageView;
    CheckBox checkBox;
    final AddDeviceListAdapter owner;

    ViewHolder(AddDeviceListAdapter owner) {
        this.owner = owner;
    }
}
