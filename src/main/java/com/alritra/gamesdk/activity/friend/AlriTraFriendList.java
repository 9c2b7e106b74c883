/*
 * Loads the current player's friend list from the server, shows it in a ListView built from rows
 * made in code, and lets the user delete a friend. The fetch closes the activity's progress dialog
 * on every outcome. It stores the parsed players in the static data list and installs a new
 * MyAdapter plus the click listeners that show or hide each row's delete button. That button opens
 * a confirmation dialog, and on OK DeleteFriendCallback later removes the row from the same static
 * list and refreshes the shared adapter. Because data, adapter, the image loader and
 * resourceFactory are static, only one list is live at a time.
 */
package com.alritra.gamesdk.activity.friend;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AlriTraFriendList {

    /**
     * Replaced only when a fetch returns code 0. The adapter reads it by position and
     * DeleteFriendCallback removes from it by position.
     */
    public static List<PlayerInfo> data;
    /**
     * Kept so DeleteFriendCallback can call notifyDataSetChanged after a removal; it stays null
     * until a fetch returns at least one friend.
     */
    public static MyAdapter adapter;
    /**
     * Replaced together with mQueue by each MyAdapter constructor; getView loads avatars through
     * it.
     */
    private static ImageLoader mImageLoader;
    private static RequestQueue mQueue;
    // View ids of the list item's icon, name and delete button
    public static final int FRIEND_ITEM_IV = 41;
    public static final int FRIEND_ITEM_TV = FRIEND_ITEM_IV + 1;
    /**
     * Resolves to 44, with the icon at 41 and the name at 42. Each row's views are found by these
     * ids, so they must stay distinct.
     */
    public static final int FRIEND_ITEM_BT = FRIEND_ITEM_TV + 2;

    /**
     * Set only by getFriendList(ListView). createListItem and getView draw the default icon and
     * the button background through it, so that call must come before any row is built.
     */
    private static ResourceFactory resourceFactory;

    /**
     * Sends the friend-list request with the common arguments Util.packArgs adds, and hands the
     * raw reply to the caller's listener.
     */
    public static void getFriendList(RequestListener listener) {
        Bundle bundle = new Bundle();
        Util.packArgs(bundle);
        Util.sendMsg(AlriTraServer.GET_FRIEND_LIST, bundle, true, listener, null);
    }

    /**
     * Shows the activity's progress dialog, then fetches the list and fills friendLv; each
     * callback below closes the dialog first.
     */
    public static void getFriendList(final ListView friendLv) {
        ((AlriTraActivity) AlriTra.getCurrentAct()).dialogShow();
        resourceFactory = ResourceFactory.getInstance(AlriTra.getCurrentAct());
        getFriendList(new RequestListener() {

            public void onMalformedURLException(MalformedURLException ex) {
                ((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
                // On a network failure only the adapter is dropped; the static data and adapter
                // keep their previous values.
                friendLv.setAdapter(null);
                SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
            }

            public void onIOException(IOException ex) {
                ((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
                friendLv.setAdapter(null);
                SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
            }

            public void onFileNotFoundException(FileNotFoundException ex) {
                ((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
                friendLv.setAdapter(null);
                SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
            }

            public void onComplete(String server, String response) {
                ((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
                SDKLog.d("AlriTraFriend", "get friend list reponse is = " + response);
                try {
                    Gson gson = new Gson();
                    // Parsing sits inside the try, so a malformed reply or a missing field falls
                    // to the catch and shows the same empty message.
                    NearbyOrFriendRequestResponse parseData = gson.fromJson(response,
                            NearbyOrFriendRequestResponse.class);

                    // Only code 0 counts as success; a null body, a missing result or any other
                    // code shows the empty state.
                    if (parseData != null && parseData.result != null
                            && parseData.result.code == 0) {
                        data = parseData.result.data;
                        // Example: a code 0 reply with three players sets data to those three and
                        // builds a new adapter, which resets the image queue. It then hides the
                        // empty text and wires tap and long press. A code 0 reply with an empty or
                        // null list still replaces data but shows the empty message.
                        if (data != null && data.size() > 0) {
                            adapter = new MyAdapter();
                            friendLv.setAdapter(adapter);
                            FriendManageView.emptyTv.setVisibility(View.GONE);
                            friendLv.setOnItemClickListener(itemClickListener);
                            friendLv.setOnItemLongClickListener(itemLongListener);
                        } else {
                            FriendManageView.showUnSuccess(friendLv, "暂无好友");
                        }
                    } else {
                        FriendManageView.showUnSuccess(friendLv, "暂无好友");
                    }

                } catch (Exception e) {
                    FriendManageView.showUnSuccess(friendLv, "暂无好友");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Long press hides the row's delete button again; returning true consumes the event so no tap
     * is delivered after it.
     */
    public static OnItemLongClickListener itemLongListener = new OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Button bt = (Button) view.findViewById(FRIEND_ITEM_BT);
            bt.setVisibility(View.GONE);
            return true;
        }
    };

    /**
     * A tap reveals the delete button in that row only. getView hides it again on every rebind, so
     * a recycled row never keeps another friend's button shown.
     */
    public static OnItemClickListener itemClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Button bt = (Button) view.findViewById(FRIEND_ITEM_BT);
            bt.setVisibility(View.VISIBLE);
        }
    };

    public static class MyAdapter extends BaseAdapter {

        /**
         * Each new adapter replaces the shared request queue and image loader, so the loader
         * always belongs to the latest list. The previous queue is stopped.
         */
        public MyAdapter() {
            if (mQueue != null)
                mQueue.stop();
            mQueue = Volley.newRequestQueue(AlriTra.getCurrentAct());
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        }

        /**
         * Reads the static data directly, so a removal followed by notifyDataSetChanged shrinks
         * the list at once.
         */
        public int getCount() {
            return data.size();
        }

        public PlayerInfo getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder: a new row is built once and its views are looked
         * up by id, and later binds reuse the holder stored in the tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = createListItem(AlriTra.getCurrentAct());
                holder.icon = (ImageView) view.findViewById(FRIEND_ITEM_IV);
                holder.nameTv = (TextView) view.findViewById(FRIEND_ITEM_TV);
                holder.bt = (Button) view.findViewById(FRIEND_ITEM_BT);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            PlayerInfo info = getItem(position);
            // A recycled row drops the picture and the pending load of the friend it showed before.
            holder.icon.setImageDrawable(null);
            if (holder.load != null)
                holder.load.cancelRequest();
            if (TextUtils.isEmpty(info.avatar)) {
                resourceFactory.setViewBackground(holder.icon, "friend_icon.png");
            } else {
                if (info.avatar.startsWith("http://")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        ImageListener listener = ImageLoader.getImageListener(
                                holder.icon,
                                android.R.drawable.ic_menu_rotate,
                                android.R.drawable.ic_delete);
                        // The returned container is kept so the next bind of this row can cancel
                        // the request.
                        holder.load = mImageLoader.get(info.avatar, listener);
                    } else {
                        resourceFactory.setViewBackground(holder.icon, "friend_icon.png");
                    }
                } else {
                    resourceFactory.setViewBackground(holder.icon, "friend_icon.png");
                }
            }
            holder.nameTv.setText(info.nick);
            // Every bind hides the button and gives it a listener holding this row's player and
            // position, so the delete targets the friend shown now.
            holder.bt.setVisibility(View.GONE);
            holder.bt.setText("删除好友");
            holder.bt.setOnClickListener(new DeleteListener(info, position));
            return view;
        }
    }

    /**
     * Carries the player and list position from the bind that created it to the confirmation
     * dialog.
     */
    private static class DeleteListener implements OnClickListener {

        private PlayerInfo info;
        int pos;

        public DeleteListener(PlayerInfo info, int position) {
            this.info = info;
            this.pos = position;
        }

        public void onClick(View v) {
            showDelDialog(info, pos);
        }
    }

    /**
     * Puts the friend's nick in the title and sets only a positive button. On OK it sends the
     * delete and hands the captured position to DeleteFriendCallback, so the matching entry can be
     * removed on success.
     */
    private static void showDelDialog(final PlayerInfo info, final int position) {
        Builder build = new AlertDialog.Builder(AlriTra.getCurrentAct());
        build.setTitle("确定要删除联系人" + info.nick + "吗?")
                .setPositiveButton(android.R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String playerId = info.uid;
                                deleteFriend(playerId,
                                        new DeleteFriendCallback(position));
                            }
                        }).show();

    }

    /**
     * Sends the delete request with the same common arguments as the list fetch plus friend_uid;
     * the listener receives the raw reply.
     */
    public static void deleteFriend(String playerId, RequestListener listener) {
        Bundle bundle = new Bundle();
        Util.packArgs(bundle);
        bundle.putString("friend_uid", playerId);
        Util.sendMsg(AlriTraServer.FRIEND_DEL, bundle, true, listener,
                null);
    }

    public static LinearLayout createListItem(Context cnt) {
        LinearLayout linearLayout = new LinearLayout(cnt);
        // Blocking descendant focus keeps the Button from taking focus, so taps on the row still
        // reach the ListView's item listeners.
        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        linearLayout.setMinimumHeight(ViewUtils.dipToPx(cnt, 50));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(cnt);
        icon.setId(FRIEND_ITEM_IV);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits 20dp from the left edge, the text takes all remaining width through weight
        // 1 with width 0, and the button is fixed at 100dp at the right end.
        linearParam.setMargins(ViewUtils.dipToPx(cnt, 20), 0, 0, 0);
        icon.setLayoutParams(linearParam);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout.addView(icon);
        TextView textView = new TextView(cnt);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        textView.setId(FRIEND_ITEM_TV);
        textView.setLayoutParams(tvParams);
        textView.setTextColor(AlriTraColors.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(textView);
        Button bt = new Button(cnt);
        bt.setId(FRIEND_ITEM_BT);
        bt.setGravity(Gravity.CENTER);
        bt.setWidth(ViewUtils.dipToPx(cnt, 100));
        resourceFactory.setViewBackground(bt, "friend_add.png");
        linearLayout.addView(bt);
        return linearLayout;
    }

    /**
     * Per-row cache of the three views found by id, plus the pending avatar load so that a rebind
     * can cancel it.
     */
    static class ViewHolder {
        ImageView icon;
        TextView nameTv;
        Button bt;
        ImageContainer load;
    }

}
