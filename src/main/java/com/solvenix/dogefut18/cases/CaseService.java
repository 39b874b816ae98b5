package com.solvenix.dogefut18.cases;

import java.util.List;

public class CaseService {

    private final CaseDao caseDao;

    public CaseService(CaseDao caseDao) {
        this.caseDao = caseDao;
    }

    /**
     * Every pack, case and scratch in file order; callers filter by type and hidden.
     */
    public List<Case> getCases() {
        return caseDao.getList();
    }

    /**
     * Null for an unknown code.
     */
    public Case getCaseByCode(String code) {
        return caseDao.findByKey(code);
    }
}
