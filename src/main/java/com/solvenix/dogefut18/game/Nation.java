/*
 * A nation record; PlayerService uses its inherited code as the numeric nation id.
 */
package com.solvenix.dogefut18.game;

import com.solvenix.dogefut18.utils.AbstractBean;

public class Nation extends AbstractBean {
    public String name;
    public String cup;
}
