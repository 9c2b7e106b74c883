// Stand-in for Lenovo's single-player pay SDK (IPayResultCallback), which cannot be had here: the
// result of a payment.
package com.lenovo.paysdk;

public interface IPayResultCallback {
	void onPayResult(ResultBean result);

	class ResultBean {
		private final boolean success;
		private final int detailCode;
		private final int type;

		ResultBean(boolean success, int detailCode, int type) {
			this.success = success;
			this.detailCode = detailCode;
			this.type = type;
		}

		public boolean isSuccess() {
			return success;
		}

		public int getDetailCode() {
			return detailCode;
		}

		public int getType() {
			return type;
		}
	}
}
