/*
 * Holds a login result: the token string and three 0/1 int flags for profile, password and phone
 * status.
 */
package hzy.app.networklibrary.basbean;

/**
 * 登录信息
 */
public class LoginInfoBean {

    private String token;

    /**
     * Returned as stored; null until set, and this bean neither checks nor refreshes it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    //是否完善资料(0否,1是)
    private int isPerfectInfo;

    /**
     * An unset flag reads 0, the same as no.
     */
    public int getIsPerfectInfo() {
        return isPerfectInfo;
    }

    public void setIsPerfectInfo(int isPerfectInfo) {
        this.isPerfectInfo = isPerfectInfo;
    }

    //是否设置密码(0否,1是)
    private int isSetPassword;

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    //是否绑定手机(0否,1是)
    private int isBindingPhone;

    public int getIsBindingPhone() {
        return isBindingPhone;
    }

    public void setIsBindingPhone(int isBindingPhone) {
        this.isBindingPhone = isBindingPhone;
    }
}
