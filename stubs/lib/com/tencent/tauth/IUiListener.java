// Stand-in for QQ's sign-in SDK (not served): what a login answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();
}
