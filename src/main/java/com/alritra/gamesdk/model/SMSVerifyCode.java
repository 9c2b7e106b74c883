/*
 * Wraps the result of an SMS verification-code request in a single result field, whose inner type
 * carries the code, message, phone number and user and game ids. SMSVerifyinfo is a non-static
 * inner class, so it can only be created through an SMSVerifyCode instance.
 */
package com.alritra.gamesdk.model;

public class SMSVerifyCode {
   
	/**
	 * Stays null after the no-argument constructor until it is assigned.
	 */
	public SMSVerifyinfo result;

	public SMSVerifyCode(SMSVerifyinfo result) {
		super();
		this.result = result;
	}

	public SMSVerifyCode() {
		super();
	}

	@Override
	public String toString() {
		return "SMSVerifyCode [result=" + result + "]";
	}
	
	/**
	 * 短信验证码
	 */
	public class SMSVerifyinfo{//短信验证码返回信息
		public String vcode;//验证码
		public String info;//提示信息
		public String mobile;//手机号
		public String userId;//玩家用户ID
		public String clientId;
		public String appId;//游戏ID
		/**
		 * The numeric status is an int, so it reads as 0 when never set, which looks the same as
		 * an explicit 0.
		 */
		public int code;

		/**
		 * Arguments are stored as given, in the same order as the fields, with no validation.
		 */
		public SMSVerifyinfo(String vcode, String info, String mobile,
				String userId, String clientId, String appId, int code) {
			super();
			this.vcode = vcode;
			this.info = info;
			this.mobile = mobile;
			this.userId = userId;
			this.clientId = clientId;
			this.appId = appId;
			this.code = code;
		}
		public SMSVerifyinfo() {
			super();
		}
		@Override
		public String toString() {
			return "SMSVerifyinfo [vcode=" + vcode + ", info=" + info
					+ ", mobile=" + mobile + ", userId=" + userId
					+ ", clientId=" + clientId + ", appId=" + appId
					+ ", code=" + code + "]";
		}

		
	}
}
