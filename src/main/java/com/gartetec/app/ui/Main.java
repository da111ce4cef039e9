/*
 * Shows news lists grouped by a bottom row of kind buttons (radioGroup1) and a scrollable top row
 * of column buttons (radioGroup2), with one pull-to-refresh list page per column in a ViewPager.
 * onCreate builds the views and starts LoadKindsTask. When the Intent names a known column code,
 * initExtData and freshTop4AllData fill the top row at once; otherwise choosing a kind or sub-kind
 * fetches columns with LoadColumnsTask. Each top-row builder resets the per-column maps, rebuilds
 * the pages with insertViewList, attaches the top listener and calls showDataView, which gives a
 * column page its adapter the first time and starts LoadDataTask. Loaded rows live in listItems
 * keyed by column code, and tapping a row opens NewDetailWX with that column's list.
 */
package com.gartetec.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.ChoiceNessEntity;
import com.gartetec.app.bean.Column;
import com.gartetec.app.bean.Kind;
import com.gartetec.app.bean.KindItem;
import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.EmptyViewUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.MyJsonParser;
import com.gartetec.app.common.StringUtils;
import com.gartetec.app.common.ViewUtils;
import com.gartetec.app.widget.MyToast;
import com.gartetec.app.widget.TimeUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Listens to the ViewPager (page changes), to the title's back button (clicks) and to every news
 * ListView (row taps) itself, so those three callbacks below serve all pages.
 */
public class Main extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ExampleApplication application;
	private HorizontalScrollView hScrollView2;
	private RadioGroup radioGroup1, radioGroup2;
	/**
	 * Rebuilt together with kindCodeArray/rbID1 and columnCodeArray/rbID2 whenever a row of
	 * buttons is regenerated; index i in each array refers to the same button.
	 */
	private RadioButton[] rbKindArray, rbColumnArray;
	private String[] kindCodeArray, columnCodeArray, names;
	private int rgSize1, rgSize2;
	private int[] rbID1, rbID2;
	private ViewPager viewPager;
	private ArrayList<View> viewList;
	private View view;
	private Dialog progressDialog;
	private Dialog NoticeDialog;
	private TextView titleName;
	private MyToast toast;
	/**
	 * Currently selected kind code and column code; an empty kcode is what freshTop4AllData uses
	 * for the "all kinds" view.
	 */
	private String kcode = "", colcode = "";
	private String devid;
	private Context context;
	private List<Kind> kindList = new ArrayList<Kind>();
	private List<Column> columnList = new ArrayList<Column>();
	private MemberBaseModel baseInfo;// 基本信息类
	private SharedPreferences settingInfo;
	private boolean isLogin;
	private View mEmptyFailView = null;
	/**
	 * These three lists are filled in step by insertViewList, so index i is always the page for
	 * top button i.
	 */
	private ArrayList<PullToRefreshListView> mPullRefreshListViews = new ArrayList<PullToRefreshListView>();
	/**
	 * Keyed by column code; an adapter is added the first time showDataView sees a code, and the
	 * map is emptied whenever the pages are rebuilt.
	 */
	private Map<String, ListDataAdapter> mapDataAdapters = new HashMap<String, ListDataAdapter>();
	private ArrayList<ListView> actualListViews = new ArrayList<ListView>();
	/**
	 * Per-column-code guard set true while a LoadDataTask for that code runs, so pull gestures
	 * cannot start overlapping loads.
	 */
	private Map<String, Boolean> mapIsRefreshing = new HashMap<String, Boolean>();
	/**
	 * Last page number successfully loaded per column code; reset to 1 each time the top row is
	 * rebuilt.
	 */
	private Map<String, Integer> mapPage = new HashMap<String, Integer>();
	/**
	 * Maps a column code back to its page index so LoadDataTask can find the matching list view
	 * after the request returns.
	 */
	private Map<String, Integer> mapCodePosition = new HashMap<String, Integer>();
	/**
	 * Rows per column code. insertViewList does not clear this map, so data survives page rebuilds
	 * until a page-1 load replaces it.
	 */
	private Map<String, ArrayList<ChoiceNessEntity>> listItems = new HashMap<String, ArrayList<ChoiceNessEntity>>();
	private PopupWindow mPopWindow;
	private int oldscrollRight = 0;// 菜单初始位移
	private int oldscrollLeft = 0;// 菜单初始位移
	private int oldSelect = 0;// 用来判断上次点击的是左还是右，使得菜单不论滑到那个位置都能正确反馈
	private int ShowDotIndex = 0;

	/**
	 * Set to columnIndex each time the top row is built; onPageSelected compares against it to set
	 * ExampleApplication.pageIndex.
	 */
	private int OldcolumnIndex = -1;// 判断稿件推送的类型是否和从缓存中取到的键值一致
	private int kindIndex = 0;
	private int columnIndex = 0;

	/**
	 * Page most recently selected in the ViewPager; onItemClick uses it to pick which column's
	 * rows to pass on.
	 */
	private int selectedPage = 0;

	/**
	 * Keeps the public static isForeground flag in step with the activity's visible state so other
	 * code can test it.
	 */
	@Override
	public void onResume() {
		isForeground = true;
		Log.v("onResume", "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.v("onPause", "onPause");
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("onRestart", "onRestart");
		Log.d("onRestartSelected", "" + selectedPage);

		super.onRestart();

	}

	/**
	 * The receiver was registered on the application context in initView, so it has to be removed
	 * from that same context here; the catch swallows the error thrown if it is not registered.
	 */
	@Override
	protected void onDestroy() {
		// unregister receiver
		Log.v("onDestroy", "onDestroy");
		try {
			getApplicationContext().unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {

			e.printStackTrace();

		}
		super.onDestroy();
	}

	/**
	 * Order matters: initView must run before initExtData because freshTop4AllData uses
	 * radioGroup2, viewPager and pagerAdapter, and initListener is attached after the initial kind
	 * button is placed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		context = this;
		settingInfo = getSharedPreferences("setting_info",
				Context.MODE_PRIVATE);
		isLogin = settingInfo.getBoolean("isLogin", false);
		if (isLogin) {
			if (((ExampleApplication) this.getApplication()).getMember() != null) {
				baseInfo = ((ExampleApplication) this
						.getApplication()).getMember();
			}
		}
		// 自定义标题
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// 添加Activity到堆栈
		ExitManager.getInstance().addActivity(this);
		application = (ExampleApplication) getApplication();
		devid = LoginUtils.getDeviceId(context);
		hScrollView2 = (HorizontalScrollView) findViewById(R.id.hScrollView2);

		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText("资讯网");
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setBackgroundResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);

		// 栏目可由Intent传入，否则使用默认栏目
		Intent intent = this.getIntent();
		// colcode may be null here; initExtData only acts when it is non-empty and present in
		// columnCodeArray.
		colcode = intent.getStringExtra("colcode");
		columnCodeArray = intent.getStringArrayExtra("columnCodeArray");
		names = intent.getStringArrayExtra("names");
		// Both arrays come as a pair; if either is missing, both fall back to the nine built-in
		// codes and labels so index i of one matches index i of the other.
		if (columnCodeArray == null || names == null) {
			columnCodeArray = new String[] { "03", "05", "42", "41", "43",
					"30", "04", "31", "11" };
			names = new String[] { "深度分析", "行情速递", "手机短信", "生产动态", "English",
					"星辰调研", "星辰报告", "数据频道", "价格频道" };
		}
		initView();
		// Runs asynchronously, so its onPostExecute always comes after initExtData below has
		// finished on the main thread.
		new LoadKindsTask().execute();
		// 第一次加载
		initExtData();
		initListener();
	}

	/**
	 * Builds a single "全部" kind button and the top column row straight from the arrays, without
	 * waiting for the network; skipped unless colcode is found and both arrays have equal length.
	 */
	private void initExtData() {
		if (!TextUtils.isEmpty(colcode) && columnCodeArray != null
				&& Arrays.asList(columnCodeArray).indexOf(colcode) >= 0
				&& columnCodeArray.length == names.length) {
			Kind kind = new Kind();
			kind.setKindcode("");
			kind.setKindname("全部");
			// kindList starts with only this entry, so when LoadKindsTask later appends the
			// fetched kinds, "全部" stays at index 0, which is the index the radioGroup1 listener
			// maps to freshTop4AllData.
			kindList.clear();
			kindList.add(kind);
			rgSize1 = kindList.size();
			rbKindArray = new RadioButton[rgSize1];
			kindCodeArray = new String[rgSize1];
			rbID1 = new int[rgSize1];
			int i = 0;
			for (Kind ik : kindList) {
				rbKindArray[i] = (RadioButton) LayoutInflater.from(this)
						.inflate(R.layout.radiobutton, null);
				// Kind button ids are 80000010 plus the index (0 gives 80000010, 3 gives
				// 80000013); bottomItemClick subtracts the same base to recover the index.
				rbKindArray[i].setId(80000010 + i);
				rbID1[i] = rbKindArray[i].getId();
				rbKindArray[i].setText(ik.getKindname());
				kindCodeArray[i] = ik.getKindcode();
				Log.v("底部菜单KindCode：",
						application.getUk() + "|||" + kindCodeArray[i]);
				// A kind whose code equals application.getUk() becomes the preselected one; with
				// no match kindIndex keeps its previous value, initially 0.
				if (application != null && application.getUk() != null
						&& application.getUk().equals(kindCodeArray[i])) {
					kindIndex = i;
				}
				i++;
			}
			// The button is checked before it is added to radioGroup1; the matching kind code
			// becomes kcode.
			rbKindArray[kindIndex].setChecked(true);
			kcode = kindCodeArray[kindIndex];
			radioGroup1.removeAllViews();
			for (int j = 0; j < rbKindArray.length; j++) {
				radioGroup1.addView(rbKindArray[j]);
				Log.v("xianbottom", "radiobtnid=" + rbID1[j]);

			}
			// 注入数据
			// 添加二级目录
			columnIndex = Arrays.asList(columnCodeArray).indexOf(colcode);

			// columnIndex has just been set to the position of colcode in columnCodeArray, so
			// freshTop4AllData opens that column unless application.getUc() names another one.
			freshTop4AllData();
		}
	}

	/**
	 * Serves the prebuilt page views held in viewList instead of inflating pages on demand;
	 * insertViewList replaces viewList and then calls notifyDataSetChanged.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// 得到size
			return viewList == null ? 0 : viewList.size();
		}

		// Removes the container child at the page's position, and only when more than one page
		// exists, so a single page such as the failure view is never taken out.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (getCount() > 1) {
				container.removeView(container.getChildAt(position));
			}
		}

		// POSITION_NONE makes notifyDataSetChanged re-instantiate every page, which insertViewList
		// depends on when it replaces viewList wholesale.
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		// Pages are created ahead of time in insertViewList; this only attaches the view for the
		// position.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pager = viewList.get(position);
			Log.v("滑动翻页刷新位置：", "xxx" + position);
			// addView throws if the view already has a parent, for example when the pager asks for
			// a page that is still attached; the exception is logged and the same view is
			// returned.
			try {
				container.addView(pager);
			} catch (Exception e) {

				e.printStackTrace();
			}

			return pager;
		}
	};
	/**
	 * Computed once when the activity object is created, so "today" stays fixed for the activity's
	 * lifetime; thisYearStr is its first five characters and subDateStr matches dates against
	 * both.
	 */
	private String todayStr = TimeUtil
			.getYYmmddTime(System.currentTimeMillis());
	private String thisYearStr = todayStr.substring(0, 5);

	private MessageReceiver mMessageReceiver;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;

	/**
	 * Static, so it is shared by every Main instance and readable from outside the activity.
	 */
	public static boolean isForeground = false;

	/**
	 * Registers on the application context with the highest priority, filtering only
	 * MESSAGE_RECEIVED_ACTION; onDestroy undoes this.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		getApplicationContext().registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Inner (non-static) receiver, so it can call setCustomMsg on the owning activity.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds "message : <text>\n" and adds an "extras : <text>\n" line only when the
			// extras string is not empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + message + "\n");
				if (!StringUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCustomMsg(showMsg.toString());
			}
		}
	}

	/**
	 * The ViewPager starts with an empty viewList, so getCount is 0 until insertViewList fills it.
	 */
	public void initView() {
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewList = new ArrayList<View>();
		viewPager.setAdapter(pagerAdapter);
		// Registering here ties the receiver's lifetime to onCreate/onDestroy.
		registerMessageReceiver();
	}

	/******
	 * 注入viewlist
	 */
	private void insertViewList(int pages) {
		// Replaces every page: clears viewList and the parallel list-view and adapter collections,
		// then inflates one news_list page per top button. Pages must equal the length of rbID2,
		// because rbID2[i] feeds each page id; a value of 0 yields a single failure page.
		Log.v("initView:set", "before");
		LayoutInflater lf = LayoutInflater.from(this);
		// mapDataAdapters is cleared along with the views so showDataView will attach fresh
		// adapters to the new list views.
		viewList.clear();
		mPullRefreshListViews.clear();
		mapDataAdapters.clear();
		actualListViews.clear();
		viewPager.removeAllViews();
		for (int i = 0; i < pages; i++) {
			Log.v("ViewPager:set", "addView" + i);
			view = lf.inflate(R.layout.news_list, viewPager, false);
			// Page id is 222880000 + i + pages + rbID2[i]; for 9 pages, page 0 with button id
			// 90000010 gets 222880000 + 0 + 9 + 90000010 = 312880019.
			view.setId(222880000 + i + pages + rbID2[i]);
			viewList.add(view);
			mPullRefreshListViews.add((PullToRefreshListView) viewList.get(i)
					.findViewById(R.id.lv_news));
			actualListViews.add(mPullRefreshListViews.get(i).getRefreshableView());
		}

		// With pages the pager gets this activity as its page listener; with none, a failure view
		// from EmptyViewUtils becomes the only page.
		if (!viewList.isEmpty() && viewList != null) {
			pagerAdapter.notifyDataSetChanged();
			viewPager.setOnPageChangeListener(this);
			Log.v("viewPager:setHaveView", "true");
		} else {
			view = EmptyViewUtils.createFailView(this);
			viewList.add(view);
			pagerAdapter.notifyDataSetChanged();
		}

		// The limit equals the page count, so the ViewPager keeps every column page alive and the
		// lists keep their scroll state and rows while swiping.
		viewPager.setOffscreenPageLimit(viewList.size());
		Log.v("initView:set", "after");
	}

	/******
	 * 显示视图
	 */
	private void showDataView(int position, String kindCode, String colCode) {
		// Runs its setup only once per column code per page rebuild: the adapter, item click
		// handler, both-direction pull mode, footer labels and refresh listener, then an initial
		// load.
		if (mapDataAdapters.get(colCode) == null) {
			mapDataAdapters.put(colCode, new ListDataAdapter(colCode));
			actualListViews.get(position).setAdapter(mapDataAdapters.get(colCode));
			actualListViews.get(position).setOnItemClickListener(Main.this);

			// Mode BOTH allows pulling down from the top to reload and pulling up from the bottom
			// to fetch the next page; the labels set below apply to the bottom loading layout
			// only.
			mPullRefreshListViews.get(position).setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshListViews.get(position)
					.getLoadingLayoutProxy(false, true)
					.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
			mPullRefreshListViews.get(position)
					.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			mPullRefreshListViews.get(position)
					.getLoadingLayoutProxy(false, true)
					.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			mPullRefreshListViews.get(position).setOnRefreshListener(
					new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							// Skips the gesture entirely while a load for this column is still
							// running.
							if (!mapIsRefreshing.get(colCode)) {
								// Header pull reloads page 1; a Timer also posts message 0 with
								// this page index after 1000 ms so handler closes the refresh
								// indicator even if the response has not come back.
								if (refreshView.isHeaderShown()) {
									// Timer callbacks run on a background thread, so the
									// completion is sent through handler to reach the UI thread,
									// and the timer cancels itself after its single run.
									Timer mTimer = new Timer();
									mTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											Message msg = new Message();
											msg.what = 0;
											msg.arg1 = position;
											handler.sendMessage(msg);
											mTimer.cancel();
										}
									}, 1000);
									new LoadDataTask(kindCode, colCode, 1)
											.execute();
								} else {
									// Footer pull asks for the page after the last one loaded; for
									// example, with mapPage holding 2, page 3 is requested.
									new LoadDataTask(kindCode, colCode,
											mapPage.get(colCode) + 1).execute();
								}
							}
						}
					});
			// 加载数据
			new LoadDataTask(kindCode, colCode, mapPage.get(colcode)).execute();
		}
	}

	/**
	 * Places a single shared failure view into the list's parent and makes it the list's empty
	 * view.
	 */
	protected void showFailEmptyView(final Context mContext,
			AbsListView adapterView) {
		if (mEmptyFailView == null) {
			mEmptyFailView = EmptyViewUtils.createFailView(mContext);
		}
		((ViewGroup) adapterView.getParent()).removeView(mEmptyFailView);
		// The view is first detached from whatever parent it had, since a View can be added to
		// only one parent.
		ViewUtils.removeViewParent(mEmptyFailView);
		((ViewGroup) adapterView.getParent()).addView(mEmptyFailView);
		adapterView.setEmptyView(mEmptyFailView);
	}

	/**
	 * Shortens a date string for list rows: a value equal to todayStr loses its first five
	 * characters; one starting with todayStr keeps at most five characters of the rest; one
	 * starting with the year prefix keeps at most five characters after it; any other longer than
	 * 10 characters is cut to 10, and null or empty is returned as is.
	 */
	private String subDateStr(String date) {
		if (!TextUtils.isEmpty(date)) {
			if (date.startsWith(todayStr)) {
				if (date.equals(todayStr)) {
					return date.substring(5);
				} else {
					String s = date.replace(todayStr, "").trim();
					return s.length() > 5 ? s.substring(0, 5) : s;
				}
			} else if (date.startsWith(thisYearStr)) {
				String s = date.replace(thisYearStr, "");
				return s.length() > 5 ? s.substring(0, 5) : s;
			} else if (date.length() > 10) {
				// For example, a 16-character value matching neither prefix comes back as its
				// first 10 characters.
				return date.substring(0, 10);
			}
		}
		return date;
	}

	/**
	 * Handles selection in the bottom kind row; radioGroup2's listener is attached separately by
	 * initTopListener each time the top row is rebuilt.
	 */
	private void initListener() {
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked id is matched back to its index through rbID1, so rbID1 must
						// be rebuilt whenever the kind buttons are.
						for (int i = 0; i < rbID1.length; i++) {
							if (checkedId == rbID1[i]) {
								final int index = i;
								// A kind with sub-items only opens a popup here; the top row
								// changes later, when a popup item is chosen.
								if (kindList.get(index).getList() != null
										&& kindList.get(index).getList().size() > 0) {
									List<String> list = new ArrayList<String>();
									for (KindItem item : kindList.get(index)
											.getList()) {
										list.add(item.getKindname());
									}
									showPopupWindow(group.getChildAt(index),
											list, kindList.get(index)
													.getList());
								} else {
									// Index 0 shows the column set from the Intent or built-in
									// arrays with an empty kind code, instead of fetching columns
									// for a kind.
									if (index == 0) {
										freshTop4AllData();
									} else {
										// Scroll bookkeeping and columnIndex are reset so the new
										// top row starts from its first button unless
										// application.getUc() matches another.
										kcode = kindCodeArray[index];
										// 二级菜单颜色归0
										oldscrollRight = 0;
										oldscrollLeft = 0;
										columnIndex = 0;
										new LoadColumnsTask(kcode).execute();
									}
								}
								break;
							}
						}
					}
				});
	}

	/****** 刷新顶部菜单 *******/
	protected void freshTop4AllData() {
		// 添加一级菜单
		columnList.clear();
		// Rebuilds columnList from names and columnCodeArray, so both must have the same length;
		// columnCodeArray is then recreated from those columns with the same codes in the same
		// order.
		for (int i = 0; i < names.length; i++) {
			Column column = new Column();
			column.setColCode(columnCodeArray[i]);
			column.setColName(names[i]);
			// The URL only embeds the column code; the kind code part is left empty.
			column.setUrl("http://m.newsportal.example/api/infos?kindcode=&colcode=" + column.getColCode());
			columnList.add(column);
		}
		rgSize2 = columnList.size();
		rbColumnArray = new RadioButton[rgSize2];

		columnCodeArray = new String[rgSize2];

		rbID2 = new int[rgSize2];
		// An empty kind code means every load started from this row asks for all kinds.
		kcode = "";
		int i = 0;
		for (Column column : columnList) {
			rbColumnArray[i] = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.radiobutton, null);

			rbColumnArray[i].setId(90000010 + i);
			rbID2[i] = rbColumnArray[i].getId();
			rbColumnArray[i].setText(column.getColName());
			columnCodeArray[i] = column.getColCode();
			// Each column's refresh guard, page counter and page index start fresh here, before
			// showDataView reads them.
			mapIsRefreshing.put(column.getColCode(), false);
			mapPage.put(column.getColCode(), 1);
			mapCodePosition.put(column.getColCode(), i);
			Log.v("顶部菜单ColCode：",
					application.getUc() + "|||" + columnCodeArray[i]);
			// A column whose code equals application.getUc() overrides the index chosen earlier;
			// columnIndex must be below the number of columns or the next lines throw.
			if (application != null && application.getUc() != null
					&& application.getUc().equals(columnCodeArray[i])) {
				columnIndex = i;
				Log.v("从缓存中取到顶部菜单索引：", "columnIndex:" + columnIndex + "|||"
						+ columnCodeArray[i]);
			}
			i++;
		}
		// Recorded so onPageSelected can tell whether the user is still on the column this row
		// opened with.
		OldcolumnIndex = columnIndex;
		rbColumnArray[columnIndex].setChecked(true);
		colcode = columnCodeArray[columnIndex];
		radioGroup2.removeAllViews();
		if (rbColumnArray.length > 0) {
			for (int j = 0; j < rbColumnArray.length; j++) {
				radioGroup2.addView(rbColumnArray[j]);
				Log.v("addTopmenu", "view" + j + "|||"
						+ rbColumnArray[j].getText());
			}
			// 构建新的viewList
			insertViewList(rbColumnArray.length);
			// Top buttons and pages are built with the same count, so page i always belongs to
			// button i.
			Log.d("viewPager:size", "" + viewPager.getAdapter().getCount());
			// Attached only after the row has been filled and the selected button checked, so
			// building the row does not itself run the selection handler through this listener.
			initTopListener();
			// 加载首页数据
			showDataView(columnIndex, kcode, colcode);
			// Data for the chosen column is requested before the pager moves to it, since
			// showDataView needs the list views that insertViewList just created.
			viewPager.setCurrentItem(columnIndex);

			if (columnIndex == 0) {
				radioGroup2.scrollTo(0, 0);
			} else if (columnIndex > 0) {
				// HorizontalScrollView clamps scrollTo to its child's laid-out width, so the
				// scroll is posted 200 ms later rather than run while the freshly added buttons
				// may not yet be laid out.
				hScrollView2.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView(columnIndex);
					}
				}, 200);
			} else {
				scrollView(columnIndex);
			}

		}
	}

	/**
	 * Shows the sub-kinds of a bottom kind button in a focusable popup that is as wide as the
	 * button and sits directly above it.
	 */
	@SuppressLint("NewApi")
	private void showPopupWindow(View view, final List<String> list,
			final List<KindItem> kindItems) {
		ListView listView = new ListView(context);
		listView.setBackgroundResource(R.drawable.line_coner1);
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.txt_list_item, null);
				}
				((TextView) convertView.findViewById(R.id.tv_item)).setText(list
						.get(position));
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public int getCount() {
				return list.size();
			}
		};
		// Each row is assumed to be 31 dp tall, so three sub-kinds give a popup 93 dp tall, and
		// the popup's top is placed that many pixels above the button.
		int itemHeight = list.size() * ViewUtils.dip2px(context, 31);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// Picking a sub-kind works like picking a kind without sub-items: its code becomes
				// kcode and the top row is fetched for it.
				kcode = kindItems.get(p).getKindcode();
				// 二级菜单颜色归0
				oldscrollRight = 0;
				oldscrollLeft = 0;
				columnIndex = 0;
				new LoadColumnsTask(kcode).execute();
				mPopWindow.dismiss();
			}
		});

		// Passing true makes the popup focusable, so it takes key and touch input while open.
		mPopWindow = new PopupWindow(listView, view.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout lay = new LinearLayout(context);
		lay.addView(listView);
		mPopWindow.setContentView(lay);
		mPopWindow.setOutsideTouchable(true);
		// Outside-touch dismissal of a PopupWindow depends on it having a background, hence the
		// empty BitmapDrawable.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		lay.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Uses the button's screen coordinates: x lines up with the button's left edge and y is
		// its top minus the estimated list height.
		mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] - itemHeight);
	}

	/**
	 * Links a top-button selection to the pager and data: the checked id is matched through rbID2,
	 * then the row is scrolled, the pager moved and the page's data loaded if it has none yet.
	 */
	private void initTopListener() {

		radioGroup2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						for (int i = 0; i < rbID2.length; i++) {
							if (checkedId == rbID2[i]) {
								// colcode is updated before showDataView so later refreshes and
								// onItemClick act on this column.
								colcode = columnCodeArray[i];
								try {
									final int index = i;
									// Only non-first buttons need the delayed scroll; index 0 just
									// resets to the start at once.
									if (index > 0) {
										hScrollView2.postDelayed(
												new Runnable() {
													@Override
													public void run() {
														scrollView(index);
													}
												}, 200);
									} else {
										scrollView(i);
									}

									// setCurrentItem fires onPageSelected, which checks the same
									// button again; a RadioGroup does not report a button that is
									// already checked, so the two handlers do not loop.
									viewPager.setCurrentItem(i);
									Log.v("TopChangeListener", kcode + colcode);
									// viewpage适配器
									showDataView(i, kcode, colcode);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}

					}
				});
	}

	/*********
	 * 内容变滑，菜单滑动
	 * 
	 * @param index
	 */
	private void scrollView(int index) {
		// Keeps the selected top button in view. Index 0 resets all scroll bookkeeping and returns
		// to the start; other indexes use the widths measured below.
		if (index == 0) {
			oldSelect = 0;
			oldscrollLeft = 0;
			oldscrollRight = 0;
			hScrollView2.scrollTo(0, 0);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int realWidth = 0, totalWidth = 0;
		// display.getWidth is the full screen width in pixels, used as the visible width of the
		// button row.
		int width = display.getWidth();
		// measure(0, 0) is an unspecified measure spec, giving each button's natural width;
		// totalWidth is the whole row's width and realWidth is the width up to and including the
		// selected button.
		for (int i = 0; i < rbColumnArray.length; i++) {
			rbColumnArray[i].measure(0, 0);
			totalWidth = totalWidth + rbColumnArray[i].getMeasuredWidth();

		}
		for (int i = 0; i < index + 1; i++) {
			realWidth = realWidth + rbColumnArray[i].getMeasuredWidth();

		}

		// Moving right: when the selected button's right edge lies more than one screen beyond the
		// last right scroll, the row scrolls so that button starts at the left edge. With 100 px
		// buttons, a 360 px screen and index 4, realWidth is 500 > 360, so the row scrolls to 400.
		if ((realWidth - oldscrollRight) > width && oldSelect < index) {
			hScrollView2.scrollTo(realWidth - rbColumnArray[index].getMeasuredWidth(), 0);
			oldscrollRight = realWidth - rbColumnArray[index].getMeasuredWidth();

		} else if (totalWidth - realWidth + rbColumnArray[index].getMeasuredWidth() > width
				&& oldSelect > index) {

			// Moving left: the selected button's right edge is put at the screen's right edge.
			// With nine 100 px buttons, going to index 2 gives 300 - 360 = -60, which
			// HorizontalScrollView clamps to 0.
			hScrollView2.scrollTo(realWidth - width, 0);
			oldscrollLeft = totalWidth - realWidth;

		}
		// Remembered so the next call can tell whether the selection moved left or right.
		oldSelect = index;

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the top row in step with swipes: checks the matching button, which runs the
	 * radioGroup2 listener and so loads the page's data if needed, then scrolls the row and
	 * updates colcode.
	 */
	@Override
	public void onPageSelected(final int position) {

		// pageIndex becomes 1 only on the column the top row was built with, and -1 on any other;
		// ListDataAdapter reads it when deciding whether to keep space for the red dot.
		if (OldcolumnIndex != position) {
			ExampleApplication.pageIndex = -1;
		} else {
			ExampleApplication.pageIndex = 1;
		}
		selectedPage = position;
		Log.d("new:onPageSelected", "" + position);
		try {
			// Skipped while the top row is empty, such as when only the failure page is shown.
			if (radioGroup2.getChildCount() > 0) {
				((RadioButton) radioGroup2.getChildAt(position)).setChecked(
						true);
				hScrollView2.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView(position);
					}
				}, 200);
				// Assumes columnList holds one entry per page in the same order, which both
				// top-row builders ensure.
				colcode = columnList.get(position).getColCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the main thread. What 0 completes the pull-to-refresh of the page in arg1, 2
	 * replaces all pages with the failure view, 1 does nothing, and any other value shows a
	 * failure toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent both by the 1000 ms refresh timer and by LoadColumnsTask, which passes its
			// error code as what.
			case 0:
				mPullRefreshListViews.get(msg.arg1).onRefreshComplete();
				break;
			case 1:
				break;
			case 2:
				insertViewList(0);
				break;
			// LoadColumnsTask sends -1 here when building the top row throws.
			default:
				toast = new MyToast(Main.this, "加载失败", Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
		}
	};

	/**
	 * Returns the dialog without showing it; callers show it and keep it in progressDialog.
	 */
	public Dialog createLoadingDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
				null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// main.xml中的ImageView
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.app_refresh_progress);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		// Cancelable, so the back key can close it while a load is still running.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Only the title's back button is handled; it closes this screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titleLeft:

			finish();
			break;

		default:
			break;
		}

	}

	/******* 加载底部菜单数据 *****/
	private class LoadKindsTask extends AsyncTask<Void, Void, String> {
		/**
		 * errCode and errmessage are read from the response's "errcode" and "errmessage" fields;
		 * "0" means success.
		 */
		String errCode = null;
		String errmessage = "";

		public LoadKindsTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reloaded here because doInBackground reads the saved user id from it.
			settingInfo = getSharedPreferences("setting_info",
					Context.MODE_PRIVATE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The user id defaults to "-1" when nothing is saved, and the mobcode stays empty
			// unless a logged-in member was found in onCreate.
			String userid = settingInfo.getString("userid", "-1");
			String mobcode = "";
			if (baseInfo != null) {
				mobcode = baseInfo.getMobcode();
			}
			// The raw response string is parsed on the main thread in onPostExecute; a parse error
			// or missing field lands in the catch and shows a failure toast.
			return DataUtils.GetKinds(userid, mobcode);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Any exception from here on, including null or non-JSON text, is caught below.
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				if (errCode.equals("0")) {
					List<Kind> mm = MyJsonParser.jsonStringToList(jsonObj.get(
							"kinds").toString(),
							new TypeToken<List<Kind>>() {
							}.getType());
					// Fetched kinds are appended after anything initExtData placed first, so every
					// index into kindList, kindCodeArray and rbKindArray is shifted by that entry.
					kindList.addAll(mm);
					rgSize1 = kindList.size();
					// An empty list, counting any entry added by initExtData, means no kind
					// buttons, and only a toast is shown.
					if (rgSize1 < 1) {
						new MyToast(Main.this, "访问失败或未开通权限！", Toast.LENGTH_SHORT).show();
					} else {
						// The whole kind row is rebuilt from kindList, replacing the one made by
						// initExtData.
						rbKindArray = new RadioButton[rgSize1];
						kindCodeArray = new String[rgSize1];
						rbID1 = new int[rgSize1];
						int i = 0;
						for (Kind kind : kindList) {
							rbKindArray[i] = (RadioButton) LayoutInflater.from(
									Main.this).inflate(R.layout.radiobutton,
									null);
							rbKindArray[i].setId(80000010 + i);
							rbID1[i] = rbKindArray[i].getId();
							rbKindArray[i].setText(kind.getKindname());
							// Unlike the buttons made in initExtData, these also get
							// bottomItemClick, which can open the sub-kind popup on a direct tap.
							rbKindArray[i].setOnClickListener(bottomItemClick);
							kindCodeArray[i] = kind.getKindcode();
							Log.v("底部菜单KindCode：",
									application.getUk() + "|||"
											+ kindCodeArray[i]);
							if (application != null
									&& application.getUk() != null
									&& application.getUk().equals(
											kindCodeArray[i])) {
								kindIndex = i;
							}
							i++;
						}

						// kindIndex is the last kind whose code matches application.getUk(), or
						// the previous value if none matched.
						rbKindArray[kindIndex].setChecked(true);
						kcode = kindCodeArray[kindIndex];
						// 注入数据
						radioGroup1.removeAllViews();
						// Afterwards the first child is explicitly checked too; checking a button
						// in radioGroup1 goes through the listener from initListener.
						for (int j = 0; j < rbKindArray.length; j++) {
							radioGroup1.addView(rbKindArray[j]);
							Log.v("xianbottom", "radiobtnid=" + rbID1[j]);

						}
						// 设置默认选项
						if (radioGroup1.getChildCount() > 0) {
							((RadioButton) radioGroup1.getChildAt(0))
									.setChecked(true);

						}
					}

				} else {
					// A non-zero error code shows the server's message and leaves the current kind
					// row as it was.
					toast = new MyToast(Main.this, errmessage, Toast.LENGTH_LONG);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached for any failure in parsing or building the row.
				toast = new MyToast(Main.this, "访问失败！", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Lets a tap on an already checked kind button reopen its sub-kind popup, which the
	 * radioGroup1 listener alone would not do because checking a checked button fires no change.
	 */
	public View.OnClickListener bottomItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v != null) {
				// Button ids were assigned as 80000010 + index, so subtracting the base gives back
				// the index, and the range check keeps it inside kindList.
				final int index = v.getId() - 80000010;
				if (index >= 0 && index < kindList.size()) // 先检查下标的值是否合法，不合法不要随意运行
				{
					// Opens a popup only when the kind has sub-items and no popup is currently
					// showing, so repeated taps do not stack popups.
					if (kindList.get(index).getList() != null
							&& kindList.get(index).getList().size() > 0
							&& (mPopWindow == null || !mPopWindow.isShowing())) {
						List<String> list = new ArrayList<String>();
						for (KindItem item : kindList.get(index).getList()) {
							list.add(item.getKindname());
						}
						showPopupWindow(rbKindArray[index], list,
								kindList.get(index).getList());
					}
				}
			}
		}
	};

	/******** 新闻列表的适配器 *****************/

	public class ListDataAdapter extends BaseAdapter {
		/**
		 * Adapter bound to one column code; it reads that column's rows from listItems on every
		 * call, so notifyDataSetChanged after listItems changes is enough to refresh it.
		 */
		private String colCode;

		public ListDataAdapter(String colCode) {
			this.colCode = colCode;
		}

		@Override
		public int getCount() {
			// Before any rows are loaded for the code, the list shows zero rows instead of failing
			// on the missing entry.
			return listItems.get(colCode) == null ? 0 : listItems.get(colCode)
					.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(colCode).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null observer is ignored instead of being passed on to the base class.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (null != observer) {
				super.unregisterDataSetObserver(observer);
			}

		}

		/**
		 * Reuses convertView with the ListItemView holder in its tag, so every branch below must
		 * set the row's title, date and red-dot state again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(Main.this).inflate(
						R.layout.item_new, null);
				// 获取控件对象
				listItemView = new ListItemView();

				listItemView.title = (TextView) convertView
						.findViewById(R.id.title);
				listItemView.order = (TextView) convertView
						.findViewById(R.id.time);
				listItemView.redDotView = convertView
						.findViewById(R.id.redDotView);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// 获取数据
			ChoiceNessEntity pb = listItems.get(colCode).get(position);

			// The row whose info code equals application.getUi() is recorded in ShowDotIndex; it
			// gets the red dot until application.isShowDot() is true, after which the dot's
			// background turns transparent.
			if (application != null && application.getUi() != null
					&& application.getUi().equals(pb.getInfocode())) {
				ShowDotIndex = position;
				if (!application.isShowDot()) {// isShowDot:true表示圆点已经显示了

					listItemView.redDotView.setVisibility(View.VISIBLE);
					listItemView.redDotView
							.setBackgroundResource(R.drawable.red_dot);
				} else {
					listItemView.redDotView
							.setBackgroundResource(R.color.transparent);
				}
			} else if (ExampleApplication.isPush && ExampleApplication.pageIndex == 1) {
				// While a push flag is set and the user is on the opening column, other rows keep
				// an invisible placeholder so titles line up with the dotted row.
				listItemView.redDotView.setVisibility(View.VISIBLE);
				listItemView.redDotView
						.setBackgroundResource(R.color.transparent);
			} else {
				// Any other row drops the dot view from the layout altogether.
				listItemView.redDotView.setVisibility(View.GONE);
			}

			listItemView.position = String.valueOf(position);
			// 设置文字
			listItemView.title.setText(pb.getTitle());

			// The date is shortened by subDateStr, so rows from today or this year show fewer
			// characters.
			listItemView.order.setText(subDateStr(pb.getDate()));

			return convertView;
		}
	}

	/**
	 * View holder kept in each row's tag so getView does not look views up again on reuse.
	 */
	public class ListItemView { // 自定义控件集合
		public TextView title;
		public TextView order;
		public ImageView thumb;
		public View redDotView;

		String position;
	}

	/**
	 * Loads one page of rows for a kind/column pair; page 1 replaces the column's rows and higher
	 * pages append to them.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, String> {
		String errCode = null;
		String errmessage = "";
		String kindCode;
		String colCode;
		int page;

		public LoadDataTask(String kindCode, String colCode, int page) {
			this.kindCode = kindCode;
			this.colCode = colCode;
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			// Marking the column busy here, before the request starts, is what the refresh
			// listener in showDataView checks.
			mapIsRefreshing.put(colCode, true);
			// One dialog is shared by all running loads: a new one is shown only when none is
			// open, and the first task to finish closes it.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(Main.this, "正在刷新数据");
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// devid was read in onCreate and is sent with every list request.
			return DataUtils.GetNewsList(kindCode, colCode, page, devid);
		}

		@Override
		protected void onPostExecute(String result) {
			// The busy flag is cleared first, so a failed or unparsable response still allows
			// another pull.
			mapIsRefreshing.put(colCode, false);
			try {
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				if (errCode.equals("0")) {
					List<ChoiceNessEntity> mm = MyJsonParser.jsonStringToList(
							jsonObj.get("list").toString(),
							new TypeToken<List<ChoiceNessEntity>>() {
							}.getType());
					// The page counter only moves on success, so a failed next-page pull asks for
					// the same page again.
					mapPage.put(colCode, page);
					if (listItems.get(colCode) == null) {
						listItems.put(colCode, new ArrayList<ChoiceNessEntity>());
					}
					// For example, a page-1 response of 20 rows leaves exactly 20, while a page-2
					// response of 20 makes it 40.
					if (page == 1) {
						listItems.get(colCode).clear();
					}
					listItems.get(colCode).addAll(mm);
					// mapDataAdapters must already hold an adapter for this code; showDataView
					// creates it before starting the first load.
					mapDataAdapters.get(colCode).notifyDataSetChanged();
				} else {
					// On a server error the list gets a fresh failure view showing the server's
					// message as its empty view.
					View emptyView = EmptyViewUtils.createFailView(Main.this);
					TextView empty = (TextView) emptyView
							.findViewById(R.id.refresh_list_footer_text);
					empty.setText(errmessage);
					// mapCodePosition turns the column code back into the page index to find its
					// list.
					actualListViews.get(mapCodePosition.get(colCode)).setEmptyView(
							emptyView);
					new MyToast(Main.this, errmessage, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always run, even after an exception, so the pull indicator never stays spinning.
			mPullRefreshListViews.get(mapCodePosition.get(colCode))
					.onRefreshComplete();
			// Cleared to null so the next load creates and shows a new dialog.
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
		}
	}

	/******* 加载top4数据 *****/
	private class LoadColumnsTask extends AsyncTask<Void, Void, String> {
		/**
		 * Kind code for this request, held separately from the activity's kcode.
		 */
		String kcode;
		String errCode = null;
		String errmessage = "";

		public LoadColumnsTask(String kcode) {
			this.kcode = kcode;
		}

		@Override
		protected void onPreExecute() {
			// Shares progressDialog with LoadDataTask: a new dialog is shown only when none is
			// already open.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(Main.this, "正在刷新数据");
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reads the saved user id and password, defaulting each to "-1", and sends them with
			// the device id and kind code in the column request.
			settingInfo = getSharedPreferences("setting_info",
					Context.MODE_PRIVATE);
			String devid = LoginUtils.getDeviceId(context);
			String userid = settingInfo.getString("userid", "-1");
			String passwd = settingInfo.getString("passwd", "-1");
			// The response string is parsed on the main thread in onPostExecute.
			return DataUtils.GetColumns(kcode, userid, passwd, devid);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before parsing, so it disappears on success and failure alike.
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				if (errCode.equals("0")) {
					// columnList is replaced by the server's columns, and onPageSelected reads
					// codes from it by page index.
					columnList = MyJsonParser.jsonStringToList(
							jsonObj.get("list").toString(),
							new TypeToken<List<Column>>() {
							}.getType());
					rgSize2 = columnList.size();
					rbColumnArray = new RadioButton[rgSize2];
					columnCodeArray = new String[rgSize2];
					rbID2 = new int[rgSize2];
					int i = 0;
					try {
						for (Column column : columnList) {
							rbColumnArray[i] = (RadioButton) LayoutInflater.from(
									Main.this).inflate(R.layout.radiobutton, null);
							rbColumnArray[i].setId(90000010 + i);
							rbID2[i] = rbColumnArray[i].getId();
							rbColumnArray[i].setText(column.getColName());
							columnCodeArray[i] = column.getColCode();
							// Same per-column reset as in freshTop4AllData, done for the server's
							// codes before any data is requested.
							mapIsRefreshing.put(column.getColCode(), false);
							mapPage.put(column.getColCode(), 1);
							mapCodePosition.put(column.getColCode(), i);
							Log.v("顶部菜单ColCode：", application.getUc() + "|||"
									+ columnCodeArray[i]);
							if (application != null && application.getUc() != null
									&& application.getUc().equals(columnCodeArray[i])) {
								columnIndex = i;
								Log.v("从缓存中取到顶部菜单索引：", "columnIndex:" + columnIndex
										+ "|||" + columnCodeArray[i]);
							}
							i++;
						}
						// columnIndex was set to 0 by the kind or sub-kind handler before this
						// task started, unless application.getUc() matched a code above.
						OldcolumnIndex = columnIndex;
						// An empty column list makes this index access throw, which the inner
						// catch turns into the failure toast via handler.
						rbColumnArray[columnIndex].setChecked(true);
						colcode = columnCodeArray[columnIndex];
						// 注入数据
						radioGroup2.removeAllViews();
						if (rbColumnArray.length > 0) {
							for (int j = 0; j < rbColumnArray.length; j++) {
								radioGroup2.addView(rbColumnArray[j]);
								Log.v("addTopmenu", "view" + j + "|||"
										+ rbColumnArray[j].getText());
							}
							// 构建新的viewList
							insertViewList(rbColumnArray.length);
							Log.d("viewPager:size",
									"" + viewPager.getAdapter().getCount());
							// Rebuilt pages need the listener again, since it matches against the
							// new rbID2 array.
							initTopListener();
							// 加载首页数据
							showDataView(columnIndex, kcode, colcode);
							viewPager.setCurrentItem(columnIndex);

							// Unlike freshTop4AllData, there is no branch for a negative index
							// here; 0 scrolls at once and anything else is posted after 200 ms.
							if (columnIndex == 0) {
								radioGroup2.scrollTo(0, 0);
							} else {
								hScrollView2.postDelayed(new Runnable() {
									@Override
									public void run() {
										scrollView(columnIndex);
									}
								}, 200);
							}
						} else {
							// Shows the message as plain text in the top row, with a failure page
							// in the pager.
							TextView tv = new TextView(Main.this);
							tv.setText(errmessage);
							radioGroup2.addView(tv);
							insertViewList(0);
						}
						// The code is "0" in this branch, so handler gets what 0 with arg1 left at
						// 0 by obtainMessage and completes the pull-to-refresh of page 0.
						handler.obtainMessage(Integer.parseInt(errCode),
								rbColumnArray).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						// -1 falls to handler's default case, which shows the failure toast.
						handler.sendEmptyMessage(-1);
					}
				} else {
					// A server error clears the top row, shows its message in place of the buttons
					// and leaves one failure page.
					radioGroup2.removeAllViews();
					TextView tv = new TextView(Main.this);
					tv.setText(errmessage);
					radioGroup2.addView(tv);
					insertViewList(0);
					Toast.makeText(Main.this, errmessage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast = new MyToast(Main.this, "访问失败！", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Places a content view next to an anchor: it opens below the anchor when the space under it
	 * fits the measured height, otherwise above, and is always right-aligned to the screen.
	 */
	private static int[] calculatePopWindowPos(final View anchorView,
			final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = ViewUtils.getScreenHeight(anchorView
				.getContext());
		final int screenWidth = ViewUtils.getScreenWidth(anchorView
				.getContext());
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// 计算contentView的高宽
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}

	/**
	 * Opens the detail screen for a tapped row, passing the row index and the rows of the column
	 * selected in the pager.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String colbranchid = "";
		for (int i = 0; i < rbColumnArray.length; i++) {
			if (rbColumnArray[i].isChecked()) {
				colbranchid = rbColumnArray[i].getText().toString();
			}
		}

		// 点击的是显示“红点”的那条新闻时，标记圆点已显示并清除推送标志
		if (ShowDotIndex + 1 == position) {
			application.setShowDot(true);
			ExampleApplication.isPush = false;
		}

		// The list position counts one row before the adapter rows, which is why the red-dot check
		// compares against ShowDotIndex + 1 and the index passed on is position - 1.
		ListItemView tag = (ListItemView) view.getTag();
		Intent intent = new Intent();
		intent.setClass(context, NewDetailWX.class);
		Bundle bd = new Bundle();
		// For example, a tap at position 1 sends infocode 0, the column's first row.
		bd.putInt("infocode", position - 1);
		// The whole row list of the selected column is passed as a Serializable, so the detail
		// screen can reach the neighbouring rows as well as the tapped one.
		bd.putSerializable("NEWS",
				listItems.get(columnList.get(selectedPage).getColCode()));
		intent.putExtras(bd);
		startActivity(intent);
	}

	private void setCustomMsg(String msg) {
	}
}
