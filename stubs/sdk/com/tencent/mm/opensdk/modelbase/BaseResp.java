// Stands in for the WeChat open SDK's BaseResp (a pay/sign-in service this machine can't reach): the result codes.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
