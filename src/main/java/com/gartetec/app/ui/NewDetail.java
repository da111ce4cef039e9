/*
 * Shows a swipeable pager of news articles. The intent supplies the list ("NEWS"), the starting
 * position (the "infocode" extra parsed as an index) and "Column". One page view per list item is
 * inflated up front. Whenever a page is loaded or selected, GetDataTask fetches that item's
 * article with the stored credentials, and showDataView renders it into the page's WebView as
 * HTML. A script in that HTML reports image taps through a JavaScript bridge, which opens
 * NewPicture with the image list. viewList, mywebView, imgList and progressDialog are shared by
 * these steps.
 */
package com.gartetec.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.News;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.JsonUtils;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.ViewUtils;
import com.gartetec.app.widget.MyToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDetail extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/**
	 * Holds one inflated page per news item, in the same order as listItems; the adapter and both
	 * showDataView overloads index into it.
	 */
	ArrayList<View> viewList;
	View view;
	/**
	 * Points at the WebView of whichever page was configured or rendered most recently; both
	 * showDataView overloads reassign it.
	 */
	private WebView mywebView;
	ExampleApplication application;
	private Dialog progressDialog;
	MyToast toast;

	SharedPreferences settingInfo;
	String sColumn = "";
	public Drawable drawable;

	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(R.layout.news_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ExitManager.getInstance().addActivity(this);
		initView();

	}

	/**
	 * Uses reflection to replace WebView's private mZoomButtonsController field with a controller
	 * whose zoom controls are hidden. A missing field or a refused access is only printed, leaving
	 * the view unchanged.
	 */
	public void setZoomControlGone(View view) {
		Field mZoomButtonsControllerField;
		try {
			mZoomButtonsControllerField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomButtonsControllerField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mZoomButtonsControllerField.set(view,
						mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Rebuilds the page list: old views are cleared and one view per item is inflated without
	 * attaching, since instantiateItem adds them.
	 */
	private void insertViewList(int pages) {
		Log.v("initView:set", "before");
		LayoutInflater lf = LayoutInflater.from(this);
		viewList.clear();
		viewPager.removeAllViews();
		for (int i = 0; i < pages; i++) {
			Log.v("ViewPager:set", "addView" + i);
			view = lf.inflate(R.layout.item_news_detail, viewPager, false);
			// Ids are 222880000 + i + pages; with 3 pages they run 222880003 to 222880005.
			view.setId(222880000 + i + pages);
			
			viewList.add(view);
		}
		// The offscreen limit equals the page count, so the pager keeps every page alive and a
		// rendered article survives swiping away.
		viewPager.setOffscreenPageLimit(viewList.size());
		viewPager.setOnPageChangeListener(this);

		viewPager.setAdapter(new DetailPagerAdapter(this));

	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		application = (ExampleApplication) getApplication();
		titleName = (TextView) findViewById(R.id.titleName);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewList = new ArrayList<View>();
		titleName.setText("资讯网");
		
		
		

		// The extra is a string used as a position in listItems; a value that is not a number
		// makes Integer.parseInt throw.
		String infocode = getIntent().getExtras().getString("infocode");
		sColumn = getIntent().getExtras().getString("Column");
		listItems = (ArrayList<News>) getIntent().getExtras().getSerializable(
				"NEWS");

		// This must run before showDataView, which looks pages up in viewList.
		insertViewList(listItems.size());
		
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setText("返回");
		titleLeft.setTextColor(Color.WHITE);

		// setCompoundDrawables does not size the drawable itself, so its bounds are set from its
		// intrinsic minimum size first.
		Drawable img_off = NewDetail.this.getResources().getDrawable(
				R.drawable.title_back);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		titleLeft.setCompoundDrawables(img_off, null, null, null);
		titleLeft.setTextSize(16);
		titleLeft.setBackgroundResource(R.color.transparent);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);

		// 加载当前页

		showDataView(Integer.parseInt(infocode), listItems.get(Integer.parseInt(infocode)).getInfocode(),
				0);
		// The starting page is configured and its fetch started before the pager moves to it.
		viewPager.setCurrentItem(Integer.parseInt(infocode));
	}

		@SuppressLint("SetJavaScriptEnabled")
	private void showDataView(int position, String infocode, int page) {
		mywebView = (WebView) viewList.get(position).findViewById(
				R.id.Webcontent);
		final WebSettings settings = mywebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// Returning true consumes the long press, so the WebView's default long-click handling
		// never runs.
		mywebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Exposed to page scripts as window.demo; @JavascriptInterface is what makes
		// clickOnAndroid callable from JavaScript on newer Android versions.
		mywebView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void clickOnAndroid(final int index, final String imgUrl) {
				// Opens the picture viewer with the current imgList; index is the tapped image's
				// position among the page's img elements.
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(); 
                        intent.setClass(NewDetail.this, NewPicture.class); 
                        Bundle bd=new Bundle();
    					bd.putSerializable("imgList", (Serializable) imgList);
                        bd.putInt("INDEX", index);
                        intent.putExtras(bd);
                        startActivity(intent);   
					}
				});
			}
			
			
		}, "demo");
		
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		String devid = LoginUtils.getDeviceId(this);
		String userid = settingInfo.getString("userid", "-1");
		String passwd = settingInfo.getString("passwd", "-1");
			new GetDataTask(userid, passwd, devid, infocode, position).execute((Void) null);
	}
		 /**
		  * Replaced each time an article is rendered, so it holds the images of the last rendered
		  * article, whichever page that was.
		  */
		 List<String> imgList = new ArrayList<String>();
	/**
	 * The first pattern finds img tags case-insensitively; the inner loop collects every src value
	 * inside each match. Example: <img class="a" src="p/1.jpg"> yields p/1.jpg; an unquoted
	 * src=p.jpg> yields p.jpg.
	 */
	public static List<String> getImgStr(String htmlStr) {
		String img = "";
		List<String> pics = new ArrayList<String>();
		Pattern p_image;
		Matcher m_image;
		String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
		p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		m_image = p_image.matcher(htmlStr);
		while (m_image.find()) {
			// 得到<img />数据
			img = m_image.group();
			// 匹配<img>中的src数据
			Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
					.matcher(img);
			while (m.find()) {
				pics.add(m.group(1));
			}
		}
		return pics;
	}
	/**
	 * Parses the article JSON, fills the title, source and time views, and loads the rewritten
	 * content into the WebView of page pos.
	 */
	private void showDataView(String jsonStr, int pos) {
		TextView title = (TextView) findViewById(R.id.title);
		TextView source = (TextView) findViewById(R.id.source);
		TextView time = (TextView) findViewById(R.id.time);
		TextView view = (TextView) findViewById(R.id.content);
		News newsDetail = JsonUtils.getNewsDetail(jsonStr);
		mywebView = (WebView) viewList.get(pos).findViewById(R.id.Webcontent);
		// 这里加入copyright
		source.setText("示例  | 资讯网");
		title.setText(newsDetail.getTitle());
		
		String sInfo = newsDetail.getContent();
		try {
			// Every width attribute becomes width="100%", so wide tables and images fit the
			// screen. Example: <td width="600"> becomes <td width="100%">. Double-quoted src and
			// href values not starting with http get the site's address prepended.
			String regex1 = "width\\s*=\\s*\"?(.*?)(\"|(?=>)|\\s+)";
			Pattern pattern = Pattern.compile(regex1);
			String sInfo2 = pattern.matcher(sInfo).replaceAll("width=\"100%\"").replaceAll("src=\"(?!http)", "src=\"http://www.news-site.example");
			sInfo2 = sInfo2.replaceAll("href=\"(?!http)", "href=\"http://www.news-site.example");

			// Wraps the content with table border styles, jQuery from the site, and a ready
			// handler that makes each img call window.demo.clickOnAndroid with its index and src.
			String html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head>"
			+ "<style type=\"text/css\">table{border-collapse:collapse;}"
			+ "th, td{border: 1px solid #333333;}</style>"
			+ "<script src=\"http://www.news-site.example/js/jquery.js\" type=\"text/javascript\"></script>"
			+  "<script language=\"javascript\">"
			+   "$(document).ready(function(e) {"
			+   "var a=$(\"img\").length;"
			+    "$(\"img\").click(function(e) { "
			+     "window.demo.clickOnAndroid($(\"img\").index(this),$(this).attr(\"src\"));" 
			+      "});"
			+     "});"
			+   "</script>" 
			+"<body>"+ sInfo2 + "</body></html>";
			// Scanning the final HTML means the collected srcs are already absolute and follow the
			// document order of the img elements that the click index uses.
			imgList=getImgStr(html);
			mywebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8",
					null);
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
		time.setText(newsDetail.getEditTime());
	}
	
	private ArrayList<News> listItems;

	public static Dialog createLoadingDialog(Context context, String msg) {
		// 首先得到整个View
		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 页面中的ImageView
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.app_refresh_progress);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// 创建自定加载dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		// 设置布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
	/**
	 * Serves the pre-inflated views from viewList. Returning POSITION_NONE makes the pager treat
	 * every page as changed whenever it rechecks positions.
	 */
	class DetailPagerAdapter extends PagerAdapter {
		private Context context;

		public DetailPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Nothing is removed while there is only one page; otherwise the container's child at
			// that index is removed.
			if (getCount() > 1)

				container.removeView(container.getChildAt(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewList.get(position);
			Log.v("该死的", "xxx" + position);
			try {
				// addView throws if the view already has a parent; that is caught, and the view is
				// still returned as the page's key.
				container.addView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		}
	}

	/**
	 * Fetches one article's JSON. doInBackground returns false on every path, so onPostExecute
	 * decides from the errCode, errmessage and jsonStr fields instead.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		String userid;
		String passwd;
		String diviceid;
		String jsonStr;
		String errCode = null;
		String errmessage = "";
		String infocode;
		int pos;

		public GetDataTask(String userid, String passwd, String diviceid,
				String infocode, int pos) {
			this.userid = userid;
			this.passwd = passwd;
			this.diviceid = diviceid;
			this.infocode = infocode;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			// A dialog that is still showing is reused, so overlapping fetches share a single
			// loading dialog.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(NewDetail.this, "正在刷新");
				progressDialog.show();
			}
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			jsonStr = DataUtils.GetNewsDetails(infocode, userid, passwd, diviceid);
			JSONObject jsonObj = null;
			try {
				// If parsing fails, errCode stays null and onPostExecute shows the generic failure
				// text.
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();	
				errmessage = "访问失败！";
				return false;
			}
			try {
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
			} catch (JSONException e) {				
				e.printStackTrace();
				errmessage = "数据错误！";
			}  
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Here "1" means success, unlike the "0" that login uses; putting the constant first
			// keeps a null errCode safe.
			if("1".equals(errCode)){		
				showDataView(jsonStr, pos);
			}else{
				toast = new MyToast(NewDetail.this, errmessage,
						Toast.LENGTH_LONG);
				toast.show();				
			}
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;			
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		showDataView(arg0, listItems.get(arg0).getInfocode(),
				0);
	}
}
