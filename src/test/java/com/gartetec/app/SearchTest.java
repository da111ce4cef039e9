/*
 * Robolectric tests of SearchActivity opened by keyword, column code or type. Entries are counted
 * through the wrapped adapter, so header and footer rows never count. Pages come 10 at a time, and
 * pulling up from the end loads the next page. Toasts are read only after await sees one.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.ui.NewDetailWX;
import com.gartetec.app.ui.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The longer lists (ui/SearchActivity): by keyword, by column code and by type, paged.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Clearing toasts before each test lets toast() see only this test's messages.
	 */
	@Before
	public void server() {
		Shared.server();
		ShadowToast.reset();
	}

	/**
	 * A null extra opens the screen with no parameter at all.
	 */
	private static SearchActivity open(String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		return Shared.open(extra == null ? intent : intent.putExtra(extra, value));
	}

	private static PullToRefreshListView list(SearchActivity search) {
		return (PullToRefreshListView) search.findViewById(R.id.lv_news);
	}

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter for its header and footer rows, and
	 * the wrapped count is data rows only.
	 */
	private static int entries(SearchActivity search) {
		return ((HeaderViewListAdapter) list(search).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	private static String toast() {
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * This keyword yields 12 entries: a first page of 10, then 2 more. A further pull only reports
	 * the end.
	 */
	@Test
	public void keywordListPagesToTheEndAndOpensTheTappedEntry() {
		SearchActivity search = open("keyword", "钢材");
		await(() -> entries(search) == 10);
		Shared.pull(list(search), false);
		await(() -> entries(search) == 12);
		Shared.pull(list(search), false);
		// The count cannot change here, so the end is detected by the toast and the count is
		// checked after it.
		assertEquals("已经全部加载", toast());
		assertEquals(12, entries(search));

		ListView lv = list(search).getRefreshableView();
		// Scrolls to the top and lays out, so the row for position 2 is among the children;
		// getChildAt takes an index counted from the first visible position.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
		// Position 2 counts the header row at 0, so it is entry 2 − 1 = 1, which matches infocode
		// 1 and news.get(1).
		lv.performItemClick(row, 2, 2);
		Intent detail = Shared.next(search);
		assertEquals(NewDetailWX.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("infocode", -1));
		@SuppressWarnings("unchecked")
		List<OriginalEntity> news = (List<OriginalEntity>) detail.getSerializableExtra("NEWS");
		assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), news.get(1).getTitle());
		assertTrue(news.get(1).getTitle().contains("钢材"));
	}

	@Test
	public void columnAndTypeListsFill() {
		SearchActivity column = open("colcode", "03");
		await(() -> entries(column) == 10);
		SearchActivity originals = open("type", "originals");
		await(() -> entries(originals) == 10);
		Shared.pull(list(originals), false);
		await(() -> entries(originals) == 12);
	}

	@Test
	public void keywordWithASpaceFindsItsEntry() {
		// The space stays part of one keyword, which must match exactly one entry.
		SearchActivity search = open("keyword", "价格 指数");
		await(() -> entries(search) == 1);
	}

	@Test
	public void noHitShowsTheServersMessageAndNoParameterCloses() {
		SearchActivity search = open("keyword", "没有这个词");
		assertEquals("没有找到相关信息", toast());
		assertEquals(0, entries(search));
		// Cleared again so the second toast() does not return the first message.
		ShadowToast.reset();
		SearchActivity none = open(null, null);
		assertEquals("获取参数信息失败", toast());
		assertTrue(none.isFinishing());
	}
}
