/*
 * Shows a titled item list whose search settings arrive as a JSON string in the "handlerParams"
 * intent extra. initView reads that JSON, sets the title text, resolves the search type, sort
 * order and display location through their enums, and hands them to an ItemRefreshWidget that
 * binds to this activity's view.
 */
package com.talnera.jxg.ui.item;

import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.ItemRefreshWidget;

import org.json.JSONObject;

public class ItemActivity extends AnFinalActivity {

    ItemRefreshWidget itemRefreshWidget;


    @Override
    protected int getLayoutId() {
        return R.layout.v3_activity_item_other;
    }

    @Override
    protected void initView(View view) {
        ImmersionBar.with(this).init();
        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String jsonData = getIntent().getStringExtra("handlerParams");
        JSONObject handlerParamsJson = null;
        try {
            handlerParamsJson = new JSONObject(jsonData);
        } catch (Exception e) {
            // 参数缺失或无效时使用空参数
            handlerParamsJson = new JSONObject();
        }
        // Each key has a default, so an empty JSON object still gives a working list: adapter type
        // 0, an empty title, the default app search and the TIME_DOWN sort.
        int adapterType = handlerParamsJson.optInt("adapterType", 0);
        String title = handlerParamsJson.optString("title", "");
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        SearchItemEnum searchItemEnum = SearchItemEnum.get(handlerParamsJson.optInt("searchType", SearchItemEnum.APP_SEARCH_BY_DEFAULT.getType()));
        String searchValue = handlerParamsJson.optString("searchValue", null);
        SearchItemSortTypeEnum sortTypeEnum = SearchItemSortTypeEnum.get(handlerParamsJson.optInt("sortType", SearchItemSortTypeEnum.TIME_DOWN.getType()));
        // -1 is passed to ShowLocationEnum.get when no location is given, and whatever it returns
        // goes to the widget unchanged.
        ShowLocationEnum locationEnum = ShowLocationEnum.get(handlerParamsJson.optInt("location", -1));
        String locationParams = handlerParamsJson.optString("locationParams", null);

        // The search values come from the parsed JSON; the fifth argument is fixed at 0 and the
        // last two are null here.
        itemRefreshWidget = new ItemRefreshWidget(searchItemEnum, sortTypeEnum, searchValue, adapterType, 0, locationEnum, locationParams, null, null);
        itemRefreshWidget.initView(this, view);
        // Called after initView so the widget's views exist before the loading state is shown.
        itemRefreshWidget.showLoading();
    }
}
