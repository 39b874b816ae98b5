/*
 * Holds per-country counts; resId and name are resource names, resolved by name when shown.
 */
package com.obvatra.fopenpack.game;

public class CountryInfo16 {
	public String resId;
	public int countryId;
	public int have;
	public int all;
	public String name;
}
