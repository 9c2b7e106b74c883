/*
 * Holds the response of the diamond purchase call as plain public fields: a command string, a
 * result with the order and charge details, and an error with code and message. The three nested
 * types are non-static inner classes, so each instance is tied to an enclosing DiamondInfo2Buy
 * object, and the toString methods produce readable text for logging.
 */
package com.alritra.gamesdk.model;

/**
 * Either result or error may be null, since the no-argument constructor sets neither and nothing
 * checks which one is present.
 */
public class DiamondInfo2Buy {
	
	public String cmd;//command监听说明

	public DiamondInfo2BuyResult result;//钻石购买接口的结果定义
	
	public DiamondInfo2Error error;//错误信息
	
	/**
	 * Stores the given references as they are; none of them is copied or checked for null.
	 */
	public DiamondInfo2Buy(String cmd, DiamondInfo2BuyResult result,
			DiamondInfo2Error error) {
		super();
		this.cmd = cmd;
		this.result = result;
		this.error = error;
	}

	public DiamondInfo2Buy() {
		super();
	}

	@Override
	public String toString() {
		return "DiamondInfo2Buy [cmd=" + cmd + ", result=" + result
				+ ", error=" + error + "]";
	}

	/**
	 * As a non-static inner class it needs an outer instance to construct, as in outer.new
	 * DiamondInfo2BuyResult().
	 */
	public class DiamondInfo2BuyResult{
		public int	userId	;
		public int	appId	;
		public String	appInfo	;
		public String  clientId;
		public String  diamondId;
		public String  diamondPrice;
		public String  diamondCount;
		public String  diamondName;
		public String  platformOrderId;
		/**
		 * chargeTotal is an int while diamondPrice and diamondCount are strings, so any arithmetic
		 * across them needs parsing first.
		 */
		public int  chargeTotal;
		public String  chargeType;
		/**
		 * The charge details sit in their own object, so chargeData can be null when the order
		 * needs no extra charge information.
		 */
		public ChargeData  chargeData;//(Object)	充值信息

		public DiamondInfo2BuyResult(int userId, int appId, String appInfo,
				String clientId, String diamondId, String diamondPrice,
				String diamondCount, String diamondName,
				String platformOrderId, int chargeTotal, String chargeType,
				ChargeData chargeData) {
			super();
			this.userId = userId;
			this.appId = appId;
			this.appInfo = appInfo;
			this.clientId = clientId;
			this.diamondId = diamondId;
			this.diamondPrice = diamondPrice;
			this.diamondCount = diamondCount;
			this.diamondName = diamondName;
			this.platformOrderId = platformOrderId;
			this.chargeTotal = chargeTotal;
			this.chargeType = chargeType;
			this.chargeData = chargeData;
		}
		public DiamondInfo2BuyResult() {
			super();
		}
		@Override
		public String toString() {
			return "DiamondInfo2BuyResult [userId=" + userId + ", appId="
					+ appId + ", appInfo=" + appInfo + ", clientId="
					+ clientId + ", diamondId=" + diamondId
					+ ", diamondPrice=" + diamondPrice + ", diamondCount="
					+ diamondCount + ", diamondName=" + diamondName
					+ ", platformOrderId=" + platformOrderId
					+ ", chargeTotal=" + chargeTotal + ", chargeType="
					+ chargeType + ", chargeData=" + chargeData + "]";
		}

		
	}

	/**
	 * Groups SMS-order, device-store and signed-order fields in one flat type; which ones are
	 * filled depends on the charge channel, so unset fields stay null.
	 */
	public class ChargeData{//充值信息
	   public String issms;
	   public String orderVerifyPhone;
	   public String msgOrderCode;
	   public String orderPhone;
	   public String orderChannel;
	   public String orderProdCode;
	   public String orderProdName;
	   public String oppoCount;
	   public String oppoProdName;
       public String vivoOrder;
       public String vivoSignature;//vivo签名
	   public String amount;
	   public String  rate;
	   public String  productId;
	   public String  productName;
	   public String  notifyUrl;
	   public String  userID;
	   public String  applicationID;
	   public String  requestId;
	   public String  userName;
	   public String  sign;
	   public String  productDesc;

	   /**
	    * Parameter order differs from field order: vivoOrder and vivoSignature come after
	    * notifyUrl, so positional callers must follow this signature, not the field list.
	    */
	   public ChargeData(String issms, String orderVerifyPhone,
			String msgOrderCode, String orderPhone, String orderChannel,
			String orderProdCode, String orderProdName, String oppoCount,
			String oppoProdName, String amount, String rate, String productId,
			String productName, String notifyUrl, String vivoOrder,
			String vivoSignature, String userID, String applicationID,
			String requestId, String userName, String sign,
			String productDesc) {
		super();
		this.issms = issms;
		this.orderVerifyPhone = orderVerifyPhone;
		this.msgOrderCode = msgOrderCode;
		this.orderPhone = orderPhone;
		this.orderChannel = orderChannel;
		this.orderProdCode = orderProdCode;
		this.orderProdName = orderProdName;
		this.oppoCount = oppoCount;
		this.oppoProdName = oppoProdName;
		this.vivoOrder = vivoOrder;
		this.vivoSignature = vivoSignature;
		this.amount = amount;
		this.rate = rate;
		this.productId = productId;
		this.productName = productName;
		this.notifyUrl = notifyUrl;
		this.userID = userID;
		this.applicationID = applicationID;
		this.requestId = requestId;
		this.userName = userName;
		this.sign = sign;
		this.productDesc = productDesc;
	}
	public ChargeData() {
		super();
	}
	/**
	 * The text lists only issms, orderVerifyPhone, msgOrderCode, orderPhone and orderChannel, so
	 * the signature, amount and product fields never appear in logs made with it.
	 */
	@Override
	public String toString() {
		return "ChargeData [issms=" + issms + ", orderVerifyPhone="
				+ orderVerifyPhone + ", msgOrderCode=" + msgOrderCode
				+ ", orderPhone=" + orderPhone + ", orderChannel="
				+ orderChannel + "]";
	}

	}


	/**
	 * Also a non-static inner class, so it is created through an outer DiamondInfo2Buy instance.
	 */
	public class DiamondInfo2Error{//错误信息定义
		public String code;//错误代码
		public String info;//当出现系统错误时，用户看到的错误信息

		public DiamondInfo2Error(String code, String info) {
			super();
			this.code = code;
			this.info = info;
		}
		public DiamondInfo2Error() {
			super();
		}
		@Override
		public String toString() {
			return "DiamondInfo2Error [code=" + code + ", info=" + info + "]";
		}

		
	}
	
}
