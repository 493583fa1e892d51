/*
 * Drives a one-minute countdown on a verification-code button and sends the SMS-code request.
 * httpGetSmsCode checks the phone number, locks further requests, starts the countdown and posts
 * the request. run then re-posts itself every second on the handler, updating the button text,
 * until the count reaches zero and unlocks requests. onDestroy cancels pending ticks and drops the
 * handler.
 */
package com.talnera.jxg.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.enums.SmsTypeEnum;

import java.util.Map;

public class GetSmsCodeHandler implements Runnable {
    /**
     * Seconds left on the button. A request sets it to 59, each tick subtracts one, so the label
     * counts 59, 58 … 1 and is restored on the 59th tick.
     */
    int mTotalTime = 60;
    TextView codeBtn;
    /**
     * False while a countdown runs; httpGetSmsCode refuses to send until run sets it back at zero.
     */
    boolean canGetCode = true;
    /**
     * Bound to the looper of the thread that builds this object, so ticks and button updates run
     * on that thread.
     */
    Handler handler = new Handler();
    Activity activity;
    int smsType;

    public GetSmsCodeHandler(Activity activity, TextView codeBtn, SmsTypeEnum smsTypeEnum) {
        this.activity = activity;
        this.codeBtn = codeBtn;
        this.smsType = smsTypeEnum.getType();
    }

    public void run() {
        mTotalTime--;
        if (mTotalTime == 0) {
            canGetCode = true;
            // Clears any queued tick so the countdown cannot continue after the label is restored.
            handler.removeCallbacks(this);
            codeBtn.setText("获取验证码");
        } else {
            codeBtn.setText("重新获取(" + mTotalTime + ")");
            handler.postDelayed(this, 1000);
        }
    }

    public boolean httpGetSmsCode(String phoneNumber) {
        if (!canGetCode) return false;

        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortToast("请输入手机号");
            return false;
        }

        if (!StringUtils.isMobileNumber(phoneNumber)) {
            ToastUtils.showShortToast("请输入正确手机号");
            return false;
        }

        // The lock and countdown start before the network call, so the button stays locked for the
        // full count whether or not the request succeeds.
        canGetCode = false;
        mTotalTime = 59;
        codeBtn.setText("重新获取(" + mTotalTime + ")");
        handler.postDelayed(this, 1000);

        getSms(phoneNumber);
        return true;
    }

    private void getSms(String phoneNumber) {
        Map<String, String> params = Api.createParams();
        params.put("phoneNumber", phoneNumber);
        params.put("smsCodeType", String.valueOf(smsType));
        Http.post(activity,
                params,
                Api.sendSmsCode(),
                new DefaultHttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // msg is inherited from DefaultHttpCallback, and the same field is toasted
                        // for success and failure.
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    protected void onFailure() {
                        ToastUtils.showShortToast(msg);
                    }
                });
    }

    public void onDestroy() {
        if (handler != null) handler.removeCallbacks(this);
        handler = null;
    }
}
