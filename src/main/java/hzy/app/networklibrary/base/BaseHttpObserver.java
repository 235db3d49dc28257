/*
 * An RxJava Subscriber for BaseResponse streams that adds next and error hooks for subclasses to
 * implement.
 */
package hzy.app.networklibrary.base;

import rx.Subscriber;

/**
 * 回调声明：子类的 next/error 参数可写为可空或非空
 */
public abstract class BaseHttpObserver<T> extends Subscriber<BaseResponse<T>> {

    public abstract void next(BaseResponse<T> t);

    public abstract void error(String errorInfo);
}
