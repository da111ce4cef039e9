/*
 * Robolectric tests for the three detail screens. Each test builds a start intent by hand, opens
 * the screen through Shared.open, and checks its views and the intents it starts next. The entry
 * pages are checked by the URLs their WebViews last loaded. The news detail depends on the
 * server's reply on a background thread, so it is read after await. From there the picture tap is
 * followed through the page's JavaScript interface into NewPicture.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartetec.app.bean.News;
import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.ui.NewDetail;
import com.gartetec.app.ui.NewDetailWX;
import com.gartetec.app.ui.NewPicture;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The entry pages (NewDetailWX), the news detail (NewDetail) and the picture viewer (NewPicture).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Collects the URL each WebView child of the pager last loaded and skips every other kind of
	 * child. The set shows which entries have actually been loaded, not how many pages exist.
	 */
	private static Set<String> loadedUrls(ViewGroup pager) {
		Set<String> urls = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof WebView) {
				urls.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
			}
		}
		return urls;
	}

	/**
	 * Three entries opened at position 1 must show that entry first, load only it and what the
	 * pager moves to, and close from the title bar's left button.
	 */
	@Test
	public void entryPagesLoadFromTheTappedOne() {
		ArrayList<OriginalEntity> list = new ArrayList<OriginalEntity>();
		for (int i = 0; i < 3; i++) {
			OriginalEntity entry = new OriginalEntity();
			// The URLs differ only in their last digit: 10000, 10001 and 10002.
			entry.setInfourl("http://www.news-site.example/news/1000" + i + ".html");
			list.add(entry);
		}
		// Here infocode is an int position into the NEWS list, not an entry code.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailWX.class)
				.putExtra("infocode", 1).putExtra("NEWS", list);
		NewDetailWX detail = Shared.open(intent);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(loadedUrls(pager).contains(list.get(1).getInfourl()));
		// Entry 0 comes before the tapped one. It must not be loaded yet, so loading starts from
		// the tapped page rather than from the top of the list.
		assertTrue(!loadedUrls(pager).contains(list.get(0).getInfourl()));
		pager.setCurrentItem(2);
		assertTrue(loadedUrls(pager).contains(list.get(2).getInfourl()));
		detail.findViewById(R.id.titleLeft).performClick();
		assertTrue(detail.isFinishing());
	}

	/**
	 * The String infocode "1" picks list.get(1), so the request names 10002 and the title must
	 * match entries[1] of the server's data.
	 */
	@Test
	public void newsDetailShowsTheEntryAndItsPictures() throws Exception {
		// This is registered before the screen opens, because the screen requests on start. That
		// puts its first request at index 0.
		List<String> queries = Shared.queries("/m/comm/getnewsdetail.asp");
		ArrayList<News> list = new ArrayList<News>();
		for (String code : new String[] { "10001", "10002" }) {
			News news = new News();
			news.setInfocode(code);
			list.add(news);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetail.class)
				.putExtra("infocode", "1").putExtra("NEWS", list);
		NewDetail detail = Shared.open(intent);
		String title = Shared.server().data().getAsJsonArray("entries").get(1).getAsJsonObject().get("title").getAsString();
		// The reply arrives on a real thread, so the looper is run until the title is set.
		await(() -> title.equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
		assertTrue(((TextView) detail.findViewById(R.id.time)).getText().length() > 0);
		// the password goes in the form body, not in the address
		assertTrue(queries.get(0).startsWith("infocode=10002&") && !queries.get(0).contains("passwd"));
		// Exact text, including its double space, shown in the source view.
		assertEquals("示例  | 资讯网", ((TextView) detail.findViewById(R.id.source)).getText().toString());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		WebView body = null;
		// Only a page whose WebView got loadDataWithBaseURL holds the article body. If several
		// did, the last one found is kept.
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.Webcontent);
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
				body = web;
			}
		}
		// The body HTML must carry image tags with absolute image URLs, which the picture viewer
		// later receives.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://www.news-site.example/images/"));

		// a tap on a picture in the page calls the JavaScript interface "demo"
		Object demo = shadowOf(body).getJavascriptInterface("demo");
		// The interface's class belongs to the app, so the method is found by its (int, String)
		// signature. It must carry @JavascriptInterface, because WebView exposes only annotated
		// methods to page scripts.
		Method click = demo.getClass().getMethod("clickOnAndroid", int.class, String.class);
		assertTrue(click.isAnnotationPresent(JavascriptInterface.class));
		click.setAccessible(true);
		click.invoke(demo, 0, "");
		// The tap posts its work to the main looper, and idling runs it before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pictures = Shared.next(detail);
		assertEquals(NewPicture.class.getName(), pictures.getComponent().getClassName());
		// The -1 default tells a missing INDEX apart from index 0.
		assertEquals(0, pictures.getIntExtra("INDEX", -1));
		assertTrue(((List<?>) pictures.getSerializableExtra("imgList")).get(0).toString().startsWith("http://www.news-site.example/images/"));
		// one entry a picture, in page order, for pictures on lines of their own
		assertEquals(Arrays.asList("a.png", "b.png"), NewDetail.getImgStr("<p><img src=\"a.png\"></p>\n<p><img src=\"b.png\"></p>"));
	}

	/**
	 * Each bad reply must end in its own toast: the non-JSON page gives the first text, and JSON
	 * lacking the expected fields gives the second.
	 */
	@Test
	public void newsDetailSaysWhyAReplyCantBeShown() {
		String path = "/m/comm/getnewsdetail.asp";
		// One empty News keeps position 0 valid.
		ArrayList<News> list = new ArrayList<News>(Arrays.asList(new News()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetail.class)
				.putExtra("infocode", "0").putExtra("NEWS", list);
		try {
			for (String[] reply : new String[][] { { "<html>Service busy</html>", "访问失败！" }, { "{\"title\":\"x\"}", "数据错误！" } }) {
				Shared.on(path, Shared.answer(reply[0]));
				// Clearing toasts first means the toast waited for belongs to this open only.
				ShadowToast.reset();
				Shared.open(intent);
				await(() -> ShadowToast.getTextOfLatestToast() != null);
				assertEquals(reply[1], ShadowToast.getTextOfLatestToast());
			}
		} finally {
			// Null removes the override, so later requests to the path get the server's usual
			// replies even when an assertion here fails.
			Shared.on(path, null);
		}
	}

	/**
	 * Two images opened at index 1 must give a two-page adapter showing page 1, and back must
	 * finish the screen.
	 */
	@Test
	public void picturesShowFromTheIndexAndBackCloses() {
		ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://www.news-site.example/images/red.png",
				"http://www.news-site.example/images/green.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPicture.class)
				.putExtra("imgList", images).putExtra("INDEX", 1);
		NewPicture pictures = Shared.open(intent);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pictures.onBackPressed();
		assertTrue(pictures.isFinishing());
	}
}
