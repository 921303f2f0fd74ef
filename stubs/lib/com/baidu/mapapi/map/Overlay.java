package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay: something BaiduMap keeps and MapView draws.
 */
public abstract class Overlay {
}
