package com.pd.d5home.device.ogemray.bean;
