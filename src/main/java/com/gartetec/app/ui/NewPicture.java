/*
 * Shows the image urls from the imgList extra as a swipeable gallery that starts at INDEX, or at 0
 * when INDEX is absent. It reuses ViewsAdapter from NewDetailWX. Unlike the article pages, every
 * image starts loading at once through the ImageLoader that the application configures.
 */
package com.gartetec.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章图片浏览：从 INDEX 那张开始，左右滑动
 */
public class NewPicture extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_picture);

		List<String> imgList = (List<String>) getIntent().getSerializableExtra("imgList");
		List<ImageView> images = new ArrayList<ImageView>();
		for (String url : imgList) {
			ImageView image = new ImageView(this);
			ImageLoader.getInstance().displayImage(url, image);
			images.add(image);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new NewDetailWX.ViewsAdapter(images));
		viewPager.setCurrentItem(getIntent().getIntExtra("INDEX", 0));
	}
}
