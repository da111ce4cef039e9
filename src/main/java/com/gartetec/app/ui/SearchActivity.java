/*
 * Shows a pull-to-refresh list of news items fetched by keyword, column code or type taken from
 * the launching Intent, and opens the detail screen for a tapped row. onCreate reads the extras
 * and calls showDataView, which binds the list to ListDataAdapter and starts a LoadDataTask for
 * page 1; pulling down reloads page 1 and pulling up asks for currentPage + 1. LoadDataTask
 * fetches JSON off the main thread, then in onPostExecute replaces or appends to listItems, which
 * the adapter reads directly, and records the page that succeeded. The isRefreshing flag, set in
 * onPreExecute and cleared in onPostExecute, makes refresh gestures that arrive mid-load return
 * without starting another task.
 */
package com.gartetec.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.NewItem;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.EmptyViewUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.MyJsonParser;
import com.gartetec.app.common.ViewUtils;
import com.gartetec.app.widget.MyToast;
import com.gartetec.app.widget.TimeUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索列表
 *
 *         展示搜索的新闻
 */
public class SearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    static final int MENU_MANUAL_REFRESH = 0;
    static final int MENU_DISABLE_SCROLL = 1;
    private Context context;
    private ListView lvlist;
    private ListDataAdapter listDataAdapter;
    private LoadDataTask loadDataTask;
    private String kcode = "", colcode = "";
    private String diviceid = "";
    private SharedPreferences settingInfo;
    private ArrayList<NewItem> listItems = new ArrayList<NewItem>();
    private PullToRefreshListView mPullRefreshListView;
    private Dialog progressDialog;
    private Dialog NoticeDialog;
    private MyToast toast;
    private ListView actualListView;
    private View mEmptyFailView = null;
    /**
     * Position of the row whose infocode matches application.getUi(), set by getView while
     * drawing; onItemClick compares the tapped position with it plus one, since list positions run
     * one ahead of listItems indices, as the position - 1 there shows.
     */
    private int ShowDotIndex = 0;
    private int OldcolumnIndex = -1;
    private int adapterIndex = 0;
    private ExampleApplication application;
    private boolean isRefreshing = false;// 加载中时忽略新的刷新请求
    private TextView titleName;
    /**
     * keyword, colcode and type are tried in this order by doInBackground, and only the first
     * non-empty one chooses the request.
     */
    private String keyword = "";
    private String title;
    private String type;

    /**
     * Last page that loaded with errcode "0"; pull-up asks for currentPage + 1, so a page that
     * failed is asked for again on the next pull rather than skipped.
     */
    public int currentPage = 1;

    /**
     * Computed once when the activity is created; subDateStr strips this prefix, or its first five
     * characters held in thisYearStr, from item dates.
     */
    private String todayStr = TimeUtil.getYYmmddTime(System.currentTimeMillis());
    private String thisYearStr = todayStr.substring(0, 5);

    /**
     * Runs on the main thread; what 0 is posted by the pull-down Timer one second after the
     * gesture to close the refresh header, and any other what shows a load-failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    mPullRefreshListView.onRefreshComplete();
                    break;
                default:
                    toast = new MyToast(SearchActivity.this, "加载失败", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
            }
        };

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature has to run before setContentView and setFeatureInt after it, so
        // these three calls must keep this order for the custom title bar to appear.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.news_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ExitManager.getInstance().addActivity(this);// 加入管理器
        application = (ExampleApplication) getApplication();
        keyword = getIntent().getStringExtra("keyword");
        colcode = getIntent().getStringExtra("colcode");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // With all three extras empty there is nothing to query, so a toast is shown and the
        // activity finishes.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(colcode) && TextUtils.isEmpty(type)) {
            new MyToast(this, "获取参数信息失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        diviceid = LoginUtils.getDeviceId(context);
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(TextUtils.isEmpty(title) ? "搜索结果" : title);
        Button titleLeft = (Button) findViewById(R.id.titleLeft);
        titleLeft.setBackgroundResource(R.drawable.back);
        titleLeft.setVisibility(Button.VISIBLE);
        titleLeft.setOnClickListener(this);
        listDataAdapter = new ListDataAdapter(R.layout.item_new);
        settingInfo = this.getSharedPreferences("setting_info", MODE_PRIVATE);
        // currentPage is still 1 here, so the first load fetches the first page.
        showDataView(currentPage);

    }

    /**
     * listItems is cleared before the adapter is attached so the list starts empty, then both pull
     * directions are wired and the first task is started.
     */
    private void showDataView(int page) {
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_news);
        actualListView = mPullRefreshListView.getRefreshableView();
        if (listItems != null) {
            listItems.clear();
        }
        actualListView.setAdapter(listDataAdapter);
        actualListView.setOnItemClickListener(this);
        // Mode.BOTH enables pull-down from the header and pull-up from the footer;
        // getLoadingLayoutProxy(false, true) selects only the footer layout, so the three labels
        // below change only the pull-up texts.
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A gesture during a running load starts nothing; the running task's onPostExecute
                // still calls onRefreshComplete, which closes the indicator this gesture opened.
                if (isRefreshing) {
                    return;
                }
                if (refreshView.isHeaderShown()) {
                    // The header is closed one second later through the handler, independent of
                    // when the reload finishes; the timer cancels itself after its single run so
                    // its background thread ends.
                    Timer mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            handler.sendEmptyMessage(0);
                            mTimer.cancel();

                        }
                    }, 1000);
                    // Pull-down always asks for page 1, which onPostExecute treats as a replace
                    // rather than an append.
                    new LoadDataTask(1).execute();
                } else {
                    // Asks for the page after the last successful one: after pages 1 and 2 have
                    // loaded, currentPage is 2 and this requests page 3.
                    new LoadDataTask(currentPage + 1).execute();
                }
            }
        });
        loadDataTask = new LoadDataTask(page);
        loadDataTask.execute((Void) null);
    }

    /**
     * 创建获取数据失败时的视图
     *
     * @param context
     * @param listView
     */
    protected void showFailEmptyView(Context context, final AbsListView listView) {
        // The fail view is created once and reused for later empty results.
        if (mEmptyFailView == null) {
            mEmptyFailView = EmptyViewUtils.createFailView(context);
        }
        ((ViewGroup) listView.getParent()).removeView(mEmptyFailView);
        // Detaching it from any parent is required because addView throws when the child already
        // has a parent; setEmptyView then makes the list show it only while the adapter is empty.
        ViewUtils.removeViewParent(mEmptyFailView);
        ((ViewGroup) listView.getParent()).addView(mEmptyFailView);
        listView.setEmptyView(mEmptyFailView);
    }

    /**
     * 按今天、今年或更早缩短日期的显示
     *
     * @param date
     * @return
     */
    private String subDateStr(String date) {
        // Null or empty dates come back unchanged. A date equal to todayStr loses its first five
        // characters; one starting with todayStr keeps the trimmed remainder, cut to five
        // characters; one starting with thisYearStr loses that prefix and is cut to five; any
        // other date longer than ten characters is cut to its first ten.
        if (!TextUtils.isEmpty(date)) {
            if (date.startsWith(todayStr)) {
                if (date.equals(todayStr)) {
                    return date.substring(5);
                } else {
                    // replace removes every occurrence of todayStr, and trim drops any space left
                    // after it before the five-character cut.
                    String s = date.replace(todayStr, "").trim();
                    return s.length() > 5 ? s.substring(0, 5) : s;
                }
            } else if (date.startsWith(thisYearStr)) {
                String s = date.replace(thisYearStr, "");
                return s.length() > 5 ? s.substring(0, 5) : s;
            } else if (date.length() > 10) {
                return date.substring(0, 10);
            }
        }
        return date;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the dialog_view layout is handed to setContentView with
        // explicit MATCH_PARENT parameters.
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.app_refresh_progress);
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息

        // The dialog is built but not shown here; LoadDataTask shows it and later dismisses it.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // Back dismisses the dialog, but the running LoadDataTask carries on and onPostExecute
        // still applies its result.
        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                SearchActivity.this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that holds the pushed item marks its dot as shown, so getView paints
        // that dot transparent on the next redraw.
        if (ShowDotIndex + 1 == position) {
            application.setShowDot(true);
            // 如果打开的是 接收到的推送消息 所在条 关闭它 否则再点推送 读取列表时 小红点一直会出现
            application.isPush = false;
        }
        ListItemView tag = (ListItemView) view.getTag();
        Intent intent = new Intent();
        intent.setClass(context, NewDetailWX.class);
        Bundle bd = new Bundle();
        // position - 1 turns the list position into a listItems index; it is only put when it
        // falls inside the list, so a tap outside the items sends the list with no infocode.
        if (((position - 1) >= 0) && (position <= listItems.size())) {
            bd.putInt("infocode", position - 1);// infocode 传递的是下标
        }
        // The whole loaded list goes along with the index, so the detail screen can look the item
        // up itself.
        bd.putSerializable("NEWS", listItems);
        intent.putExtras(bd);
        startActivity(intent);

    }

    /**
     * Reads the activity's listItems on every call rather than holding a copy, so rows added or
     * cleared by LoadDataTask appear after notifyDataSetChanged.
     */
    public class ListDataAdapter extends BaseAdapter {
        private int itemViewResource;

        public ListDataAdapter(int resource) {
            itemViewResource = resource;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped because the base class's observable rejects null with an
            // exception.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // View-holder pattern: child views are looked up once per inflated row and kept in a
            // ListItemView tag, which recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(itemViewResource, null);
                listItemView = new ListItemView();
                listItemView.title = (TextView) convertView.findViewById(R.id.title);
                listItemView.order = (TextView) convertView.findViewById(R.id.time);
                listItemView.redDotView = convertView.findViewById(R.id.redDotView);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            final NewItem pb = listItems.get(position);
            // The row matching application.getUi() shows a red dot until isShowDot becomes true,
            // then keeps its dot area with a transparent background. Other rows keep a transparent
            // dot area only while isPush is set and pageIndex is 1, and otherwise the dot view is
            // removed.
            if (application != null && application.getUi() != null && application.getUi().equals(pb.getInfocode())) {
                // Set as a side effect of drawing, so it only points at the pushed row once that
                // row has been rendered.
                ShowDotIndex = position;
                if (application.isShowDot() == false) {
                    listItemView.redDotView.setVisibility(View.VISIBLE);
                    listItemView.redDotView.setBackgroundResource(R.drawable.red_dot);
                } else {
                    listItemView.redDotView.setBackgroundResource(R.color.transparent);
                }
            } else {
                if (application.isPush && application.pageIndex == 1) {
                    listItemView.redDotView.setVisibility(View.VISIBLE);
                    listItemView.redDotView.setBackgroundResource(R.color.transparent);
                } else {
                    listItemView.redDotView.setVisibility(View.GONE);
                }
            }
            listItemView.position = String.valueOf(position);
            listItemView.title.setText(pb.getTitle());// 设置标题
            listItemView.order.setText(subDateStr(pb.getDate()));// 时间
            return convertView;
        }


    }

    /**
     * Holder kept as each row view's tag so getView skips findViewById when a row is recycled.
     */
    public class ListItemView { // 自定义控件集合
        public TextView title;
        public TextView order;
        String position;
        public ImageView thumb;
        public View redDotView;
    }

    /**
     * Loads one page: doInBackground makes the request off the main thread and onPostExecute
     * parses and applies it on the main thread. An AsyncTask runs only once, so each refresh
     * builds a new instance.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, String> {
        private int page;
        String errCode = null;
        String errmessage = "";

        public LoadDataTask(int page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            isRefreshing = true;// 标记加载中
            // One loading dialog at a time: onPostExecute dismisses it and nulls the field, so the
            // next task creates a fresh one.
            if (progressDialog == null) {
                progressDialog = createLoadingDialog(SearchActivity.this, "正在刷新数据");
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String rStr = "";
            // 判断获取数据的参数信息
            if (!TextUtils.isEmpty(keyword)) {
                rStr = DataUtils.searchKeyword(keyword, page);
            } else if (!TextUtils.isEmpty(colcode)) {
                rStr = DataUtils.searchColcode(colcode, page, diviceid);
            } else if (!TextUtils.isEmpty(type)) {
                rStr = DataUtils.getMoreMess(type, page, diviceid);
            }
            // When no parameter is set this stays empty, new JSONObject then throws in
            // onPostExecute and the catch ends that result with no toast.
            return rStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so later refreshes are accepted even if parsing below throws.
            isRefreshing = false;
            try {
                JSONObject jsonObj = new JSONObject(result);
                errCode = jsonObj.getString("errcode");
                errmessage = jsonObj.getString("errmessage");
                // errcode "0" carries data, "2" means there are no more pages, and any other value
                // shows the server's errmessage.
                if (errCode.equals("0")) {
                    // Page 1 replaces the list (first load or pull-down); later pages are
                    // appended.
                    if (page == 1) {
                        listItems.clear();
                    }
                    JSONArray arrayList = jsonObj.getJSONArray("list");
                    List<NewItem> moreListItems = MyJsonParser.jsonStringToList(arrayList.toString(), new TypeToken<List<NewItem>>() {
                    }.getType());
                    listItems.addAll(moreListItems);
                    listDataAdapter.notifyDataSetChanged();
                    // Recorded only on success, so after an error pull-up asks for the same next
                    // page again.
                    currentPage = page;
                    // When the list is still empty after this page, the shared fail view is shown
                    // with the server's errmessage as its text.
                    if (listItems.size() == 0) {
                        showFailEmptyView(SearchActivity.this, actualListView);
                        TextView empty = (TextView) mEmptyFailView.findViewById(R.id.refresh_list_footer_text);
                        empty.setText(errmessage);

                    }
                } else if (errCode.equals("2")) {
                    toast = new MyToast(SearchActivity.this, "已经全部加载", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    toast = new MyToast(SearchActivity.this, errmessage, Toast.LENGTH_SHORT);
                    toast.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // These follow the try block, so the refresh indicator and dialog close even when
            // parsing fails.
            mPullRefreshListView.onRefreshComplete();
            ViewUtils.safeDismiss(progressDialog);
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Lifecycle overrides here only log with the method name as tag and defer to the default
        // handling.
        Log.v("onRestart", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Log.v("onDestroy", "onDestroy");
        super.onDestroy();
    }

}
