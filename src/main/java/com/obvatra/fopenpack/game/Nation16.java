/*
 * Nation record keyed by its inherited code and also found by name through NationDao16.
 */
package com.obvatra.fopenpack.game;

public class Nation16 extends AbstractBean16 {
    public String name;
    public String cup;
}
