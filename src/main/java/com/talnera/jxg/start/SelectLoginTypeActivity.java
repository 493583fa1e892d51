/*
 * Offers two login routes from one layout. initView hooks both text views to this activity's
 * onClick, which either opens the phone login screen or starts the Taobao login. Neither route
 * finishes this activity from here.
 */
package com.talnera.jxg.start;

import android.content.Intent;
import android.view.View;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.util.Taobao;

/**
 * 选择登录方式. PhoneLoginActivity closes this screen after a login.
 */
public class SelectLoginTypeActivity extends AnFinalActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_login_type;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_phone_login).setOnClickListener(this);
        view.findViewById(R.id.tv_taobao_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_login: {
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            }
            case R.id.tv_taobao_login: {
                // The answer arrives only through the callback.
                Taobao.login(new AlibcLoginCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showShortToast(msg);
                    }
                });
                break;
            }
        }
    }
}
