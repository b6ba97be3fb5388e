/*
 * Lists phone-book contacts and shows a server-supplied state for each one. On each onResume the
 * loading dialog is shown and ReadContactTask calls getAllContactFriendData. That method fills the
 * shared mFrienddatas list from the contacts (asking for READ_CONTACTS first if needed), posts the
 * list in a GetAllFriendStateByPhoneReq, and hands the list plus the response data to
 * ContactFriendListAdapter. It dismisses the dialog when the request finishes, or at once when
 * there is nothing to send. The adapter can trigger the same reload through the callback set in
 * loadData. The list is kept across resumes, so contacts are read again only while it is empty.
 */
package com.tz.nsb.ui.im;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.app.xutils.image.ImageOptions;
import com.app.xutils.x;
import com.tz.nsb.R;
import com.tz.nsb.adapter.ContactFriendListAdapter;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.bean.ContactFriend;
import com.tz.nsb.db.UserDaoUtil;
import com.tz.nsb.http.common.HttpBaseCallback;
import com.tz.nsb.http.common.HttpCacheCallback;
import com.tz.nsb.http.common.HttpUtil;
import com.tz.nsb.http.error.HttpErrorUtil;
import com.tz.nsb.http.req.im.GetAllFriendStateByPhoneReq;
import com.tz.nsb.http.resp.im.GetAllFriendStateByPhoneResp;
import com.tz.nsb.http.resp.uc.LoginResp;
import com.tz.nsb.ui.user.MyQRCodeAvtivity;
import com.tz.nsb.utils.LogUtils;
import com.tz.nsb.utils.NumberFormatUtils;
import com.tz.nsb.utils.ToastUtils;
import com.tz.nsb.view.CommonListView;
import com.tz.nsb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AddContactsFriendActivity extends BaseActivity {
    private TitleBarView mTitleView;
    private ImageView mHead;
    private View myQcode;
    private CommonListView mListView;
    private ContactFriendListAdapter mAdapter;
    /**
     * Shared by the reading methods and the request callbacks. It is given to the adapter together
     * with result.getData().
     */
    private List<ContactFriend> mFrienddatas;
    /**
     * Matched in onRequestPermissionsResult to pick out the READ_CONTACTS request from other
     * permission results.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    @Override
    protected int loadLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void findView() {

        mTitleView = $(R.id.title);
        mTitleView.setBackground(getResources().getColor(R.color.color_background));
        mTitleView.setTitle("添加好友");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.color_text_nick));
        mTitleView.setTitleTextSize(18);
        mTitleView.setLeftImage(R.drawable.back_selector);
        mHead = $(R.id.my_head);
        myQcode = $(R.id.my_view);
        mListView = $(R.id.friend_listview);
        mAdapter = new ContactFriendListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void regListener() {
        mTitleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myQcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(),MyQRCodeAvtivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
        // Without a stored user the screen closes at once. The head image and the adapter's
        // refresh callback are set up only when a user exists.
        LoginResp userinfo = UserDaoUtil.getUser();
        if(userinfo == null){
            finish();
        }else{
            ImageOptions option = new ImageOptions.Builder().setCircular(true).build();
            x.image().bind(mHead,userinfo.getHeadImg(),option);
            mAdapter.setUpdateData(new ContactFriendListAdapter.updataFriendState() {
                @Override
                public void updataFriendStateData() {
                    getAllContactFriendData();
                }
            });
        }
        
    }

    @Override
    public void requestServer() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume. It is dismissed in the request's onFinished, or directly when no
        // contacts are available.
        getLoadingDialog().show();
        new ReadContactTask().execute();
    }


    /**
     * Works like getAllContactFriendData but posts through postByUserToCache with 10 as its first
     * argument. onCache applies a cached reply and returns true only when processHttpError accepts
     * it and its data is null or has one entry per contact read now. For example, 12 contacts and
     * 11 cached states returns false.
     */
    private void getAllContactFriendDataByCache(){
        mFrienddatas = ReadContactPhone();
        LogUtils.I("NSB02","frienddatas.size = "+ mFrienddatas.size());
        GetAllFriendStateByPhoneReq req  = new GetAllFriendStateByPhoneReq();
        req.setInviteFriendlist(mFrienddatas);
        HttpUtil.postByUserToCache(10, req, new HttpCacheCallback<GetAllFriendStateByPhoneResp>() {
            @Override
            public void onSuccess(GetAllFriendStateByPhoneResp result) {
                if(HttpErrorUtil.processHttpError(getContext(), result)){
                    mAdapter.setData(mFrienddatas,result.getData());
                }
            }

            @Override
            public void onFinished() {
                getLoadingDialog().dismiss();
            }

            @Override
            public boolean onCache(GetAllFriendStateByPhoneResp result) {
                if(HttpErrorUtil.processHttpError(getContext(), result)){
                    if(result.getData() == null || mFrienddatas.size() == result.getData().size()){
                        mAdapter.setData(mFrienddatas,result.getData());
                        return true;
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }
        });
    }

    /**
     * Walks every contact and queries its phone rows by CONTACT_ID. Each number passes through
     * NumberFormatUtils.getMobile and is kept only when the name is non-null and the result is
     * non-null and non-empty. A contact with three accepted numbers yields three ContactFriend
     * entries sharing one name; a contact with none yields nothing. The inner cursor is closed
     * before the next contact is queried.
     */
    private List<ContactFriend> ReadContactPhone(){
        List<ContactFriend> datas = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); // 取得电话本中开始一项的光标
        while (cursor.moveToNext()) {

            // PhoneLookup.DISPLAY_NAME and Contacts.DISPLAY_NAME name the same display-name
            // column, so this lookup works on a Contacts cursor.
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String contact = cursor.getString(nameFieldColumnIndex);

            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // The selection limits phone rows to the current contact's _ID.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                    null); // 条件为联系人ID

            while (phone.moveToNext()) {
                String strPhoneNumber = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String phonenum = NumberFormatUtils.getMobile(strPhoneNumber);
                if(contact !=null && phonenum != null && !phonenum.isEmpty()){
                    ContactFriend friend = new ContactFriend(contact,phonenum);
                    datas.add(friend);
                }
            }
            phone.close();
        }
        cursor.close();
        return datas;
    }


    /**
     * Runs getAllContactFriendData off the main thread in doInBackground. onPostExecute adds
     * nothing beyond the superclass.
     */
    class ReadContactTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            getAllContactFriendData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }



    /**
     * Only REQUEST_CODE_ASK_PERMISSIONS is handled. On a grant, contacts are read into
     * mFrienddatas but no request is sent here; a later getAllContactFriendData call (next resume
     * or adapter refresh) sends them. A denial, or an empty grant array from a cancelled dialog,
     * shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    mFrienddatas = ReadContactPhone();
                } else {

                    // Permission Denied
                    ToastUtils.show(getContext(), "读取联系人权限被拒绝！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Reads contacts directly when READ_CONTACTS is already granted. Otherwise, if
     * shouldShowRequestPermissionRationale is false, it posts message 2 to _mHandler, which shows
     * a dialog whose OK button requests the permission. If it is true, the permission is requested
     * at once. In both cases it returns without reading, so mFrienddatas is unchanged.
     */
    private void insertDummyContactWrapper() {
        int hasReadContactsPermission = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CONTACTS);
        if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)) {
                _mHandler.sendEmptyMessage(2);
                return;
            }
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_CONTACTS},REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        mFrienddatas = ReadContactPhone();
    }

    /**
     * Only what == 2 is acted on. The handler is created with the activity on the main thread, so
     * the dialog is built there even though this path can start in ReadContactTask's background
     * thread.
     */
    private Handler _mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2){
                showMessageOKCancel("您需要获取读取联系人权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(AddContactsFriendActivity.this,new String[]{android.Manifest.permission.READ_CONTACTS},REQUEST_CODE_ASK_PERMISSIONS);
                    }
                });
            }
        }
    };



    /**
     * The cancel button has no listener, so it only closes the dialog and no permission is
     * requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(AddContactsFriendActivity.this)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }


    /**
     * Reads contacts only when none are held yet. If the list is still empty afterwards
     * (permission pending or denied, or no contact with a usable number), the method only
     * dismisses the loading dialog. Otherwise it posts the whole list with postByUser.
     */
    private void getAllContactFriendData(){
        if(mFrienddatas == null || mFrienddatas.size() == 0){
            insertDummyContactWrapper();
        }
        if(mFrienddatas == null || mFrienddatas.size() == 0){
            getLoadingDialog().dismiss();
        }else {
            LogUtils.I("NSB02","frienddatas.size = "+ mFrienddatas.size());
            GetAllFriendStateByPhoneReq req  = new GetAllFriendStateByPhoneReq();
            req.setInviteFriendlist(mFrienddatas);
            HttpUtil.postByUser(req, new HttpBaseCallback<GetAllFriendStateByPhoneResp>() {
                @Override
                public void onSuccess(GetAllFriendStateByPhoneResp result) {
                    // When processHttpError rejects the reply, setData is skipped and the adapter
                    // keeps its previous data. onFinished still dismisses the dialog.
                    if(HttpErrorUtil.processHttpError(getContext(), result)){
                        mAdapter.setData(mFrienddatas,result.getData());
                    }
                }

                @Override
                public void onFinished() {
                    getLoadingDialog().dismiss();
                }
            });
        }

    }
}
