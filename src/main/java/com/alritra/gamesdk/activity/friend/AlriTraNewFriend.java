/*
 * Loads the player's pending friend requests from the server, shows them in a ListView built
 * entirely in code, and lets the player accept a request or, after a long press, reject it. The
 * ListView overload of getFriendRequestList shows a progress dialog and calls the listener
 * overload to send the request. It then parses the reply with Gson into friendRequests and
 * installs MyAdapter and the two item listeners. MyAdapter builds rows with createListItem and
 * wires each row button to a FriendRequestItemClickListener, which calls friendRequestVerify and
 * updates the button from the result. resourceFactory is assigned only in the listener overload of
 * getFriendRequestList, so that call must run before any row is built.
 */
package com.alritra.gamesdk.activity.friend;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.NearbyOrFriendRequestResponse;
import com.alritra.gamesdk.model.PlayerInfo;
import com.alritra.gamesdk.model.ResultError;
import com.alritra.gamesdk.util.BitmapCache;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraColors;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.util.Util.RequestListener;
import com.alritra.gamesdk.view.FriendManageView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

public class AlriTraNewFriend {
	/**
	 * View ids for the children of a row; getView and both item listeners find the views by these
	 * values, so the four ids must stay distinct within one row.
	 */
	private static final int FRIEND_ITEM_IV = 1;
	private static final int FRIEND_ITEM_TV = 2;
	private static final int FRIEND_ITEM_TV1 = 3;
	private static final int FRIEND_ITEM_BT = 44;
	/**
	 * The queue and the loader are replaced together by every MyAdapter constructor, so they
	 * always belong to the most recent adapter.
	 */
	private static RequestQueue mQueue;
	private static ImageLoader mImageLoader;
	private static ResourceFactory resourceFactory;
	/**
	 * Holds the last list parsed from a reply with code 0, and the adapter shows this same list
	 * object.
	 */
	public static List<PlayerInfo> friendRequests;

	/**
	 * 获取好友请求列表
	 * @param listView
	 */
	public static void getFriendRequestList(final ListView listView) {
		// The cast requires the current activity to be an AlriTraActivity; every callback below
		// closes the dialog opened here.
		AlriTraActivity activity = (AlriTraActivity) AlriTra.getCurrentAct();
		activity.dialogShow();
		getFriendRequestList(new RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				activity.dialogClose();
				// A network failure clears the list by removing its adapter.
				listView.setAdapter(null);
			}

			@Override
			public void onIOException(IOException ex) {
				activity.dialogClose();
				listView.setAdapter(null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				activity.dialogClose();
				listView.setAdapter(null);
			}

			@Override
			public void onComplete(String server, String response) {
				SDKLog.d("AlriTraFriend", "=========get friend request list = " + response);
				AlriTraActivity act = (AlriTraActivity) AlriTra.getCurrentAct();
				act.dialogClose();
				try {
					Gson gson = new Gson();
					// Only a parsed reply whose result has code 0 counts as success; a null reply,
					// a null result or any other code shows the empty message instead.
					NearbyOrFriendRequestResponse responseInfo = gson.fromJson(response,
							NearbyOrFriendRequestResponse.class);
					// 解析请求列表
					if (responseInfo != null && responseInfo.result != null && responseInfo.result.code == 0) {
						friendRequests = responseInfo.result.data;
						// An empty or missing data list gets the same empty message as a failed
						// request.
						if (friendRequests != null && friendRequests.size() > 0) {
							MyAdapter adapter = new MyAdapter(friendRequests);
							listView.setAdapter(adapter);
							// Hides the shared empty-state label that showUnSuccess may have made
							// visible on an earlier load.
							FriendManageView.emptyTv.setVisibility(View.GONE);
							// The item listeners are attached only when there are rows to act on.
							listView.setOnItemLongClickListener(itemLongListener);
							listView.setOnItemClickListener(itemClickListener);
						} else {
							FriendManageView.showUnSuccess(listView, "暂无好友请求");
						}
					} else {
						FriendManageView.showUnSuccess(listView, "暂无好友请求");
					}
				} catch (Exception e) {
					// A parse error in the reply also ends in the empty message rather than an
					// exception escaping the callback.
					FriendManageView.showUnSuccess(listView, "暂无好友请求");
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 获取好友请求列表
	 * @param listener
	 */
	public static void getFriendRequestList(RequestListener listener) {
		// createListItem and getView need this factory, and the ListView overload also passes
		// through here, so both paths set it before any row exists.
		resourceFactory = ResourceFactory.getInstance(AlriTra.getCurrentAct());
		Bundle params = new Bundle();
		Util.packArgs(params);
		Util.sendMsg(AlriTraServer.FRIEND_REQUEST_LIST, params, true, listener, null);
	}

	/**
	 * 好友请求操作
	 * @param friendUid
	 * @param isAgree
	 * @param listener
	 */
	public static void friendRequestVerify(String friendUid, String isAgree,
			Util.RequestListener listener) {

		// 发送HTTP请求
		Bundle params = new Bundle();
		Util.packArgs(params);

		// The request-specific keys are added after packArgs; in this file isAgree is "1" to
		// accept and "0" to reject.
		params.putString("friend_uid", friendUid);
		params.putString("is_agree", isAgree);
		Util.sendMsg(AlriTraServer.FRIEND_REQUEST_CONFIRM, params, true, listener, null);
	}

	/**
	 * Builds one row: an avatar with a 20dp left margin, a weight-1 text frame, and a 100dp-wide
	 * button. Blocking descendant focus keeps the focusable button from swallowing row clicks and
	 * long presses, which the item listeners depend on.
	 */
	public static LinearLayout createListItem(final Context cnt) {
		LinearLayout linearLayout = new LinearLayout(cnt);
		linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		linearLayout.setMinimumHeight(ViewUtils.dipToPx(cnt, 50));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv0 = new ImageView(cnt);
		iv0.setId(FRIEND_ITEM_IV);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(ViewUtils.dipToPx(cnt, 20), 0, 0, 0);
		iv0.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		linearLayout.addView(iv0);

		// The frame is created with the current activity rather than cnt; getView passes that same
		// activity, so both contexts match there.
		linearLayout.addView(createFrameLayout(AlriTra.getCurrentAct()));

		Button bt = new Button(cnt);
		bt.setId(FRIEND_ITEM_BT);
		bt.setGravity(Gravity.CENTER);
		bt.setWidth(ViewUtils.dipToPx(cnt, 100));
		// Fails if resourceFactory has not been set yet by getFriendRequestList.
		resourceFactory.setViewBackground(bt, "friend_add.png");
		linearLayout.addView(bt);
		return linearLayout;
	}

	/**
	 * Width 0 with weight 1 gives the frame all space left between avatar and button. Both text
	 * views sit in the same FrameLayout, and tv2 is centred inside it, so the nick and the request
	 * line can overlap.
	 */
	private static FrameLayout createFrameLayout(Context cnt) {
		FrameLayout frameLayout = new FrameLayout(cnt);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = ViewUtils.dipToPx(cnt, 10);
		frameLayout.setLayoutParams(params);
		TextView tv = new TextView(cnt);
		tv.setId(FRIEND_ITEM_TV);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(AlriTraColors.BLACK);
		frameLayout.addView(tv);

		TextView tv2 = new TextView(cnt);
		tv2.setId(FRIEND_ITEM_TV1);
		tv2.setTextColor(AlriTraColors.GRAY);
		tv2.setTextColor(AlriTraColors.GRAY);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		tv2.setLayoutParams(params2);
		frameLayout.addView(tv2);
		return frameLayout;
	}

	/**
	 * Carries the row button and the uid and decision fixed when it was created; onClick sends
	 * that decision, and on success relabels the button and disables it.
	 */
	static class FriendRequestItemClickListener implements OnClickListener {

		Button bt;
		private String friendUid;
		String isAgree;

		public FriendRequestItemClickListener(Button bt, String friendUid, String isAgree) {
			super();
			this.bt = bt;
			this.friendUid = friendUid;
			this.isAgree = isAgree;
		}

		@Override
		public void onClick(View v) {
			AlriTraActivity activity = (AlriTraActivity) AlriTra.getCurrentAct();
			activity.dialogShow();
			friendRequestVerify(friendUid, isAgree, new Util.RequestListener() {

				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					// All three network failures close the dialog and show the same
					// connection-failure toast.
					activity.dialogClose();
					SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
				}

				@Override
				public void onIOException(IOException ex) {
					activity.dialogClose();
					SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					activity.dialogClose();
					SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
				}

				@Override
				public void onComplete(String server, String response) {
					SDKLog.d("AlriTraFriend", "----confirm server response is =" + response);
					AlriTraActivity act = (AlriTraActivity) AlriTra.getCurrentAct();
					act.dialogClose();
					try {
						// The "result" member is taken out as a string and parsed again with Gson
						// into ResultError, whose code is compared as the string "0".
						JSONObject obj = new JSONObject(response);
						String result = obj.optString("result");
						Gson gson = new Gson();
						ResultError re = gson.fromJson(result, ResultError.class);
						if (re != null && "0".equals(re.code)) {
							// The success label follows the decision: "1" shows added, anything
							// else shows deleted.
							if ("1".equals(isAgree)) {
								bt.setText("已添加");
							} else {
								bt.setText("已删除");
							}
							// Disabling the button blocks a second submit from this row until
							// getView binds the row again and re-enables it.
							bt.setEnabled(false);
							SDKToast.Toast(re.info);
						} else {
							// On failure the server's info text is shown when a result could be
							// parsed, otherwise a generic retry message.
							if (re != null) {
								SDKToast.Toast(re.info);
							} else {
								SDKToast.Toast("添加失败,请稍后重试!");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						SDKToast.Toast("添加失败,请稍后重试");
					}
				}
			});
		}

	}

	/**
	 * Binds the PlayerInfo list to recycled rows from createListItem; getItem also serves the item
	 * listeners, which read the adapter through the ListView.
	 */
	public static class MyAdapter extends BaseAdapter {

		private List<PlayerInfo> data;

		public MyAdapter(List<PlayerInfo> data) {
			super();
			this.data = data;
			// Each new adapter replaces the shared queue and loader with fresh ones, and stops the
			// previous queue.
			if (mQueue != null)
				mQueue.stop();
			mQueue = Volley.newRequestQueue(AlriTra.getCurrentAct());
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		}

		@Override
		public int getCount() {
			// Assumes data is not null; the only construction in this file passes a non-empty
			// list.
			return data.size();
		}

		@Override
		public PlayerInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since the items expose no other key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// A new row caches its child views in a ViewHolder tag so that recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = createListItem(AlriTra.getCurrentAct());
				mHolder.iv = (ImageView) convertView.findViewById(FRIEND_ITEM_IV);
				mHolder.tv = (TextView) convertView.findViewById(FRIEND_ITEM_TV);
				mHolder.tv1 = (TextView) convertView.findViewById(FRIEND_ITEM_TV1);
				mHolder.bt = (Button) convertView.findViewById(FRIEND_ITEM_BT);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			final PlayerInfo playerInfo = getItem(position);

			// A recycled row drops the picture and the pending load of the player it showed before.
			mHolder.iv.setImageDrawable(null);
			if (mHolder.load != null)
				mHolder.load.cancelRequest();
			if (TextUtils.isEmpty(playerInfo.avatar)) {
				resourceFactory.setViewBackground(mHolder.iv, "friend_icon.png");
			} else {
				if (playerInfo.avatar.startsWith("http://")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
						ImageListener listener = ImageLoader.getImageListener(mHolder.iv,
								android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);
						// The container is kept so the next bind of this row can cancel the load.
						mHolder.load = mImageLoader.get(playerInfo.avatar, listener);
					} else {
						resourceFactory.setViewBackground(mHolder.iv, "friend_icon.png");
					}
				} else {
					resourceFactory.setViewBackground(mHolder.iv, "friend_icon.png");
				}
			}
			mHolder.tv.setText(playerInfo.nick);
			// The second line joins the nick with the fixed request text.
			mHolder.tv1.setText(playerInfo.nick + "添加你为好友");
			// Every bind resets the button to accept, because a recycled row may still show the
			// delete state from an earlier long press or the disabled state of a confirmed request.
			mHolder.bt.setText("同意");
			mHolder.bt.setEnabled(true);
			mHolder.bt.setOnClickListener(new FriendRequestItemClickListener(mHolder.bt,
					playerInfo.uid, "1"));
			return convertView;
		}

	}

	/**
	 * Per-row cache of child views plus the pending image load of the row.
	 */
	static class ViewHolder {
		ImageView iv;
		TextView tv;
		TextView tv1;
		Button bt;
		ImageContainer load;
	}
	/**
	 * A tap restores the accept label and an accept listener, undoing a long press; it does not
	 * re-enable a button already disabled by a confirmed request.
	 */
	public static OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PlayerInfo item = (PlayerInfo) parent.getAdapter().getItem(position);
			Button bt = ((Button) view.findViewById(FRIEND_ITEM_BT));
			bt.setText("同意");
			bt.setOnClickListener(new FriendRequestItemClickListener(bt, item.uid, "1"));
		}
	};
	/**
	 * A long press switches the row button to reject with "0"; returning true consumes the event,
	 * so no item click follows the long press.
	 */
	public static OnItemLongClickListener itemLongListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			PlayerInfo item = (PlayerInfo) parent.getAdapter().getItem(position);
			Button bt = ((Button) view.findViewById(FRIEND_ITEM_BT));
			bt.setText("删除好友");
			bt.setOnClickListener(new FriendRequestItemClickListener(bt, item.uid, "0"));

			return true;
		}
	};
}
