/*
 * Event class with no members that only marks itself as an IEvent.
 */
package com.pribevan.xygj.event;

public class cdshiEvent implements IEvent {

}
