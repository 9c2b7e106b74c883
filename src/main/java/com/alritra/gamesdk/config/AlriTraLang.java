/*
 * Holds the Chinese prompt texts, billing type codes, client-ID-like keys and intent action
 * strings shared across the SDK. Every field is static final. All but LOGIN_USER_INPUT are
 * compile-time constants, so code compiled against this class copies their values in, and a change
 * here needs that code recompiled. LOGIN_USER_INPUT calls AlriTra.getSPName(), so it is computed
 * once, when this class is first initialized, and stays fixed afterwards. The -2 inside
 * CONNECT_FAILD's text equals CONNECT_FAILD_CODE, so keep the two in step.
 */
package com.alritra.gamesdk.config;

import com.alritra.gamesdk.api.AlriTra;

/**
 * 多语言静态数据
 * 
 * 
 */
public class AlriTraLang {

	//网络连接失败
	public static final String CONNECT_FAILD = "{'error':{'code':-2,'info':'网络连接失败！'}}";
	//网络连接失败错误码
	public static final int CONNECT_FAILD_CODE = -2;
	//操作超时提示
	public static final String CONNECT_TIMEOUT = "对不起，操作超时请重试！";
	//请求数据出错提示
	public static final String NOTHING_CONTENT = "对不起，请求数据出错请稍后重试！";
	//短代计费类型
	public static final String DUANDAI_PAY = "CAT_DUANDAI";
	//微信计费类型
	public static final String WX_PAY = "CAT_WEIXIN";
	//信用卡计费类型
	public static final String CREDIT_CARD_PAY = "CAT_CREDIT_CARD";
	//借记卡计费类型
	public static final String DEBIT_CARD_PAY = "CAT_DEBIT_CARD";
	//支付宝计费类型
	public static final String ALI_PAY = "CAT_ALIPAY";
	//骏网卡计费类型
	public static final String JUNNET_CARD_PAY = "CAT_JUNNET_CARD";
	//手机充值卡计费类型
	public static final String PHONE_CARD_PAY = "CAT_PHONECHARGE_CARD";
	//越南点卡
	public static final String VNPT_PAY_TYPE = "vnpt";
	//计费成功
	public static final String PAY_SUCCESS = "恭喜付费成功！";
	//放弃付费确认提示
	public static final String PAY_CONFIRM = "若不进行付费，您将无法获得更多的游戏体验，是否确认？";
	//短信计费提示
	public static final String SMS_PAY_MESSAGE = "购买商品时将收到订购短信，无需回复。";
	//短信发送广播
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	//支付方式选择
	public static final String PAY_TYPE_FAILD = "请选择正确的支付方式！";
	//短信发送超时提示
	public static final String SEND_SMS_TIMEOUT = "短信发送超时，请检查手机和该应用能否发送短信，是否重新发送短信支付？";
	//短信发送失败提示
	public static final String SEND_SMS_FAILD = "短信发送失败，请检查手机和该应用能否发送短信，是否重新发送短信支付？";
	//短信发送等待提示
	public static final String SEND_SMS_WAITING = "发送短信支付中，请稍等片刻！";
	//支付等待提示
	public static final String PAY_DISPOSE = "订单正在处理中请稍后再充值！！";
	//等待提示
	public static final String WAITING = "努力通讯中，请稍等片刻！";
	//联系人获取出错提示
	public static final String FRIEND_CONTACT = "获取联系人数据出错";
	//登录提示
	public static final String PROMPT_USER_LOGIN = "请使用正式账号登录！";
	//登录账号输入提示
	public static final String LOGIN_USER_INPUT = "手机号/邮箱/" + AlriTra.getSPName() + "ID";
	//账号密码错误
	public static final String PHONE_EMAIL_FAILD = "通行证或密码错误，请重新输入！";
	
	/**
	 * It is lower case like RDO below, and unlike the Chinese prompts around it.
	 */
	public static final String LinkYunDX = "linkyundx";

	/** 密码提示错误 **/
	public static final String PASSWORD_INPUT_ERROR = "两次密码输入不一致!";
	/** 密码格式错误 **/
	public static final String PASSWORD_FORMAT_ERROR = "密码格式错误！";
	/** 密码格式提示 **/
	public static final String PASSWORD_INPUT_HINT = "6-20个字符，必须包含字母和数字，区分大小写！";
	/**
	 * The text is identical to PASSWORD_INPUT_HINT. Equal string literals are interned, so ==
	 * between the two is true, but editing one leaves the other unchanged.
	 */
	public static final String PASSWORD_INVALID_WARN = "6-20个字符，必须包含字母和数字，区分大小写！";
	/**
	 * Despite the FORMAT in its name, the text is an empty-field prompt: the password or pass may
	 * not be empty.
	 */
	public static final String PASSWORD_INVALID_FORMAT = "密码或通行证不能为空";
	public static final String SETTING_PASSWORD_TITLE = "设置密码";
	public static final String ALTER_PASSWORD_TITLE = "修改密码";
	/**
	 * This is the same kind of empty-field prompt, worded as account or password.
	 */
	public static final String CARD_PAY_NULL = "账号或密码不能为空";
	/**
	 * Apart from CONNECT_FAILD_CODE, this is the only int here. This code gives it no unit.
	 */
	public static final int FRIEND_ITEM_HEIGHT = 50;
	public static final String LOGIN_TITLE = "账号登录";
	public static final String UPGRADE_TITLE = "账号升级";
	public static final String FRIEND_TITLE = "好友中心";
	public static final String BBS_TITLE = "论坛社区";
	public static final String STORE_TITLE = "商城购买";
	/**
	 * The name is spelled REQEUST, and references must use it as it stands.
	 */
	public static final String FRIEND_REQEUST_NO = "暂无好友请求";
	public static final String LOGIN_NO = "请先登录用户！";
	public static final String FRIEND_NO = "暂无好友";
	/**
	 * The three *_SUCCESS_REGISTER texts cover one-second registration, email binding and phone
	 * binding.
	 */
	public static final String ONE_KEY_SUCCESS_REGISTER = "恭喜一秒注册成功";
	public static final String EMAIL_SUCCESS_REGISTER = "邮箱已绑定，账户升级成功！";
	public static final String PHONE_SUCCESS_REGISTER = "手机绑定成功";
	public static final String THIRD_PAY_FAILD = "第三方支付方式出错！";
	public static final String ONE_KEY_REGISTER = "一秒注册";
	public static final String UPGRADE_ONE_KEY = "手机绑定";
	public static final String UPGRADE_EMAIL = "邮箱绑定";
	public static final String UPGRADE_ONE_KEY_BUTTON = "一键手机绑定";
	/**
	 * This is shown when the pay interface receives bad arguments, as distinct from
	 * THIRD_PAY_FAILD above.
	 */
	public static final String PAY_TYPE_ARGUMENT_FAILD = "支付接口输入参数出错！";
	/**
	 * Several action values differ from their names; for example, ACTION_UPGRADE is
	 * "com.alritra.guestUpgrade". Look actions up by value.
	 */
	public static final String ACTION_LOGIN = "com.alritra.login";
	/**
	 * Guest and regular-user password editing use two separate action strings.
	 */
	public static final String ACTION_EDIT_PWD_GUEST = "com.alritra.editGuestPassword";
	public static final String ACTION_EDIT_PWD_USER = "com.alritra.editUserPassword";
	public static final String ACTION_UPGRADE = "com.alritra.guestUpgrade";
	public static final String ACTION_FORGET_PASSWORD = "com.alritra.forgetPassword";
	public static final String ACTION_ACCOUNT_MANAGER = "com.alritra.accountmanager";
	public static final String ACTION_PAY = "com.alritra.pay";
	/**
	 * Card payment has its own action, separate from ACTION_PAY.
	 */
	public static final String ACTION_PAY_CARD = "com.alritra.cardPay";
	/**
	 * This one and ACTION_CSERVICE sit under "com.alritra.ddz.", apart from the other com.alritra
	 * actions.
	 */
	public static final String ACTION_DDZ_PAY = "com.alritra.ddz.pay";
	/**
	 * The value uses camel case, "mo9Pay", like cardPay above.
	 */
	public static final String ACTION_MO9_PAY = "com.alritra.mo9Pay";
	public static final String ACTION_CSERVICE = "com.alritra.ddz.CustomerService";
	/**
	 * Friend actions add a dotted sub-name, "friend.", under com.alritra.
	 */
	public static final String ACTION_FRIEND_LIST = "com.alritra.friend.list";
	public static final String ACTION_FRIEND_INVITE = "com.alritra.friend.invite";
	/**
	 * The value ends in upper-case "BBS", so matching is case-sensitive.
	 */
	public static final String ACTION_BBS = "com.alritra.BBS";
	/**
	 * The back_to_ values carry no com.alritra prefix, unlike the actions above.
	 */
	public static final String ACTION_CHOICE_PAYTYPE = "back_to_paytype";
	public static final String ACTION_CHOICE_PHONECARD = "back_to_phonecard";
	/**
	 * The name says CARDMONEY, but the value is "back_to_phonemoney".
	 */
	public static final String ACTION_CHOICE_CARDMONEY = "back_to_phonemoney";
	public static final String ACTION_BACK_GAME = "back_to_game";
	/**
	 * The name says YEE but the value is "com.alritra.unionPay".
	 */
	public static final String ACTION_YEE_UNION_PAY = "com.alritra.unionPay";
	
	
	/**
	 * The value is lower case, like LinkYunDX above.
	 */
	public static final String RDO = "rdo";
}
