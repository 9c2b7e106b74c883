// Stand-in for China Telecom's Egame service tool (ExitCallBack), which cannot be had here: the
// answer to the exit prompt.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
