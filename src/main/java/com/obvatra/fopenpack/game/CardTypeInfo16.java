/*
 * Holds a card type's code and image id, with have/all counts that stay 0 until the caller sets
 * them.
 */
package com.obvatra.fopenpack.game;

public class CardTypeInfo16 {
	public CardTypeInfo16(String card, int resId) {
		this.card = card;
		this.resId = resId;
	}

	public String card;
	public int resId;
	public int have;
	public int all;
}
