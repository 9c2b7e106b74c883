// Stand-in for the Fetion game-center open API (RequestResult), which cannot be had here: the
// status and message of a failed request.
package cn.com.fetion.openapi.gamecenter.net;

public class RequestResult {
	private final int statusCode;
	private final String resultInfo;

	public RequestResult(int statusCode, String resultInfo) {
		this.statusCode = statusCode;
		this.resultInfo = resultInfo;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	@Override
	public String toString() {
		return "RequestResult{statusCode=" + statusCode + ", resultInfo=" + resultInfo + "}";
	}
}
