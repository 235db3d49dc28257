package hzy.app.networklibrary.bean;

/**
 * 卡片信息
 */
public class CardInfoBean {
}
