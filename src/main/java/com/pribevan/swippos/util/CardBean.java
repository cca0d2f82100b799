/*
 * Adds the card holder's name to the card fields inherited from SwipposBean; this class gives the
 * name a setter but no getter.
 */
package com.pribevan.swippos.util;

/**
 * The card BbposManager fills from the reader and posts to BbposHandler, which reads it as a
 * SwipposBean; the card holder's name is the one field SwipposBean lacks.
 */
public class CardBean extends SwipposBean {
	private String cardHolderName;

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}
}
