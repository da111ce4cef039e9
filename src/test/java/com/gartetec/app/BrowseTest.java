/*
 * Robolectric tests of the columns screen Main: a row of kinds in radioGroup1, a row of columns in
 * radioGroup2, and a ViewPager with one pull-to-refresh news list per column. The intent picks a
 * column by code from CODES and gives their names; with no extras, the screen shows default
 * columns. Tests check which kind and column are checked, how many entries each page holds after
 * the server answers, paging until the end toast, and the intent a row tap sends.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.ui.Main;
import com.gartetec.app.ui.NewDetailWX;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The columns screen (ui/Main): kinds, their columns, a paged list per column.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * A code's position here is the page it opens on; for example, 05 is page 1.
	 */
	static final String[] CODES = { "03", "05", "42", "41", "43", "30", "04", "31", "11", "60" };

	@Before
	public void server() {
		Shared.server();
	}

	static Main openColumn(String colcode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
		if (colcode != null) {
			String[] names = new String[CODES.length];
			for (int i = 0; i < CODES.length; i++) {
				// Each name is the same prefix followed by the code, in CODES order.
				names[i] = "栏目" + CODES[i];
			}
			// The three extras go together; a null code puts none, which opens the default
			// columns.
			intent.putExtra("colcode", colcode).putExtra("columnCodeArray", CODES).putExtra("names", names);
		}
		return Shared.open(intent);
	}

	/** The pull-to-refresh list of page i of the pager. */
	static PullToRefreshListView page(Activity main, int i) {
		RadioGroup columns = (RadioGroup) main.findViewById(R.id.radioGroup2);
		int n = columns.getChildCount();
		// Finds page i by an id built from a fixed base plus i, the column count and that column
		// button's id, then finds its lv_news list inside that page.
		return (PullToRefreshListView) main.findViewById(222880000 + i + n + columns.getChildAt(i).getId())
				.findViewById(R.id.lv_news);
	}

	/** How many entries the list of page i holds. */
	static int entries(Activity main, int i) {
		// The ListView wraps its adapter in a HeaderViewListAdapter, so the wrapped count is the
		// entries alone, without header or footer views.
		return ((HeaderViewListAdapter) page(main, i).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	static String texts(RadioGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			sb.append(((TextView) group.getChildAt(i)).getText()).append(' ');
		}
		// Labels are joined with single spaces and the trailing one is trimmed, so a whole row
		// compares as one string.
		return sb.toString().trim();
	}

	private static int checked(RadioGroup group) {
		// With none checked, the id is -1, findViewById gives null and indexOfChild(null) gives
		// -1.
		return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
	}

	@Test
	public void tileOpensItsColumnAndOthersLoadOnSwipeOrCheck() {
		Main main = openColumn("05");
		RadioGroup kinds = (RadioGroup) main.findViewById(R.id.radioGroup1);
		RadioGroup columns = (RadioGroup) main.findViewById(R.id.radioGroup2);
		// Five kinds and eight entries on page 1 show that both the kinds answer and the opened
		// column's list have arrived.
		await(() -> kinds.getChildCount() == 5 && entries(main, 1) == 8);
		assertEquals("全部 资讯 行情 分析 政策", texts(kinds));
		assertEquals(1, checked(columns));
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		// the next frame lays the list out with its new entries
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The ListView's own count adds two extra views to the eight entries.
		assertEquals(8 + 2, page(main, 1).getRefreshableView().getCount());

		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
		// Swiping to page 3 loads that column's six entries and checks column 3 in the row.
		await(() -> entries(main, 3) == 6);
		assertEquals(3, checked(columns));
		((RadioButton) columns.getChildAt(5)).performClick();
		// Checking column 5 moves the pager to page 5 and loads seven entries.
		await(() -> entries(main, 5) == 7);
		assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

		ListView list = page(main, 5).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idle();
		// List positions count the header view, so position 3 is the third entry, sent as infocode
		// 2. getChildAt needs the position relative to the first visible row.
		View row = list.getChildAt(3 - list.getFirstVisiblePosition());
		list.performItemClick(row, 3, 3);
		Intent detail = Shared.next(main);
		assertEquals(NewDetailWX.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("infocode", -1));
		@SuppressWarnings("unchecked")
		List<OriginalEntity> news = (List<OriginalEntity>) detail.getSerializableExtra("NEWS");
		// The intent carries all seven entries, so the detail screen can page through them; entry
		// 2 is the tapped row.
		assertEquals(7, news.size());
		assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), news.get(2).getTitle());
	}

	@Test
	public void kindsLoadTheirColumnsAndSubKindsComeInAPopup() {
		Main main = openColumn("03");
		RadioGroup kinds = (RadioGroup) main.findViewById(R.id.radioGroup1);
		RadioGroup columns = (RadioGroup) main.findViewById(R.id.radioGroup2);
		await(() -> kinds.getChildCount() == 5 && entries(main, 0) == 10);

		((RadioButton) kinds.getChildAt(3)).performClick();
		// Kind 3 replaces the columns with its two and reloads page 0 with four entries.
		await(() -> "宏观分析 专家观点".equals(texts(columns)) && entries(main, 0) == 4);

		((RadioButton) kinds.getChildAt(2)).performClick();
		// Checking kind 2 opens a popup of sub-kinds instead, taken as the application's latest
		// popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView subKinds = (ListView) ((LinearLayout) popup.getContentView()).getChildAt(0);
		assertEquals(2, subKinds.getAdapter().getCount());
		// Picking the first sub-kind closes the popup and loads its two columns, with seven
		// entries on page 0.
		subKinds.performItemClick(null, 0, 0);
		assertTrue(!popup.isShowing());
		await(() -> "螺纹钢 热轧板卷".equals(texts(columns)) && entries(main, 0) == 7);
	}

	@Test
	public void moreOpensTheKindsWithTheDefaultColumns() {
		Main main = openColumn(null);
		RadioGroup kinds = (RadioGroup) main.findViewById(R.id.radioGroup1);
		RadioGroup columns = (RadioGroup) main.findViewById(R.id.radioGroup2);
		// With no extras there are four kinds and nine columns, and the first of each is checked.
		await(() -> kinds.getChildCount() == 4 && columns.getChildCount() == 9 && entries(main, 0) == 10);
		assertEquals(0, checked(kinds));
		assertEquals("深度分析", ((TextView) columns.getChildAt(0)).getText().toString());
		assertEquals(0, checked(columns));
	}

	@Test
	public void pullsPageTheColumnUntilTheServerSaysItIsAll() {
		Main main = openColumn("03");
		await(() -> entries(main, 0) == 10);
		// Each pull with false adds a page: 10, then 20, then 23. The short page of three marks
		// the end, so the next such pull only toasts and keeps 23, while a pull with true reloads
		// the first ten.
		Shared.pull(page(main, 0), false);
		await(() -> entries(main, 0) == 20);
		Shared.pull(page(main, 0), false);
		await(() -> entries(main, 0) == 23);
		ShadowToast.reset();
		Shared.pull(page(main, 0), false);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已经全部加载", ShadowToast.getTextOfLatestToast());
		assertEquals(23, entries(main, 0));
		Shared.pull(page(main, 0), true);
		await(() -> entries(main, 0) == 10);
	}

	@Test
	public void aTouchAsTheNextPageArrivesFindsTheListInStep() throws InterruptedException {
		Main main = openColumn("03");
		await(() -> entries(main, 0) == 10);
		Shared.pull(page(main, 0), false);
		// only the page's answer, before any layout: a finger on the list makes it lay out itself
		long end = System.currentTimeMillis() + 10000;
		// Running one task at a time, and sleeping when the looper is idle, stops as soon as the
		// adapter holds 20 entries, or after ten seconds.
		while (entries(main, 0) != 20 && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		ListView list = page(main, 0).getRefreshableView();
		long t = SystemClock.uptimeMillis();
		// A touch down at y 100, then a move to y 80. The list must then count 20 entries plus its
		// two extra views.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 80, 0));
		assertEquals(20 + 2, list.getCount());
	}
}
