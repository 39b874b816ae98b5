package com.solvenix.dogefut18.sbc;

/**
 * At least the given number of TOTW cards; 11 means the whole squad.
 */
public class ExactlyTotwRequirement extends MinTotwRequirement {
    public ExactlyTotwRequirement(int count) {
        super(count);
    }
}
