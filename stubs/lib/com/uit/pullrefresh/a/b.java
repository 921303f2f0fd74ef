package com.uit.pullrefresh.a;

/**
 * Stand-in for the pull-to-refresh library's refresh listener: called when the list is pulled
 * down from its top.
 */
public interface b {

	/** Reload from the first page. */
	void a();
}
