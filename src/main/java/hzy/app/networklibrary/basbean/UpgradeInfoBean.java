/*
 * Holds the newest version number and its download address, both exposed read-only through
 * getters.
 */
package hzy.app.networklibrary.basbean;

/**
 * 版本更新信息
 */
public class UpgradeInfoBean {

    //最新版本号
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    //下载地址
    private String url;

    public String getUrl() {
        return url;
    }
}
