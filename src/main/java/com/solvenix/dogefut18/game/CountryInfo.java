/*
 * Per-nation owned and total counts, with flag resource name and display name.
 */
package com.solvenix.dogefut18.game;

public class CountryInfo {
    public int have;
    public int all;
    public String fileName;
    public String name;
    public int countryId;
}
