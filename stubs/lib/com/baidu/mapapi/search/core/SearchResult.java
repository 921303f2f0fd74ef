package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's search result base: its error code.
 */
public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
