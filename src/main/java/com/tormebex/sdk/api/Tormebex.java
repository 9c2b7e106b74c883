/*
 * Static entry point that a game calls for Facebook features, account login, Google Play billing
 * and retrying stored VNPT payments. Most methods just pass their callback on to TormebexFaceBook,
 * LoginInterface or GoogleplayBilling. init must run first, because it stores the activity that
 * settingNetWork, saveImageToGallery and getGooglePlayOrderProduct use; scoreRun uses AlriTra's
 * activity instead. The class has logic of its own in two places: vnptSupplement, which resends
 * the first stored payment record to the server and tracks failures in the static fields, and
 * getGooglePlayOrderProduct, which fetches a billing key before starting setup. Several wrappers
 * swallow exceptions, so a failing call may never reach its callback.
 */
package com.tormebex.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tormebex.googleplay.trivialdrive.util.TormebexThirdPayDB;
import com.alritra.gamecenter.android.third.GoogleplayBilling;
import com.alritra.gamecenter.android.third.TormebexFaceBook;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tormebex {

	/**
	 * Set by init and null until then, so any method that uses it throws a NullPointerException if
	 * called before init.
	 */
	private static Activity _act = null;

	/**
	 * The static fields below hold the columns of the record that vnptSupplement is resending; the
	 * server listener reads them only when the response arrives, so a second call before then
	 * changes which order gets deleted or rewritten.
	 */
	private static String Amount = "";
	private static String AmountMD5 = "";// 签名
	private static String status = ""; // 支付状态
	private static String appId = ""; // 游戏ID
	private static String authorCode = ""; // 手机软件身份验证码字符串
	private static String appInfo = ""; // 游戏的其它信息
	private static String clientId = ""; // 客户端ID
	private static String userId = ""; // 用户ID
	private static String platformOrderId = ""; // 订单ID
	/**
	 * Kept as the strings "0" to "3" rather than a number.
	 */
	private static String haojie = ""; // 请求失败次数

	public static void init(Activity act) {
		_act = act;
		// GoogleplayBilling's checks, prices and purchases run on the game's activity too.
		GoogleplayBilling.init(act, null);
	}

	public static void getFaceBookFriends(String putString,
			final TormebexInterface.FacebookFriendCallback callback) {
		TormebexFaceBook.getFBFriends(putString, callback);
	}

	public static void InviteFriendsForFacebook(String friendStr,
			String sendMessage, String invite_dialog_title,
			final TormebexInterface.InviteFriendsCallBack inviteCallBack) {
		TormebexFaceBook.InviteFriendsForFacebook(friendStr, sendMessage,
				invite_dialog_title, inviteCallBack);
	}

	public static void checkGooglePlayServices(
			final TormebexInterface.checkGooglePlayServicesCallBack checkGPSCallBack) {
		GoogleplayBilling.checkPlayServices(checkGPSCallBack);
	}

	/**
	 * @description 开启网络设置
	 */
	public static void settingNetWork() {
		// Opens the system wireless settings screen through the activity stored by init.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		_act.startActivity(intent);
	}

	/**
	 * 保存图片在手机中实现图片的下载
	 */
	public static void saveImageToGallery(String path) {
		try {
			// The text after the last slash becomes the image title in the gallery; a path with no
			// slash uses the whole string.
			String[] pathStr = path.split("/");
			String fileName = pathStr[pathStr.length - 1];
			File file = new File(path);

			Bitmap bmp = BitmapFactory.decodeFile(path);
			// A missing or undecodable file ends the call with no error and no signal to the
			// caller.
			if (bmp == null) {
				return;
			}

			// Writes the decoded bitmap back over the same file as PNG at quality 100; the finally
			// block closes the stream even if compress or flush throws.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			// Adds the file to the media store, then asks the media scanner to index it so it
			// appears in the gallery.
			MediaStore.Images.Media.insertImage(_act.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
			_act.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (FileNotFoundException e) {
			// Failures are only printed; the caller gets no signal.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邀请信息检测（成功）
	 */

	public static void invitableFriendsSuccessInfo(
			final TormebexInterface.inviteFriendsSuccessInfoCallBack inviteFSICB) {
		try {
			TormebexFaceBook.invitableFriendsSuccessInfo(inviteFSICB);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendFacebookWall(String path,
			final TormebexInterface.sendFacebookWallCallBack wallCallBack) {
		TormebexFaceBook.sendFacebookWall(path, wallCallBack);
	}

	/**
	 * @description GoolePlay价格获取
	 */
	public static void getProductPrices(String skus,
			final TormebexInterface.getProductPricesCallBack productPriceCallBack) {
		GoogleplayBilling.getProdectPrices(skus, productPriceCallBack);
	}

	/**
	 * @description facebook登录
	 */
	public static void facebookLogin(
			final TormebexInterface.getFacebookLoginCallBack facebookLoginCallBack) {
		try {
			// Exceptions are swallowed here, so the callback may never fire.
			TormebexFaceBook.switchLogin(facebookLoginCallBack);
		} catch (Exception e) {
		}
	}

	/**
	 * @description 用户登录
	 */
	public static void usersLogin(
			final TormebexInterface.getUserLoginCallBack userLoginCallBack, String username,
			String password) {
		try {
			LoginInterface.LoginButtonClick(userLoginCallBack, username,
					password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 获取登录后的用户信息
	 */
	public static void userInfo(final TormebexInterface.getUserInfoCallBack userInfoCallBack) {
		try {
			LoginInterface.getLoginInfo(userInfoCallBack);
		} catch (Exception e) {

		}
	}

	/**
	 * @description 账号安全提交
	 */
	public static void accountInfoSubmit(
			final TormebexInterface.getAccountSecuritySubmitCallBack submitCallBack,
			String userName, String userEmail, String userPhone) {
		try {
			LoginInterface.accountSubmit(submitCallBack, userName, userEmail,
					userPhone);
		} catch (Exception e) {

		}
	}

	/**
	 * @description 应用评分
	 */
	public static void scoreRun() {
		try {
			// Opens the store's details page for this app's package, using AlriTra's activity
			// rather than _act.
			Uri uri = Uri.parse("market://details?id="
					+ AlriTra.getAct().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AlriTra.getAct().startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * @description 获取facebook登录状态
	 */
	public static void getFacebookLoginStatus(
			final TormebexInterface.getFacebookLoginStatusCallBack facebookLoginStatusCallBack) {
		try {
			TormebexFaceBook.getFacebookLoginStatus(facebookLoginStatusCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description facebook注销
	 */
	public static void getFacebookLogout(
			final TormebexInterface.getFacebookLogoutCallBack facebookLogoutCallBack) {
		try {
			TormebexFaceBook.facebookLogout(facebookLogoutCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description VNPT数据的请求处理
	 */
	public static void vnptSupplement(
			final TormebexInterface.getVnptSupplementCallBack vnptCallBack) {
		final TormebexThirdPayDB tormebexDB = TormebexThirdPayDB.getDB();
		if (tormebexDB.isDBOK()) {
			// Only the first row is handled per call, and its columns 0 to 9 map to the fields in
			// the order below. If the database is not ready or has no rows, the method returns
			// without calling the callback.
			ArrayList<String[]> arrList = tormebexDB.getAll();
			if (arrList != null && arrList.size() != 0) {
				String[] texaseadbList = arrList.get(0);
				userId = texaseadbList[0];
				Amount = texaseadbList[1];
				AmountMD5 = texaseadbList[2];
				appId = texaseadbList[3];
				appInfo = texaseadbList[4];
				authorCode = texaseadbList[5];
				clientId = texaseadbList[6];
				platformOrderId = texaseadbList[7];
				status = texaseadbList[8];
				haojie = texaseadbList[9];

				// A record that reaches count "3" is dropped without contacting the server, and
				// the callback receives "delete".
				if (haojie.equals("3")) {
					//失败达到3次则删除该订单记录
					tormebexDB.deleteByOrderId(platformOrderId);
					vnptCallBack.onSuccess("delete");
					return;
				} else {

					Bundle bundleStrVNPT = new Bundle();
					bundleStrVNPT.putString("Amount", Amount);
					bundleStrVNPT.putString("AmountMD5", AmountMD5);
					bundleStrVNPT.putString("platformOrderId", platformOrderId);
					bundleStrVNPT.putString("status", status);
					bundleStrVNPT.putString("appId", appId);
					bundleStrVNPT.putString("authorCode", authorCode);
					bundleStrVNPT.putString("appInfo", appInfo);
					bundleStrVNPT.putString("clientId", clientId);
					bundleStrVNPT.putString("userId", userId);

					// The network-exception handlers are empty, so on those failures the callback
					// never fires and the record stays for the next call.
					Util.sendMsg(AlriTra.SERVER + "v1/pay/vnpt/callback", bundleStrVNPT, true, new Util.RequestListener() {

						@Override
						public void onMalformedURLException(MalformedURLException ex) {
						}

						@Override
						public void onIOException(IOException ex) {
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
						}

						@Override
						public void onComplete(String server, String response) {
							// Debug output of the raw server reply.
							System.out.print(response + "==&&&&&&&&&&&&&&");
							TormebexThirdPayDB tormebexDB = TormebexThirdPayDB.getDB();
							// Any reply other than "success" or "error" leaves the record
							// unchanged and skips the callback.
							if (response.equals("success")) {
								//删除该订单记录
								tormebexDB.deleteByOrderId(platformOrderId);
								vnptCallBack.onSuccess("success");
							} else if (response.equals("error")) {

								// Trace: "0" becomes "1", "1" becomes "2", and any other value
								// becomes "3". Three errors in a row on a fresh record therefore
								// lead to its deletion on the following call.
								if (haojie.equals("0")) {
									haojie = "1";
								} else if (haojie.equals("1")) {
									haojie = "2";
								} else {
									haojie = "3";
								}

								// Stores the record again with the new count. User, app and client
								// values are taken from AlriTra, while amount, signature, order ID
								// and status come from the row being resent.
								tormebexDB.doAction("query", AlriTra.getUid() + "", Amount, AmountMD5, AlriTra.getAppId() + "", AlriTra.appInfo,
										AlriTra.getAuthCode(), AlriTra.getClientId(), platformOrderId, status, haojie);

								// Errors are reported through onSuccess with "error"; this method
								// never calls onFailure.
								vnptCallBack.onSuccess("error");
							}
						}
					}, null);

				}
			}

		}
	}

	/**
	 * @description 从服务器获取GooglePlay公钥并启动支付初始化
	 */
	public static void getGooglePlayOrderProduct() {
		// Continues only when Play Services reports SUCCESS; otherwise it returns silently.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_act);
		if (resultCode == ConnectionResult.SUCCESS) {
			Bundle bundleStr = new Bundle();
			bundleStr.putString("appId", String.valueOf(AlriTra.getAppId()));
			bundleStr.putString("authorCode", AlriTra.getAuthCode());
			bundleStr.putInt("appInfo", AlriTra.getAppId());
			bundleStr.putString("clientId", AlriTra.getClientId());
			bundleStr.putInt("userId", AlriTra.getUid());

			// This action asks the server for the billing public key.
			bundleStr.putString("action", "getKey");

			Util.sendMsg(AlriTra.SERVER + "open/vc/pay/googleiab/callback", bundleStr, true, new Util.RequestListener() {

				@Override
				public void onMalformedURLException(MalformedURLException ex) {
				}

				@Override
				public void onIOException(IOException ex) {
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
				}

				@Override
				public void onComplete(String server, String response) {

					try {
						// An empty reply is ignored, and a state other than "success" also ends
						// the call without starting setup.
						if (!"".equals(response)) {
							JSONObject jsonObject = new JSONObject(response);
							if ("success".equals(jsonObject.get("state"))) {
								String publicKey = jsonObject.getString("publicKey");
								// Billing setup runs only with the key the server returned.
								GoogleplayBilling.startSetup(AlriTra.getAct(), publicKey, "1");
							}
						}

					} catch (JSONException e) {
						// Malformed JSON or a missing state field only prints the stack trace, and
						// setup does not start.
						e.printStackTrace();
					}
				}
			}, null);
		}
	}
}
