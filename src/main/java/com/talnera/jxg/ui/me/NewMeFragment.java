/*
 * Shows the "me" tab in one of two states, chosen by the stored login user: a login offer when
 * nobody is logged in, or earnings panels filled from the server. initView binds the views first
 * and then calls refreshUser. The same method runs again on every LoginEvent, so a login or logout
 * anywhere in the app switches this screen. A logout tapped here clears the stored user and posts
 * the event that this fragment itself receives.
 */
package com.talnera.jxg.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.MePageData;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.start.SelectLoginTypeActivity;
import com.talnera.jxg.util.EventBusObj;
import com.talnera.jxg.util.Jxg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 我的
public class NewMeFragment extends AnFinalFragment implements View.OnClickListener {

    View ll_login, ll_user;
    TextView tv_day_money, tv_yesterday_money, tv_month_money;

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, as in NewHomeFragment.
        EventBus.getDefault().register(this);
        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));
        ll_login = view.findViewById(R.id.ll_login);
        ll_user = view.findViewById(R.id.ll_user);
        tv_day_money = view.findViewById(R.id.tv_day_money);
        tv_yesterday_money = view.findViewById(R.id.tv_yesterday_money);
        tv_month_money = view.findViewById(R.id.tv_month_money);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        // Must come after the views are bound, because refreshUser writes to ll_login and ll_user.
        refreshUser(Jxg.getLoginUser());
    }

    /**
     * Logged out shows the login offer; logged in shows the earnings and loads them.
     */
    private void refreshUser(User user) {
        ll_login.setVisibility(user == null ? View.VISIBLE : View.GONE);
        ll_user.setVisibility(user == null ? View.GONE : View.VISIBLE);
        // Earnings are fetched again on every logged-in refresh, so a later LoginEvent carrying a
        // user also reloads them.
        if (user != null) httpLoadMePage();
    }

    void httpLoadMePage() {
        Http.post(getContext(), Api.createParams(), Api.mePage(), new DefaultHttpCallback<MePageData>() {
            @Override
            protected void onSuccess(MePageData data) {
                // Each amount goes through Utils.toPrice and gets a ¥ prefix. If the request
                // fails, the three views keep their earlier text.
                tv_day_money.setText("¥" + Utils.toPrice(data.getDayMoney()));
                tv_yesterday_money.setText("¥" + Utils.toPrice(data.getYesterdayMoney()));
                tv_month_money.setText("¥" + Utils.toPrice(data.getMonthMoney()));
            }

            @Override
            protected void onFailure() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            startActivity(new Intent(getContext(), SelectLoginTypeActivity.class));
        } else if (id == R.id.tv_logout) {
            // MainActivity stores the logged-out state when it gets the event.
            Jxg.setLoginUser(null);
            // Under EventBus's default posting mode, the subscriber below runs during this call
            // and switches this screen back to the login offer.
            EventBus.getDefault().post(new EventBusObj.LoginEvent(null));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(EventBusObj.LoginEvent event) {
        refreshUser(event.getUser());
    }
}
