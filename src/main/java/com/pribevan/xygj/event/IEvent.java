/*
 * Empty marker interface with no methods; cdshiEvent implements it.
 */
package com.pribevan.xygj.event;

public interface IEvent {}
