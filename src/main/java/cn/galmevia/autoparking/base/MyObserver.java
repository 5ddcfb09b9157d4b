/*
 * Subscriber that receives a parsed response and screens BaseResponse result codes. It forwards
 * success to a MyCallBack and failure to a MyErrorCallBack; with no error callback it instead
 * clears the loading flag and toasts on its view model. The view model is held weakly so a
 * finished screen can be collected, and every UI step returns quietly once it is gone.
 */
package cn.galmevia.autoparking.base;

import android.text.TextUtils;

import io.reactivex.FlowableSubscriber;

import java.lang.ref.WeakReference;

import org.reactivestreams.Subscription;

public class MyObserver<T extends Object> implements FlowableSubscriber<T> {

    private final String TAG = MyObserver.class.getSimpleName();

    private WeakReference<BaseViewModel> reference = null;
    Subscription subscription;
    MyCallBack<T> callBack = null;
    MyErrorCallBack errorCallBack = null;

    public MyObserver(BaseViewModel viewModel) {
        reference = new WeakReference<>(viewModel);
    }

    public MyObserver(BaseViewModel viewModel, MyCallBack<T> callBack) {
        this.callBack = callBack;
        reference = new WeakReference<>(viewModel);
    }

    public MyObserver(BaseViewModel viewModel, MyCallBack<T> callBack, MyErrorCallBack errorCallBack) {
        this.callBack = callBack;
        reference = new WeakReference<>(viewModel);
        setErrorCallBack(errorCallBack);
    }


    public MyObserver<T> setCallBack(MyCallBack<T> callBack) {
        this.callBack = callBack;
        return this;
    }

    public MyObserver<T> setErrorCallBack(MyErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
        return this;
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        subscription.request(Integer.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // Results 0 and 300000 count as success. Any other code, e.g. 500, goes to errorCallBack
        // with its code and reason, or, without one, clears the loading flag and toasts the
        // reason; in both cases the item never reaches callBack.
        if (t instanceof BaseResponse) {
            BaseResponse baseBean = (BaseResponse) t;
            if (baseBean.getResult() != 0 && baseBean.getResult() != 300000) {
                if (errorCallBack != null) {
                    errorCallBack.onError(baseBean.getResult(), baseBean.getReason());
                } else {
                    dissLoadingDialog();
                    showToast(baseBean.getReason());
                }
                return;
            }
        }
        try {
            // callBack may be attached after capture has subscribed; an item arriving while it is
            // still null is dropped.
            if (callBack != null) {
                callBack.onNext(t);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        } finally {
            // Cancelled after the first item handled here, so later items are not delivered.
            subscription.cancel();
        }
    }

    private void dissLoadingDialog() {
        BaseViewModel baseViewModel = reference.get();
        if (baseViewModel == null) {
            return;
        }
        baseViewModel.waitUiLiveData.setValue(false);
    }

    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BaseViewModel baseViewModel = reference.get();
        if (baseViewModel == null) {
            return;
        }
        baseViewModel.showToast(msg);
    }

    @Override
    public void onError(Throwable e) {
        // The loading flag is cleared and the subscription cancelled even when the view model is
        // gone; only the hand-off to ErrorUtils needs it alive.
        BaseViewModel baseViewModel = reference.get();
        dissLoadingDialog();
        subscription.cancel();
        if (baseViewModel == null) {
            return;
        }
        e.printStackTrace();
        baseViewModel.waitUiLiveData.setValue(false);
        ErrorUtils.paserError(baseViewModel.getApplication(), e, errorCallBack);
    }

    @Override
    public final void onComplete() {

    }

}
