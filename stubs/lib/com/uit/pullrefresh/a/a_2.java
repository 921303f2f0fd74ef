package com.uit.pullrefresh.a;

/**
 * Stand-in for the pull-to-refresh library's load-more listener: called when the list is scrolled
 * past its last item.
 */
public interface a_2 {

	/** Load the next page. */
	void a();
}
