// Stand-in for Tencent's open SDK (IUiListener), which cannot be had here: the callbacks of a QQ
// sign-in.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
