/*
 * Shows a list of articles as swipeable web pages. The intent carries the list under NEWS and the
 * tapped position under infocode. One WebView per article is created up front and handed to a
 * ViewPager through ViewsAdapter. A page loads its infourl only when selected, except the starting
 * page, which loads at once. NewPicture reuses ViewsAdapter.
 */
package com.gartetec.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.R;
import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.common.ExitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件详情：从点击的那条开始，逐页打开传入列表中各条的 infourl
 */
public class NewDetailWX extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private List<OriginalEntity> listItems;
	private List<View> viewList = new ArrayList<View>();

	@SuppressWarnings("unchecked")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.news_detail_new);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ExitManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.titleName)).setText("资讯网");
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);

		// infocode 是点击的那条在列表中的下标
		listItems = (List<OriginalEntity>) getIntent().getSerializableExtra("NEWS");
		// The index defaults to the first article when infocode is absent.
		int index = getIntent().getIntExtra("infocode", 0);
		for (int i = 0; i < listItems.size(); i++) {
			WebView webView = new WebView(this);
			// Each page gets JavaScript and its own default WebViewClient, so links followed in a
			// page load inside that WebView.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			viewList.add(webView);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewsAdapter(viewList));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
		// Loads the starting page directly. For index 0, setCurrentItem leaves the item unchanged,
		// so no page-selected callback follows.
		showDataView(index);
	}

	/**
	 * Because loading happens on selection, swiping back to a page loads its url again.
	 */
	private void showDataView(int position) {
		((WebView) viewList.get(position)).loadUrl(listItems.get(position).getInfourl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleLeft) {
			finish();
		}
	}

	@Override
	public void onPageSelected(int position) {
		showDataView(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 每页一个现成的视图
	 */
	static class ViewsAdapter extends PagerAdapter {
		private final List<? extends View> views;

		ViewsAdapter(List<? extends View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so the key from instantiateItem is matched by
			// identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view objects are reused. A view leaves its container in destroyItem before
			// the pager can add it again, because adding a view that still has a parent fails.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
