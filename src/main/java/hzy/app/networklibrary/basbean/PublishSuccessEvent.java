package hzy.app.networklibrary.basbean;

/**
 * 发布成功
 */
public class PublishSuccessEvent {
}
