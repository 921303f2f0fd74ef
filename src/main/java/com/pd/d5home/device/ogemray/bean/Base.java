/*
 * Parent of the byte-record beans; each subclass supplies its own encoding in getBytes.
 */
package com.pd.d5home.device.ogemray.bean;

public abstract class Base
{
    public abstract byte[] getBytes();
}
