/*
 * Enumerates client platform values, with Android as the single constant.
 */
package com.pd.d5home.request;

/**
 * android客户端平台定义
 */
public enum ClientPlatform {
    Android
}
