/*
 * Three dialog kinds; BaseFragment.checkAuthState builds its prompt with state.
 */
package com.pribevan.xygj.event;

public enum DialogEvent {
	call,
	state,
	order
}
