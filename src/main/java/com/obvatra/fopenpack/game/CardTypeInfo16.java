package com.obvatra.fopenpack.game;

/**
 * have and all start at 0 and are filled in after construction.
 */
public class CardTypeInfo16 {
	public CardTypeInfo16(String c, int r) {
		card = c;
		resId = r;
	}

	public String card;
	public int resId;
	public int have;
	public int all;
}
