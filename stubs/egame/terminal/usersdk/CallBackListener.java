// Stand-in for China Telecom's Egame user SDK (CallBackListener), which cannot be had here: the
// callbacks for a sign-in.
package egame.terminal.usersdk;

public interface CallBackListener {
	void onSuccess(String result);

	void onFailed(int errorCode);

	void onCancel();
}
