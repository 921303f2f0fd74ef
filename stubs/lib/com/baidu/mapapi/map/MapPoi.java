package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's point of interest: the stand-in map has none, so it is never
 * passed to OnMapClickListener.onMapPoiClick.
 */
public class MapPoi {
}
