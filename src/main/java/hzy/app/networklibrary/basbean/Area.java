/*
 * Holds one node of the area tree read from JSON: a name, shown directly as the picker text, and
 * its child areas.
 */
package hzy.app.networklibrary.basbean;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * 省市区
 */
public class Area implements IPickerViewData {

    //名称
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    //下级
    private ArrayList<Area> child;

    /**
     * Returns the stored list itself, the same list OptionData adds to areaList2.
     */
    public ArrayList<Area> getChild() {
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }
}
