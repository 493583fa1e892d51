/*
 * Phone-number login screen using an SMS code. The code button asks GetSmsCodeHandler, bound to
 * the LOGIN type, to send a code and focuses the code field when that succeeds. Login checks the
 * phone format and that a code is present, then posts both to phoneNumberLogin with clientType 2.
 * On success it stores the user in Jxg and posts a LoginEvent on EventBus. It then closes
 * SelectLoginTypeActivity and itself, and on failure it shows a toast.
 */
package com.talnera.jxg.start;

import android.view.View;
import android.widget.EditText;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.base.AnFinalActivityManager;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.response.enums.SmsTypeEnum;
import com.talnera.jxg.util.EventBusObj;
import com.talnera.jxg.util.GetSmsCodeHandler;
import com.talnera.jxg.util.Jxg;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginActivity extends AnFinalActivity implements View.OnClickListener {
    EditText et_phone,et_code;
    GetSmsCodeHandler getSmsCodeHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView(View view) {
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        view.findViewById(R.id.tv_code).setOnClickListener(this);
        view.findViewById(R.id.tv_user).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_login).setOnClickListener(this);

        // The handler gets the tv_code view itself, along with SmsTypeEnum.LOGIN as the code's
        // purpose.
        getSmsCodeHandler = new GetSmsCodeHandler(this, view.findViewById(R.id.tv_code), SmsTypeEnum.LOGIN);
    }

    /**
     * Returns the phone text, or null after showing a toast when it is empty or fails
     * StringUtils.isMobileNumber.
     */
    String checkInputPhone(){
        String phone = et_phone.getText().toString();
        if(StringUtils.isEmpty(phone)){
            ToastUtils.showShortToast("请输入手机号");
            return null;
        }
        if(!StringUtils.isMobileNumber(phone)){
            ToastUtils.showShortToast("手机号错误，请重新输入");
            return null;
        }

        return phone;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_code: {
                // Focus moves to the code field only when the handler reports true.
                if (getSmsCodeHandler.httpGetSmsCode(et_phone.getText().toString())) {
                    et_code.requestFocus();
                }
                break;
            }
            case R.id.tv_login: {
                login();
                break;
            }
            // Clicks on tv_user are received but do nothing.
            case R.id.tv_user: {
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    void login(){
        if(checkInputPhone()==null){
            return;
        }
        // The code is only checked for being non-blank after trimming; its length and format are
        // left to the server.
        if(StringUtils.isEmpty(et_code.getText().toString().trim())){
            ToastUtils.showShortToast("请输入验证码");
            return;
        }

        Map<String, String> params = Api.createParams();
        params.put("phoneNumber", et_phone.getText().toString().trim());
        params.put("code", et_code.getText().toString().trim());
        params.put("clientType", "2");
        Http.post(this, params, Api.phoneNumberLogin(), new DefaultHttpCallback<User>() {
            @Override
            protected void onSuccess(User result) {
                // The user is stored before the event is posted.
                Jxg.setLoginUser(result);
                EventBus.getDefault().post(new EventBusObj.LoginEvent(result));
                // Closes the login-type chooser as well as this screen, so the user does not
                // return to either.
                AnFinalActivityManager.finishActivity(SelectLoginTypeActivity.class);
                PhoneLoginActivity.this.finish();
            }

            @Override
            protected void onFailure() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the handler is created only in initView.
        if (getSmsCodeHandler != null) {
            getSmsCodeHandler.onDestroy();
        }
    }
}
