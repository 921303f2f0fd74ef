/*
 * Operation codes passed by ordinal to deleteDevice, with del as 0 and init as 1, so their order
 * matters.
 */
package com.pd.d5home.device.ogemray.activity;

public enum DeviceOperation {
    del,
    init
}
