/*
 * A search input screen that switches between three panes: a default pane with history and hot
 * labels, a suggestion list, and a result pane run by ItemRefreshWidget. Typing sends suggestion
 * requests one at a time; while one is in flight, the newest text is parked in nextSearchKey and
 * sent when the reply arrives, so the list ends up matching the latest text. A key picked from a
 * label, a suggestion row, the search button or the launching intent reaches goSearch, which
 * records it in history and loads results. History is read from preferences at start and written
 * back in onDestroy; hot words are fetched once and kept in a static list.
 */
package com.talnera.jxg.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.list.DefaultListAdapter;
import com.talnera.anfinal.utils.SpUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.anfinal.widget.other.ILabel;
import com.talnera.anfinal.widget.other.LabelLayoutNew;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.ItemPageData;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.ItemRefreshWidget;
import com.talnera.jxg.ui.widget.ItemRefreshWidgetCallback;
import com.talnera.jxg.ui.widget.LabelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SearchInputActivity extends AnFinalActivity implements View.OnClickListener {

    /**
     * Upper limit on the number of history entries kept.
     */
    private static final int KEY_COUNT = 8;
    EditText et_key;
    View iv_et_del;
    ListView search_key_listview;
    View ll_default, ll_ptr;
    ItemRefreshWidget itemRefreshWidget;

    // 历史
    List<ILabel> historyList = new ArrayList<ILabel>();
    LabelLayoutNew label_history;
    View rl_history;
    SpUtils historySp = null;
    /**
     * Mirrors the names in historyList for quick duplicate lookups; the two must always be changed
     * together.
     */
    Map<String, String> historyMap = new HashMap<String, String>();

    // 搜索提示
    String nextSearchKey;

    // 热词
    LabelLayoutNew label_hot;
    TextView tv_hot;
    List<ILabel> hotList = new ArrayList<ILabel>();
    /**
     * Static, so it outlives this activity; once filled, later openings reuse it without a
     * request.
     */
    private static List<String> hotSearchKeys = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_input;
    }

    @Override
    protected void initView(View rootView) {

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);

        rootView.findViewById(R.id.btn_history_del).setOnClickListener(this);

        // Built over searchKeys itself, so suggestions are replaced inside that list and the
        // adapter is then notified.
        searchKeyAdapter = new DefaultListAdapter<String>(this, searchKeys) {

            @Override
            protected void onViewCreate(View convertView, int viewType) {
                TextView textView = convertView.findViewById(R.id.wlt_txt);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int padding = Utils.dp2px_10;
                textView.setPadding(padding, padding, 0, padding);
            }

            @Override
            protected void convert(ViewHolder holder, String item, int beanPosition) {
                holder.setText(R.id.wlt_txt, item);
            }

            @Override
            protected int getItemViewLayoutId(int viewType) {
                return R.layout.widget_line_txt;
            }
        };

        et_key = rootView.findViewById(R.id.et_key);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() > 0) {
                    iv_et_del.setVisibility(View.VISIBLE);
                    // Set while code fills the box in goSearchBefore, so that fill does not start a
                    // suggestion request.
                    if (!noCheckInputSearchKey) {
                        // handlerSearch true means a request is in flight, so the text is only
                        // parked and overwrites older parked text. Example: "a" is sent, then "ab"
                        // and "abc" arrive; only "abc" is sent after the reply for "a".
                        if (handlerSearch) {
                            nextSearchKey = text.toString();
                        } else {
                            handlerSearch = true;
                            goSearchTip(text.toString());
                        }
                    }
                } else {
                    // Emptied text cancels pending suggestions and returns to the default pane.
                    stopSearchTip();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_et_del = rootView.findViewById(R.id.iv_et_del);
        // INVISIBLE keeps its space in the layout until there is text.
        iv_et_del.setVisibility(View.INVISIBLE);
        iv_et_del.setOnClickListener(this);

        search_key_listview = rootView.findViewById(R.id.search_key_listview);

        search_key_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row position, which indexes searchKeys as the adapter shows them.
                goSearchBefore(searchKeys.get(position));
            }
        });

        search_key_listview.setAdapter(searchKeyAdapter);

        ll_default = rootView.findViewById(R.id.ll_default);

        label_history = rootView.findViewById(R.id.label_history);
        label_history.setLabelLayoutNewI(labelAdapter);
        rl_history = rootView.findViewById(R.id.rl_history);

        label_hot = rootView.findViewById(R.id.label_hot);
        label_hot.setLabelLayoutNewI(labelAdapter);
        tv_hot = rootView.findViewById(R.id.tv_hot);
        ll_ptr = rootView.findViewById(R.id.ll_ptr);

        loadHotSearchKey();
        loadHistorySearchKey();

        // Configured for a name search sorted by TIME_DOWN at the search page location; goSearch
        // supplies the keyword later.
        itemRefreshWidget = new ItemRefreshWidget(SearchItemEnum.APP_SEARCH_BY_NAME, SearchItemSortTypeEnum.TIME_DOWN, null, 1, 0, ShowLocationEnum.SEARCH_PAGE, null, null, itemRefreshWidgetCallback);
        itemRefreshWidget.initView(this, rootView);

        // SearchFragment opens this screen with the hot word or typed text as "key"; a non-blank
        // key is searched at once.
        String key = getIntent().getStringExtra("key");
        if (key != null && key.trim().length() > 0) {
            goSearchBefore(key);
        }
    }

    /**
     * Every callback is empty; the widget handles its own loading and results.
     */
    ItemRefreshWidgetCallback itemRefreshWidgetCallback = new ItemRefreshWidgetCallback() {
        @Override
        public void adAfterCreateAdapter(List<DelegateAdapter.Adapter> adapters, ItemPageData itemPageData) {
        }

        @Override
        public void adBeforeCreateAdapter(List<DelegateAdapter.Adapter> adapters, ItemPageData itemPageData) {

        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
        }

    };

    DefaultListAdapter searchKeyAdapter = null;

    @Override
    protected void onDestroy() {
        // History is saved newest first; an empty list saves "" so loadHistorySearchKey skips
        // parsing next time.
        if (historyList.size() > 0) {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < historyList.size(); i++) {
                jsonArr.put(historyList.get(i).getLabelName());
            }
            String jsonStr = jsonArr.toString();
            historySp.saveValue("history", jsonStr).commit();
        } else {
            historySp.saveValue("history", "").commit();
        }
        super.onDestroy();
    }

    List<String> searchKeys = new ArrayList<String>();

    /**
     * q is captured so the reply can be compared with the current box text.
     */
    void goSearchTip(String q) {
        Map<String, String> params = Api.createParams();
        params.put("keyword", q);
        Http.post(this, params, Api.searchSuggestion(), new DefaultHttpCallback<List<String>>() {
            @Override
            protected void onSuccess(List<String> t) {
                // A reply for text erased meanwhile is dropped when nothing is parked: the request
                // for the box's text is still to answer.
                if (nextSearchKey == null && !q.equals(et_key.getText().toString())) return;
                handlerSearchTip(t);

            }

            @Override
            protected void onFailure() {
                // Only logged; the user sees no error.
                System.err.println("searchSuggestion onFailure");
                // The next typing sends a new request.
                nextSearchKey = null;
                handlerSearch = false;
            }

        });
    }

    void handlerSearchTip(List<String> suggestions) {
        // goSearch or stopSearchTip may have reset the flag while the request was pending; such a
        // late reply is ignored.
        if (!handlerSearch) {
            return;
        }
        // Parked text wins: it is sent now, handlerSearch stays true, and the older reply's list
        // is never shown.
        if (nextSearchKey != null) {
            String searchKey = nextSearchKey;
            nextSearchKey = null;
            goSearchTip(searchKey);
        } else {
            // Replaced in place because the adapter holds this same list object.
            searchKeys.clear();
            searchKeys.addAll(suggestions);
            searchKeyAdapter.notifyDataSetChanged();
            // Clearing the flag lets the next typing send a request at once.
            handlerSearch = false;

            // Only the suggestion pane stays visible.
            ll_default.setVisibility(View.GONE);
            ll_ptr.setVisibility(View.GONE);
            search_key_listview.setVisibility(View.VISIBLE);
        }
    }

    void stopSearchTip() {
        // Resetting both makes any reply still pending be ignored and lets the next typing start
        // fresh.
        nextSearchKey = null;
        handlerSearch = false;

        iv_et_del.setVisibility(View.GONE);
        search_key_listview.setVisibility(View.GONE);
        ll_ptr.setVisibility(View.GONE);
        ll_default.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                String searchKey = et_key.getText().toString();
                // Whitespace-only text is ignored; other text is passed on untrimmed.
                if (searchKey.trim().length() < 1) {
                    return;
                }
                goSearch(searchKey);
                break;
            case R.id.iv_et_del:
                et_key.setText("");
                break;
            case R.id.btn_history_del:
                // Clears the list and its lookup map together; onDestroy then saves an empty
                // history.
                historyList.clear();
                historyMap.clear();
                label_history.setVisibility(View.GONE);
                rl_history.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * True only while goSearchBefore fills the text box.
     */
    boolean noCheckInputSearchKey = false;
    LabelAdapter labelAdapter = new LabelAdapter() {
        @Override
        public void onClickView(ILabel ilabel, View view) {
            goSearchBefore(ilabel.getLabelName());
        }
    };

    void goSearchBefore(String key) {
        // setText runs the TextWatcher during the call, so the flag must already be set before it
        // and cleared only afterwards.
        noCheckInputSearchKey = true;
        et_key.setText(key);
        // Puts the cursor at the end of the filled text.
        et_key.setSelection(key.length());
        noCheckInputSearchKey = false;
        goSearch(key);
    }

    /**
     * True while a suggestion request is outstanding.
     */
    boolean handlerSearch = false;

    /**
     * Records the key first, then switches to the result pane and starts loading. A suggestion
     * reply still pending is dropped.
     */
    void goSearch(String key) {
        nextSearchKey = null;
        handlerSearch = false;
        handlerHistory(key);
        search_key_listview.setVisibility(View.GONE);
        ll_default.setVisibility(View.GONE);
        ll_ptr.setVisibility(View.VISIBLE);

        itemRefreshWidget.setSearchValue(key);
        itemRefreshWidget.showLoading();

    }

    void handlerHistory(String key) {
        // 更新历史
        if (historyMap.get(key) != null) {
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getLabelName().equals(key)) {
                    historyList.remove(i);
                    break;
                }
            }
        }
        // Any key ends up in the map exactly once, whatever its earlier state.
        historyMap.put(key, key);

        List<ILabel> tempList = new ArrayList<ILabel>();
        tempList.add(new SearchLabel(key));
        tempList.addAll(historyList);
        // Example: 8 entries plus a new key makes 9, so the oldest is dropped from both list and
        // map. Searching a key already present keeps 8, since its old copy was removed first.
        if (tempList.size() > KEY_COUNT) {
            ILabel remove = tempList.remove(tempList.size() - 1);
            if (remove != null) {
                historyMap.remove(remove.getLabelName());
            }
        }
        // Contents are copied back into the same list object that was handed to label_history.
        historyList.clear();
        historyList.addAll(tempList);
        label_history.setLabels(historyList);
        rl_history.setVisibility(View.VISIBLE);
        label_history.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty list rebuilds the labels; a null or empty one only hides the labels and their
     * title and leaves hotList as it was.
     */
    void refreshHot(List<String> hotwords) {
        if (hotwords != null && hotwords.size() > 0) {
            hotList.clear();
            for (int i = 0; i < hotwords.size(); i++) {
                hotList.add(new SearchLabel(hotwords.get(i)));
            }
            label_hot.setLabels(hotList);
        } else {
            label_hot.setVisibility(View.GONE);
            tv_hot.setVisibility(View.GONE);
        }
    }

    void loadHotSearchKey() {
        // 加载热词
        if (hotSearchKeys.size() > 0) {
            refreshHot(hotSearchKeys);
            return;
        }
        Map<String, String> params = Api.createParams();
        Http.post(this, params, Api.searchItemHotKeyword(), new DefaultHttpCallback<List<String>>() {
            @Override
            protected void onSuccess(List<String> t) {
                // Stored in the static cache; an empty reply leaves it empty, so the next opening
                // asks again.
                hotSearchKeys.addAll(t);
                refreshHot(hotSearchKeys);
            }

            @Override
            protected void onFailure() {
                // Failure is treated as no hot words, which hides that section.
                refreshHot(null);
            }

        });


    }

    void loadHistorySearchKey() {
        // 加载历史
        historySp = new SpUtils(this, "jxg_hotkey");
        // An empty string means no saved history.
        String jsonStr = historySp.loadValue("history");
        if (jsonStr.length() > 0) {
            try {
                JSONArray jsonArr = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArr.length(); i++) {
                    String key = jsonArr.getString(i);
                    historyList.add(new SearchLabel(key));
                    historyMap.put(key, key);
                }
            } catch (Exception e) {
            }
        }
        if (historyList != null && historyList.size() > 0) {
            // Labels are set only if the layout holds none yet.
            if (label_history.isEmpty()) {
                label_history.setLabels(historyList);
            }
        } else {
            rl_history.setVisibility(View.GONE);
            label_history.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a plain key as a label whose id and name are both that key; SearchFragment builds its
     * hot labels with it too.
     */
    public static class SearchLabel implements ILabel {
        private String key;

        public SearchLabel(String key) {
            this.key = key;
        }

        @Override
        public String getLabelId() {
            return key;
        }

        @Override
        public String getLabelName() {
            return key;
        }
    }
}
