// Replacement for afinal's request callback: the answer body on success, or the failure with its
// HTTP status (0 when no answer came). Both are called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
