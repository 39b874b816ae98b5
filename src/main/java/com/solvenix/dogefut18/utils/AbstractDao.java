/*
 * Keeps the given list for index access and iteration, and indexes it by code.
 */
package com.solvenix.dogefut18.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractDao<T extends AbstractBean> {

    private Map<String, T> map = new HashMap<String, T>();
    private List<T> list;


    public AbstractDao(List<T> list) {
        this.list = list;
        for (T bean : list) {
            // With duplicate codes the last bean wins; getList returns the stored list reference
            // itself.
            map.put(bean.code, bean);
        }
    }

    public T findByKey(String code) {
        return map.get(code);
    }

    public T findByIndex(int index) {
        return list.get(index);
    }

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return list.size();
    }
}
