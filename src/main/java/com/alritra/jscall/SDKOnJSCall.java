/*
 * Declares the single callback through which bridge commands reach Java.
 */
package com.alritra.jscall;

/**
 * Receives the commands a web pay page sends through the JS bridge (a JSON text such as
 * {"cmd":{"action":"CloseWindow"}}).
 */
public interface SDKOnJSCall {
	void OnJSCmd(String cmd);
}
