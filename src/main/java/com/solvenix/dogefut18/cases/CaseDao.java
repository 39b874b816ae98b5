/*
 * Holds the loaded cases for lookup through the inherited AbstractDao methods.
 */
package com.solvenix.dogefut18.cases;

import com.solvenix.dogefut18.utils.AbstractDao;

import java.util.List;

public class CaseDao extends AbstractDao<Case> {

    public CaseDao(List<Case> cases) {
        super(cases);
    }
}
