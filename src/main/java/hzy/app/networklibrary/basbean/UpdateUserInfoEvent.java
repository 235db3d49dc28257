package hzy.app.networklibrary.basbean;

/**
 * 用户资料已修改
 */
public class UpdateUserInfoEvent {
}
