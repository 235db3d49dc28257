package hzy.app.networklibrary.basbean;

/**
 * 版本更新信息
 */
public class UpgradeInfoBean {
}
