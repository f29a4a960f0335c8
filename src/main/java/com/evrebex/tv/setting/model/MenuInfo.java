package com.evrebex.tv.setting.model;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * One node of the menu tree read from menu_tree.xml: its id, its parent and children, the
 * optional seek bar range and the (Context) constructor of the element class bound to the id.
 */
public class MenuInfo {

    /**
     * Constructor of the element view bound to this id, or null when no class is bound (sections,
     * or a missing class).
     */
    public Constructor<?> constructor;

    private String menuId;
    private MenuInfo parent;
    // Stays null until setChildes is called; the parser sets a list on every node it reads.
    private List<MenuInfo> childes;
    private int maxValue;
    private int minValue;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setParent(MenuInfo parent) {
        this.parent = parent;
    }

    public List<MenuInfo> getChildes() {
        return childes;
    }

    public void setChildes(List<MenuInfo> childes) {
        this.childes = childes;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
