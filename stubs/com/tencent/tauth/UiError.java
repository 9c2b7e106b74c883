// Stand-in for Tencent's open SDK (UiError), which cannot be had here: an error a QQ call reports.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
