/*
 * Holds the current title's icon url and name as two unchecked strings; PersonInfoBean keeps its
 * own currentIcoUrl that this class does not sync.
 */
package hzy.app.networklibrary.basbean;

/**
 * 爵位信息
 */
public class JueweiInfoBean {

    //当前爵位图标
    private String currentIcoUrl;

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    //当前爵位名称
    private String currentName;

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }
}
