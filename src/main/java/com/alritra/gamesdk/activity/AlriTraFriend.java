package com.alritra.gamesdk.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.alritra.gamesdk.activity.friend.AlriTraFriendList;
import com.alritra.gamesdk.activity.friend.AlriTraNewFriend;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.api.AlritraCallback;
import com.alritra.gamesdk.config.AlriTraInterface.FriendCallback;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SMSSend;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友接口（AlriTra.friend*、getRank）。Every call reports the server's reply as is: onSuccess(0,
 * reply) when result.code is 0, otherwise onFailure(code, reply).
 */
public class AlriTraFriend {
	private static final String TAG = AlriTraFriend.class.getSimpleName();

	/**
	 * @param isAgree 1 同意, 0 拒绝
	 */
	public static void friendRequestVerify(String friendId, int isAgree, FriendCallback callback) {
		AlriTraNewFriend.friendRequestVerify(friendId, String.valueOf(isAgree), reply(callback));
	}

	public static void friendDelete(String friendId, FriendCallback callback) {
		AlriTraFriendList.deleteFriend(friendId, reply(callback));
	}

	public static void friendList(FriendCallback callback) {
		AlriTraFriendList.getFriendList(reply(callback));
	}

	public static void friendRequestList(FriendCallback callback) {
		AlriTraNewFriend.getFriendRequestList(reply(callback));
	}

	/**
	 * 附近的人（服务器按 reportLBS 上报的位置查找）
	 */
	public static void friendNearby(FriendCallback callback) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		Util.sendMsg(AlriTraServer.FRIEND_NEARBY_URL, params, true, reply(callback), null);
	}

	public static void friendAdd(String friendUid, FriendCallback callback) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("friend_uid", friendUid);
		Util.sendMsg(AlriTraServer.FRIEND_NEARBY_ADD, params, true, reply(callback), null);
	}

	/**
	 * 上报通讯录，再取可邀请的联系人列表
	 */
	public static void friendContact(final FriendCallback callback) {
		JSONArray contacts = new JSONArray();
		Cursor cursor = null;
		try {
			cursor = AlriTra.getAct().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null)
					continue;
				JSONObject contact = new JSONObject();
				contact.put("name", cursor.getString(0));
				contact.put("mobile", number.replaceAll("[^0-9+]", ""));
				contacts.put(contact);
			}
		} catch (Exception e) {
			// no READ_CONTACTS permission, or no contacts provider
			e.printStackTrace();
			callback.onFailure(-1, AlriTraLang.FRIEND_CONTACT);
			return;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("contacts", contacts.toString());
		Util.sendMsg(AlriTraServer.FRIEND_CONTACT_REPORT, params, true, reply(new FriendCallback() {
			@Override
			public void onSuccess(int code, String result) {
				Bundle inviteParams = new Bundle();
				Util.packArgs(inviteParams);
				Util.sendMsg(AlriTraServer.FRIEND_SMS_INVITE, inviteParams, true, reply(callback), null);
			}

			@Override
			public void onFailure(int code, String result) {
				callback.onFailure(code, result);
			}
		}), null);
	}

	/**
	 * 给通讯录联系人发邀请短信，发出后告知服务器
	 */
	public static void sendInviteSMS(String sms, final String phoneNum, final FriendCallback callback) {
		SMSSend.sendSMS(AlriTra.getAct(), phoneNum, sms, new SMSSend.OnSMSEventListener() {
			@Override
			public void onResult(int result) {
				// 1 已发送, 0 失败, 2 超时
				if (result != 1) {
					callback.onFailure(-1, result == 2 ? "短信发送超时" : "短信发送失败");
					return;
				}
				Bundle params = new Bundle();
				Util.packArgs(params);
				params.putString("mobile", phoneNum);
				Util.sendMsg(AlriTraServer.FRIEND_CONTACT_INVITE, params, true, reply(callback), null);
			}
		});
	}

	public static void getRank(String type, String rankName, String topCount, final AlritraCallback callback) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("type", type);
		params.putString("rankName", rankName);
		params.putString("topCount", topCount);
		Util.sendMsg(AlriTraServer.FRIEND_RANK, params, true, reply(new FriendCallback() {
			@Override
			public void onSuccess(int code, String result) {
				callback.onSuccess(code, result);
			}

			@Override
			public void onFailure(int code, String result) {
				callback.onFailure(code, result);
			}
		}), null);
	}

	private static Util.RequestListener reply(final FriendCallback callback) {
		return new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onIOException(IOException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, "friend response is " + response);
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() == 0) {
					callback.onSuccess(0, response);
				} else {
					callback.onFailure(tyr.getCode(), response);
				}
			}
		};
	}
}
