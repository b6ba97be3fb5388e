/*
 * Result screen for both a payment and a cash withdrawal. The static starters set a "type" extra,
 * and loadData maps that extra to the message. Both the title's back button and the destruction of
 * this activity start MainActivity with CLEAR_TOP, which clears the activities above MainActivity
 * in the task.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tz.nsb.MainActivity;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.view.TitleBarView;

/**
 * 支付成功
 *
 */
public class SuccessActivity extends BaseActivity {

    private TitleBarView title;
    private TextView mTextView;

    private final static String TYPE_PAY="pay";
    private final static String TYPE_CASH="cash";
    @Override
    protected int loadLayout() {
        return R.layout.activity_success;
    }

    @Override
    protected void findView() {
        mTextView= $(R.id.success_text);
        title = $(R.id.title);
    }

    public static void StartActivityPaySuccess(Context context){
        Intent intent =new Intent(context,SuccessActivity.class);
        intent.putExtra("type",TYPE_PAY);
        context.startActivity(intent);
    }
    public static void StartActivityCashSuccess(Context context){
        Intent intent =new Intent(context,SuccessActivity.class);
        intent.putExtra("type",TYPE_CASH);
        context.startActivity(intent);
    }
    @Override
    protected void regListener() {
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // A missing extra leaves the layout's default text. Any value other than "cash", including
        // "pay", shows the payment message.
        String type=getIntent().getStringExtra("type");
        if(type!=null){
         if(type.equals(TYPE_CASH)){
             mTextView.setText("提现申请成功");
         }
         else {
             mTextView.setText("支付成功");
         }
        }
    }

    @Override
    public void requestServer() {

    }

    /**
     * Any destruction, including the system back key or a configuration change, starts
     * MainActivity again before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        Intent intent=new Intent(getContext(),MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onDestroy();
    }
}
