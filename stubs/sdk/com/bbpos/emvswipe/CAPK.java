/*
 * Stand-in for the BBPOS EmvSwipe SDK's CAPK (a card authority public key record); only named by
 * listener methods.
 */
package com.bbpos.emvswipe;

public class CAPK {
}
