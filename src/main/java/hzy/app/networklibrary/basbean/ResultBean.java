package hzy.app.networklibrary.basbean;

/**
 * 操作结果
 */
public class ResultBean {
}
