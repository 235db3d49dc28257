package hzy.app.networklibrary.basbean;

/**
 * 分页数据
 */
public class BasePageInfoBean<T> {
}
