package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's reverse geocoding result. The app never asks for reverse
 * geocoding, so the stand-in GeoCoder never makes one; it exists for the listener's signature.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
