/*
 * Adds nothing to Near, but gives LifeGridViewAdapter a distinct list type to accept.
 */
package com.pribevan.xygj.model;

public class Service extends Near {
}
