package com.solvenix.dogefut18.inventory;

import com.solvenix.dogefut18.cases.Case;

/**
 * One cell of the shop or "My packs" grid. myCaseId is the owned pack's id, null for shop items.
 */
public class InventoryObject {
    public Case inventoryCase;
    public Integer myCaseId;
}
