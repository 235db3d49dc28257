/*
 * Carries a WeChat Pay result: the tag attached when the order was placed, the payment type and
 * the result code. extData lets a receiver match the result to its own order.
 */
package hzy.app.networklibrary.basbean;

/**
 * 微信支付结果
 */
public class WxPayEvent {

    //下单时带的标识
    private String extData;

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    //支付类型(1微信)
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //结果码(0成功,-2取消)
    private int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
