/*
 * Carries one tap to a listener. ChatRecyclerDataCustom sets requestType to the kind of tap and
 * puts the single tapped value into valueDataList.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 点击事件参数
 */
public class BaseParams {

    //事件类型
    private int requestType;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    //参数
    private ArrayList<Object> valueDataList;

    /**
     * Returns the list itself, which is null until set.
     */
    public ArrayList<Object> getValueDataList() {
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }
}
