// Stand-in for China Telecom's Egame pay SDK (EgamePayListener), which cannot be had here: the
// callbacks for a payment.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
