/*
 * Builds the app's modal prompts: two password-change alerts, a RongIM delete-message menu, a
 * two-item menu with a caller-supplied listener, and an update prompt that hands off to
 * VersionDownloadDialog. One eagerly created instance is reached through getInstall and holds no
 * state, so each method works only from its arguments. showDialog shows a custom view at once and
 * returns the dialog, so showVersion can tighten its cancel rules and attach button listeners
 * afterwards.
 */
package com.tz.nsb.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.nsb.R;
import com.tz.nsb.ui.user.ChangePasswordActivity;
import com.tz.nsb.utils.AppUtil;
import com.tz.nsb.utils.UserUtil;

import io.rong.imkit.RongIM;

public class DialogManager {
    private static DialogManager _DialogManager = new DialogManager();
    private DialogManager() {
    }
    public static DialogManager getInstall(){
        return _DialogManager;
    }
    
    /**
     * Non-cancelable prompt whose negative button logs out and whose positive button opens the
     * password-change screen; one listener serves both buttons and branches on which.
     */
    public void dialogEditPW(final Context context){
        android.content.DialogInterface.OnClickListener dialogListener=new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE; each branch
                // dismisses the dialog before acting.
                case -2://取消
                    dialog.dismiss();
                    UserUtil.logout(context);
                	break;
                case -1://确认
                    dialog.dismiss();
                	ChangePasswordActivity.startActivityPassword(context);
                    break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("为了保证你的账户安全，请修改密码");
        builder.setPositiveButton("修改密码", dialogListener);
        builder.setNegativeButton("重新登录", dialogListener);
        builder.setCancelable(false);
        builder.create().show();
    }
    
    /**
     * Same prompt as dialogEditPW, but logout also finishes the host, so context must be an
     * Activity or the cast throws ClassCastException; the positive button only closes the dialog.
     */
    public void dialogEditPW2(final Context context){
        android.content.DialogInterface.OnClickListener dialogListener=new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case -2://取消
                    dialog.dismiss();
                    UserUtil.logout(context);
                	((Activity)context).finish();
                	break;
                case -1://确认
                    dialog.dismiss();
                    break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("为了保证你的账户安全，请修改密码");
        builder.setPositiveButton("修改密码", dialogListener);
        builder.setNegativeButton("重新登录", dialogListener);
        builder.setCancelable(false);
        builder.create().show();
    }
    
    /**
     * Tapping the single item deletes only the message whose id was captured here, through the
     * RongIM client.
     */
    public void imMsgMenu(Context context,final int messageId){
        final CharSequence[] items = {"删除消息"};
        new AlertDialog.Builder(context)
                .setTitle("农商宝")
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                    	RongIM.getInstance().getRongIMClient().deleteMessages(new int[] {messageId});
                    }
                }).show();
    }
    
    /**
     * Item order fixes the index listener receives as which: 0 for the first entry, 1 for the
     * second.
     */
    public void imLinkMenu(Context context,DialogInterface.OnClickListener listener){
        final CharSequence[] items = {"删除聊天消息","删除联系人"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items,listener).show();
    }
    
    public void showVersion(final Context context,String version,final String url,String remark,String isup){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        TextView noTV = (TextView)view.findViewById(R.id.d_version_no);
        TextView contentTV = (TextView)view.findViewById(R.id.d_version_content);
        Button cancleBut=(Button) view.findViewById(R.id.dialog_v_cancle_but);
        Button updateBut=(Button) view.findViewById(R.id.dialog_v_update_but);
        // Only the exact string "1" hides the cancel button, leaving update as the sole way out;
        // null or any other value keeps it visible.
        if("1".equals(isup)){
            cancleBut.setVisibility(View.GONE);
        }else{
            cancleBut.setVisibility(View.VISIBLE);
        }
        
        noTV.setText("最新版本:"+version);
        contentTV.setText(remark);
        // showDialog leaves outside-touch cancel on; the next two calls turn it and back-press
        // cancel off for this prompt.
        final Dialog dialog = showDialog(context, view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        updateBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing VersionDownloadDialog already shows its progress dialog;
                // startDownload then saves to the APK path from AppUtil.
                VersionDownloadDialog view = new VersionDownloadDialog(context,url, AppUtil.getAPKFileName(context));
                view.startDownload();
                dialog.dismiss();
            }
        });
    }
    
    public void downLoadVersion(final Context context,String url){
    }
    
    public Dialog showDialog(Context context,View view){
        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
