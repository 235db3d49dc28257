/*
 * Carries a selection flag plus a ban end time and cause, both as strings. The flag starts false
 * and both strings start null.
 */
package hzy.app.networklibrary.basbean;

/**
 * 数据bean基类
 */
public class BaseDataBean {

    //是否选中
    private boolean isSelectBase;

    /**
     * In Kotlin the isSelectBase and setSelectBase pair appears as one property named
     * isSelectBase.
     */
    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    //封号结束时间
    private String bannedEndTime;

    public String getBannedEndTime() {
        return bannedEndTime;
    }

    public void setBannedEndTime(String bannedEndTime) {
        this.bannedEndTime = bannedEndTime;
    }

    //封号原因
    private String bannedCause;

    public String getBannedCause() {
        return bannedCause;
    }

    public void setBannedCause(String bannedCause) {
        this.bannedCause = bannedCause;
    }
}
