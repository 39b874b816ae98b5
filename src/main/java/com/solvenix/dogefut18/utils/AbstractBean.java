/*
 * Base for data records; code is the string key that AbstractDao indexes.
 */
package com.solvenix.dogefut18.utils;

public class AbstractBean {
    public String code;
}
