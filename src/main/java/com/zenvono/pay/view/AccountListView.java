/*
 * Shows saved user accounts in a list, one ClearTextView row per account labelled with its
 * nickname, or its bossId when the nickname is empty, and lets the user pick or delete an account.
 * Rows appear only after setAccountData installs the adapter. The adapter wraps the same mUsers
 * list that this view edits, so changes made by either show after notifyDataSetChanged. Tapping a
 * row's text hands its UserInfo to the OnItemClickListener. Tapping the clear icon opens a
 * ConfirmDialog, and on confirmation the account leaves both the list and UserDao before the
 * delete or empty listener is told.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.dao.UserDao;
import com.zenvono.pay.dialog.ConfirmDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ConfirmCallback;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends ListView {

    protected static final String TAG = "AccountListView";

    /**
     * Told only from the confirm-delete path, and only when that delete leaves the list empty.
     */
    private OnDataEmptyListener listener;
    private OnDeleteListener onDeleteListener;


    public interface OnDataEmptyListener{
        void onDataEmpty();
    }

    public interface OnItemClickListener{
        void onItemClick(UserInfo info);
    }

    /**
     * The adapter is built around this very list, not a copy, so a delete inside the adapter also
     * shrinks mUsers.
     */
    List<UserInfo> mUsers = new ArrayList<UserInfo>();
    UserAdapter mAdapter;
    /**
     * Used as the left padding of every row, in pixels as setPadding takes it. The other three
     * sides get 10dp.
     */
    int mLeftPadding;
    OnItemClickListener mOnItemClickListener;


    public AccountListView(Context context) {
        super(context);

        mContext = context;

    }

    /**
     * Set by both constructors and used later to inflate rows, look up resources and reach
     * UserDao.
     */
    Context mContext;

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

    }

    private void init(){
        // Runs on every setAccountData call, so each call installs a fresh adapter over the same
        // mUsers list.
        mAdapter = new UserAdapter(mUsers);
        setAdapter(mAdapter);
    }

    /**
     * Replaces the entries held with datas, so setting the accounts again shows each one once.
     */
    public void setAccountData(List<UserInfo> datas,int leftPadding){
        init();
        mLeftPadding = leftPadding;
        mUsers.clear();
        mUsers.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    /**
     * Builds the confirm text as HTML: the localized tip in grey, then the account name in
     * red-orange, then a grey full-width question mark. The name is the nickname, or the bossId
     * when the nickname is empty, matching the row label.
     */
    private Spanned setAlertMsg(UserInfo info){
        String nickName = TextUtils.isEmpty(info.getNickName())?info.getBossId():info.getNickName();
        String deleteTip = ZenvoNoPaySDK.getString("af_delete_account_tip");
        String accountToBeDeleted = "<font color=\"#ff3600\">" + nickName + "</font>" ;
        deleteTip = "<font color=\"#999999\">" +deleteTip + "</font>";
        String msg = deleteTip + accountToBeDeleted
                + "<font color=\"#999999\">" +"？" + "</font>";
        return Html.fromHtml(msg);
    }

    public OnDataEmptyListener getListener() {
        return listener;
    }

    public void setListener(OnDataEmptyListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener){
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Despite the parameter name, uid is compared with each entry's bossId. Only the first match
     * is removed.
     */
    public void refreshUserData(String uid){
        if(!mUsers.isEmpty()){
            for(UserInfo info:mUsers){
                if(info.getBossId().equals(uid)){
                    mUsers.remove(info);
                    // Stopping right after the remove keeps the for-each from stepping an iterator
                    // over a list that has just changed.
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            // Runs whenever the list was non-empty, whether or not an entry matched.
            UserDao.getInstance(mContext).setCurrentUid("");
        }
    }

    public interface  OnDeleteListener{
        void onDelete(List<UserInfo> users,UserInfo info);
    }


    /**
     * Reads from the list it was given. Its positions are indexes into mUsers.
     */
    private class UserAdapter extends BaseAdapter{

        private List<UserInfo> users;

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        public UserAdapter(List<UserInfo> users){
            this.users = users;
        }

        public int getCount() {
            return users.size();
        }

        public UserInfo getUser(int position) {
            return users.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if(convertView == null){
                // A row is inflated only when there is no recycled view. A recycled view keeps its
                // old text, background and listener until the lines below overwrite them.
                view = View.inflate(mContext, AFResourceUtil.getLayoutId(mContext, "item_account"), null);
            }
            // Padding, text, background and click listener are all reset on every bind, so a
            // recycled row never shows a previous position's state.
            int padding = SizeUtil.dip2px(mContext, 10);
            ((ClearTextView)view).setPadding(mLeftPadding, padding, padding, padding);
            final UserInfo info = getUser(position);
            String name = "";
            if(TextUtils.isEmpty(info.getNickName())){
                name = info.getBossId();
            }else{
                name = info.getNickName();
            }
            ((ClearTextView)view).setText(name);

            // Picks the background from the position, for example with 3 rows: 0 gets the header,
            // 1 the middle, 2 the footer. A single row matches position 0 first and so gets the
            // header.
            if(position == 0){
                view.setBackgroundResource(AFResourceUtil.getDrawableId(mContext, "item_bg_account_header"));
            }
            else if(position == getCount() - 1){
                view.setBackgroundResource(AFResourceUtil.getDrawableId(mContext, "item_bg_account_footer"));
            }
            else{
                view.setBackgroundResource(AFResourceUtil.getDrawableId(mContext, "index_item_bg"));
            }

            ((ClearTextView) view).setOnClearClickListener(new ClearTextView.OnClearTextViewClickListener() {
                @Override
                public void onClearClick(boolean isClear) {
                    // True when the touch release fell on the widened clear-icon area of the row,
                    // false for anywhere else on the row.
                    if (isClear) {
                        final ConfirmDialog dialog = new ConfirmDialog(mContext, null, null, ZenvoNoPaySDK.getString("af_delete"));
                        dialog.setMessage(setAlertMsg(users.get(position)));
                        dialog.setCallback(new ConfirmCallback() {
                            // 取消删除
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            // 确认删除
                            @Override
                            public void onConfirm() {

                                // Removes by the position captured when this row was bound. The
                                // account is then deleted from UserDao by both its uid and bossId.
                                UserInfo info = users.remove(position);
                                String uid = info.getUid();
                                String bossId = info.getBossId();
                                UserDao.getInstance(mContext).deleteUser(uid, bossId);
                                Log2.error(TAG,"点击删除了"+uid);
                                mAdapter.notifyDataSetChanged();
                                // The delete listener gets the shrunken list and the removed entry
                                // only while accounts remain. The empty listener takes over once
                                // the last one is gone.
                                if (!users.isEmpty()) {
                                    onDeleteListener.onDelete(users,info);
                                }
                                if (users.isEmpty() && listener != null)
                                    listener.onDataEmpty();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // 点中了文字
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(mUsers.get(position));
                        }
                    }
                }
            });

            return view;
        }

    }

}
