package hzy.app.networklibrary.basbean;

/**
 * 用户信息已刷新
 */
public class RefreshUserInfoEvent {
}
