/*
 * A search screen with three panels switched by visibility: a default panel with search history
 * and hot keywords, a suggestion list that follows typing, and a results panel driven by
 * ItemRefreshWidget. Typing sends suggestion requests with at most one in flight, tracked by
 * handlerSearch and nextSearchKey. A search can start from the button, a label, a suggestion or an
 * incoming "key" extra, and every one of these reaches goSearch, which records history and loads
 * results. History holds at most KEY_COUNT keys, newest first; it is read from SpUtils at startup
 * and written back as a JSON array in onDestroy. Hot keywords are cached in a static list shared
 * by every instance in the process.
 */
package com.talnera.jxg.ui.item.brand;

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
import com.talnera.jxg.ui.widget.ItemSortBar;
import com.talnera.jxg.ui.widget.LabelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SearchBrandInputActivity extends AnFinalActivity implements View.OnClickListener {

    /**
     * Upper bound on stored history entries; handlerHistory drops the oldest entry beyond it.
     */
    private static final int KEY_COUNT=8;

    /**
     * Because this list is static, it outlives this activity. Later instances skip the network
     * request once a non-empty list has been loaded.
     */
    private static List<String> hotSearchKeys=new ArrayList<>();
    EditText et_key;

    View iv_et_del;

    ListView search_key_listview;


    View ll_default;

    LabelLayoutNew label_history;

    View rl_history;

    LabelLayoutNew label_hot;

    TextView tv_hot;

    View ll_ptr;

    ItemRefreshWidget itemRefreshWidget;

    /**
     * Shared by the history and hot label layouts, so tapping any label fills the input and
     * searches that text.
     */
    LabelAdapter labelAdapter=new LabelAdapter() {
        @Override
        public void onClickView(ILabel label, View view) {
            goSearchBefore(label.getLabelName());
        }
    };

    /**
     * itemRefreshWidget and ll_sort_bar are created before the incoming key is searched at the
     * end, since goSearch calls into the widget.
     */
    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);
        rootView.findViewById(R.id.btn_history_del).setOnClickListener(this);
        searchKeyAdapter=new DefaultListAdapter<String>(SearchBrandInputActivity.this,searchKeys) {
            @Override
            protected void onViewCreate(View view, int viewType) {
                TextView textView=view.findViewById(R.id.wlt_txt);
                textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                textView.setPadding(Utils.dp2px_10,Utils.dp2px_10,0,Utils.dp2px_10);
            }

            @Override
            protected void convert(ViewHolder holder, String itemData, int position) {
                holder.setText(R.id.wlt_txt,itemData);
            }

            @Override
            protected int getItemViewLayoutId(int viewType) {
                return R.layout.widget_line_txt;
            }
        };

        et_key=rootView.findViewById(R.id.et_key);


        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only one suggestion request is in flight at a time. Text typed meanwhile
                // overwrites nextSearchKey, so only the latest text is sent when the reply
                // arrives. Programmatic text set by goSearchBefore is skipped.
                if (s.length() > 0) {
                    iv_et_del.setVisibility(View.VISIBLE);
                    if(!noCheckInputSearchKey){
                        //直接替换
                        if (handlerSearch) {
                            nextSearchKey = s.toString();
                        } else {
                            handlerSearch = true;
                            goSearchTip(s.toString());
                        }
                    }
                } else {
                    // An empty field, including one cleared by the delete icon, cancels any
                    // pending suggestion and brings back the default panel.
                    stopSearchTip();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        iv_et_del=rootView.findViewById(R.id.iv_et_del);

        iv_et_del.setVisibility(View.INVISIBLE);
        iv_et_del.setOnClickListener(this);

        search_key_listview=rootView.findViewById(R.id.search_key_listview);


        // The position indexes searchKeys, the same list the adapter renders, so the tapped text
        // is the one searched.
        search_key_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goSearchBefore(searchKeys.get(position));
            }
        });

        search_key_listview.setAdapter(searchKeyAdapter);


        ll_default=rootView.findViewById(R.id.ll_default);


        label_history=rootView.findViewById(R.id.label_history);
        label_history.setLabelLayoutNewI(labelAdapter);

        rl_history=rootView.findViewById(R.id.rl_history);

        label_hot=rootView.findViewById(R.id.label_hot);
        label_hot.setLabelLayoutNewI(labelAdapter);
        tv_hot=rootView.findViewById(R.id.tv_hot);
        ll_ptr=rootView.findViewById(R.id.ll_ptr);


        // Preference store holding the history under the "history" key. It must exist before
        // loadHistorySearchKey reads it.
        historySp=new SpUtils(SearchBrandInputActivity.this,"jxg_hotkey");
        loadHotSearchKey();
        loadHistorySearchKey();


        ll_sort_bar=rootView.findViewById(R.id.ll_sort_bar);
        ll_sort_bar.setVisibility(View.GONE);
        // The sort bar stays hidden until the callback reports a successful results load.
        itemRefreshWidget = new ItemRefreshWidget(SearchItemEnum.APP_SEARCH_BY_NAME, SearchItemSortTypeEnum.TIME_DOWN, null, 1, 0, ShowLocationEnum.SEARCH_PAGE, null, null, itemRefreshWidgetCallback);
        itemRefreshWidget.initView(this, rootView);
        itemSortBar=new ItemSortBar(ll_sort_bar,itemRefreshWidget);

        // When the screen is launched with a non-blank "key" extra, it goes straight to results
        // for that key.
        String key=getIntent().getStringExtra("key");
        if(key!=null&&key.trim().length()>0){
            goSearchBefore(key);
        }
    }

    @Override
    protected void onDestroy() {
        // An empty history is written as an empty string, which loadHistorySearchKey treats as no
        // history. Otherwise the labels are saved in display order, newest first.
        if(historyList.size()>0){
            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<historyList.size();i++){
                jsonArray.put(historyList.get(i).getLabelName());
            }
            String s=jsonArray.toString();
            historySp.saveValue("history",s).commit();
        }else{
            historySp.saveValue("history","").commit();
        }

        super.onDestroy();
    }

    /**
     * 搜索提示产品名称
     */

    String nextSearchKey;
    /**
     * Sends the typed text to the suggestion endpoint. The reply goes through handlerSearchTip,
     * which decides whether it is still wanted.
     */
    void goSearchTip(String key){
        Map<String,String> map=Api.createParams();
        map.put("keyword",key);
        Http.post(SearchBrandInputActivity.this,map, Api.searchSuggestion(),new DefaultHttpCallback<List<String>>(){
            @Override
            protected void onSuccess(List<String> strings) {
                handlerSearchTip(strings);
            }

            @Override
            protected void onFailure() {
                // The next typing sends a new request.
                nextSearchKey = null;
                handlerSearch = false;
            }
        });
    }

    boolean handlerSearch = false;
    List<String> searchKeys=new ArrayList<>();
    DefaultListAdapter searchKeyAdapter=null;
    /**
     * A reply is dropped when goSearch or stopSearchTip cleared handlerSearch in the meantime. If
     * newer text was typed while waiting, the reply is discarded and the latest text is requested
     * instead. For example, typing "a", then "ab" and "abc" before the first reply sends requests
     * for "a" and then "abc", and only the "abc" suggestions are shown.
     */
    void handlerSearchTip(List<String> keys) {
        if (!handlerSearch) {
            return;
        }
        if (nextSearchKey != null) {
            String tempKey = nextSearchKey;
            nextSearchKey = null;
            goSearchTip(tempKey);
        } else {


            searchKeys.clear();
            searchKeys.addAll(keys);
            searchKeyAdapter.notifyDataSetChanged();
            // Clearing the flag lets the next keystroke start a fresh request.
            handlerSearch = false;

            ll_default.setVisibility(View.GONE);
            ll_ptr.setVisibility(View.GONE);

            search_key_listview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This also hides the results panel, so emptying the field after a search returns to history
     * and hot keywords.
     */
    void stopSearchTip(){
        nextSearchKey=null;
        handlerSearch=false;
        iv_et_del.setVisibility(View.GONE);

        search_key_listview.setVisibility(View.GONE);
        ll_ptr.setVisibility(View.GONE);
        ll_default.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.iv_back){
            finish();
        }else if(id==R.id.tv_search){
            // Whitespace-only input is ignored, but the untrimmed text is what gets searched and
            // stored in history.
            String key=et_key.getText().toString();
            if(key.trim().length()<1){
                return;
            }

            goSearch(key);
        }else if(id==R.id.iv_et_del){
            // Setting empty text fires the watcher, which calls stopSearchTip.
            et_key.setText("");
        }else if(id==R.id.btn_history_del){
            // Both the list and the lookup map are cleared, so a key searched again counts as new.
            // The empty list is persisted in onDestroy.
            historyList.clear();
            historyMap.clear();
            label_history.setVisibility(View.GONE);
            rl_history.setVisibility(View.GONE);
        }
    }

    /**
     * 产生搜索事件之前
     */
    boolean noCheckInputSearchKey=false;
    /**
     * The flag wraps setText so the watcher does not start a suggestion request for text the
     * screen wrote itself. The cursor is then placed after the last character.
     */
    void goSearchBefore(String key) {
        noCheckInputSearchKey=true;
        et_key.setText(key);
        et_key.setSelection(key.length());
        noCheckInputSearchKey=false;

        goSearch(key);

    }

    /**
     * 产生搜索事件
     */
    void goSearch(String key){
        // History is recorded first, then the screen switches to the results panel. A suggestion
        // reply still pending is dropped.
        nextSearchKey = null;
        handlerSearch = false;
        handlerHistory(key);
        search_key_listview.setVisibility(View.GONE);
        ll_default.setVisibility(View.GONE);
        ll_ptr.setVisibility(View.VISIBLE);

        itemRefreshWidget.setSearchValue(key);
        itemRefreshWidget.showLoading();
    }


    /**
     * Label whose id and display name are both the search key; used for history and hot keywords
     * alike.
     */
    public static class SearchLabel implements ILabel{
        private String key;
        public SearchLabel(String key){
            this.key=key;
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






    List<ILabel> historyList=new ArrayList<>();
    SpUtils historySp=null;
    /**
     * Acts as a set of the keys in historyList, giving a quick membership check before the list is
     * scanned for a duplicate.
     */
    Map<String,String> historyMap=new HashMap<>();
    /**
     * 处理历史记录
     * @param key
     */
    void handlerHistory(String key) {
        // A repeated key is removed from its old place, so it moves to the front instead of
        // appearing twice.
        String inHistory=historyMap.get(key);
        if(inHistory!=null){
            for(int i=0;i<historyList.size();i++){
                if(historyList.get(i).getLabelName().equals(key)){
                    historyList.remove(i);
                    break;
                }
            }


        }
        historyMap.put(key,key);
        List<ILabel> newHistoryList=new ArrayList<>();
        newHistoryList.add(new SearchLabel(key));
        newHistoryList.addAll(historyList);

        // A duplicate was already removed, so only a new key can push the list past the limit. For
        // example, with 8 entries a new ninth key drops the last, oldest entry along with its map
        // entry.
        if(newHistoryList.size()>KEY_COUNT){

            ILabel removeKey=newHistoryList.remove(newHistoryList.size()-1);
            if(removeKey!=null){
                historyMap.remove(removeKey.getLabelName());
            }
        }

        historyList.clear();
        historyList.addAll(newHistoryList);
        label_history.setLabels(historyList);

        rl_history.setVisibility(View.VISIBLE);

        label_history.setVisibility(View.VISIBLE);



    }


    /**
     * Labels are set only when the layout is still empty, so calling this again does not rebuild
     * it.
     */
    void refreshHistory(){
        if(historyList!=null&&historyList.size()>0){
            if(label_history.isEmpty()){
                label_history.setLabels(historyList);
            }
        }else{
            rl_history.setVisibility(View.GONE);
            label_history.setVisibility(View.GONE);
        }
    }


    /**
     * This appends to hotList without clearing it, and loadHotSearchKey calls it once per
     * instance. A null or empty list hides the hot title and labels.
     */
    void refreshHot(List<String> hotKeys){
        if(hotKeys!=null&&hotKeys.size()>0){

            for(int i=0;i<hotKeys.size();i++){
                hotList.add(new SearchLabel(hotKeys.get(i)));
            }

            label_hot.setLabels(hotList);
        }else{

            label_hot.setVisibility(View.GONE);
            tv_hot.setVisibility(View.GONE);
        }
    }


    List<ILabel> hotList=new ArrayList<>();
    void loadHotSearchKey(){

        // Keys fetched by an earlier instance are reused without a request. An empty server reply
        // leaves the cache empty, so the next instance requests again.
        if(hotSearchKeys.size()>0){
            refreshHot(hotSearchKeys);
            return;
        }

        Http.post(SearchBrandInputActivity.this,Api.createParams(), Api.searchItemHotKeyword(),new DefaultHttpCallback<List<String>>(){
            @Override
            protected void onSuccess(List<String> strings) {
                hotSearchKeys.addAll(strings);
                refreshHot(hotSearchKeys);
            }

            @Override
            protected void onFailure() {
                // On failure the hot section is hidden.
                refreshHot(null);
            }
        });
    }

    /**
     * Reads the JSON array written in onDestroy. A parse error stops reading but keeps the entries
     * added before it, and refreshHistory hides the section when nothing was loaded.
     */
    void loadHistorySearchKey() {
        String value=historySp.loadValue("history");
        if(value.length()>0){
            try{
                JSONArray jsonArray=new JSONArray(value);
                for(int i=0;i<jsonArray.length();i++){
                    String str=jsonArray.getString(i);
                    historyList.add(new SearchLabel(str));
                    historyMap.put(str,str);
                }

            }catch (Exception e){

            }

        }

        refreshHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_input;
    }


    /**
     *
     * 序列布局
     * first sort bar
     *
     */
    View ll_sort_bar;

    ItemSortBar itemSortBar;

    /**
     * Shows the sort bar only after results load successfully, and hides it when loading fails.
     */
    ItemRefreshWidgetCallback itemRefreshWidgetCallback=new ItemRefreshWidgetCallback() {
        @Override
        public void onSuccess() {
            ll_sort_bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail() {
            ll_sort_bar.setVisibility(View.GONE);
        }

        @Override
        public void adBeforeCreateAdapter(List<DelegateAdapter.Adapter> adapterList, ItemPageData itemPageData) {

        }

        @Override
        public void adAfterCreateAdapter(List<DelegateAdapter.Adapter> adapterList, ItemPageData itemPageData) {

        }
    };
}
