/*
 * Base record carrying a string code, which AbstractDao16 uses as its lookup key.
 */
package com.obvatra.fopenpack.game;

public class AbstractBean16 {
	public String code;
}
