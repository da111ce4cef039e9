/*
 * Robolectric tests of the home screen filled from the server. Before each test the server is
 * started, MainNew is opened, and the looper is run until the choiceness list has rows, meaning
 * the reply has been applied. Each test then taps a view and reads the started intent with
 * Shared.next, which hands them out one per call in start order. Counts such as 3 ads, 10 tiles
 * and 5 originals come from the server's data.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetec.app.bean.OriginalEntity;
import com.gartetec.app.ui.Main;
import com.gartetec.app.ui.MainNew;
import com.gartetec.app.ui.NewDetailWX;
import com.gartetec.app.ui.SearchActivity;
import com.gartetec.app.ui.UserInfoSetting;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen (MainNew) filled from the server's /api/default.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Opened afresh for each test by openHome.
	 */
	private MainNew home;

	@Before
	public void openHome() {
		// The server is started before the screen, so the screen's first request finds it.
		Shared.server();
		home = Shared.open(new Intent(RuntimeEnvironment.getApplication(), MainNew.class));
		// The lists are filled after a network reply on another thread, so a non-empty choiceness
		// list marks the reply as applied.
		await(() -> ((LinearLayout) home.findViewById(R.id.lay_choiceness)).getChildCount() > 0);
	}

	/**
	 * Unchecked cast of the NEWS extra; element types are not checked until an element is used.
	 */
	@SuppressWarnings("unchecked")
	private List<OriginalEntity> news(Intent intent) {
		return (List<OriginalEntity>) intent.getSerializableExtra("NEWS");
	}

	/**
	 * Three ads give three banner pages and three indicator points.
	 */
	@Test
	public void adsFillTheBannerAndOpenTheirPage() {
		assertEquals(3, ((ViewPager) home.findViewById(R.id.pagers)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.point_group)).getChildCount());
		// The view with id 101 is expected to open ad2.html in NewDetailWX as a one-entry list at
		// position 0.
		home.findViewById(101).performClick();
		Intent detail = Shared.next(home);
		assertEquals(NewDetailWX.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("infocode", -1));
		assertEquals(1, news(detail).size());
		assertEquals("http://www.news-site.example/ads/ad2.html", news(detail).get(0).getInfourl());
	}

	@Test
	public void pushReceiverIsReleasedWhenTheScreenCloses() {
		Intent push = new Intent(MainNew.MESSAGE_RECEIVED_ACTION);
		int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).size();
		Robolectric.buildActivity(MainNew.class).setup().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).size());
	}

	@Test
	public void noticeShowsAndCloses() {
		View bar = home.findViewById(R.id.lay_mess);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(Shared.server().data().getAsJsonObject("home").getAsJsonArray("notices").get(0)
				.getAsJsonObject().get("notice").getAsString(), ((TextView) home.findViewById(R.id.tv_mess)).getText().toString());
		home.findViewById(R.id.iv_mess_close).performClick();
		// GONE, not INVISIBLE, so the closed bar takes no space.
		assertEquals(View.GONE, bar.getVisibility());
	}

	/**
	 * Ten tiles: position 1 opens Main with column code 05 and all 10 codes, and the last
	 * position, 9, opens Main with no column code.
	 */
	@Test
	public void columnTilesOpenTheirColumnAndMoreOpensAll() {
		GridView grid = (GridView) home.findViewById(R.id.gv_type);
		assertEquals(10, grid.getAdapter().getCount());
		View tile = grid.getAdapter().getView(0, null, grid);
		assertEquals("钢材资讯", ((TextView) tile.findViewById(R.id.tv_typename)).getText().toString());
		grid.performItemClick(tile, 1, 1);
		Intent column = Shared.next(home);
		assertEquals(Main.class.getName(), column.getComponent().getClassName());
		assertEquals("05", column.getStringExtra("colcode"));
		assertEquals(10, column.getStringArrayExtra("columnCodeArray").length);
		// A null view, so the handler for the last position must go by position alone.
		grid.performItemClick(null, 9, 9);
		Intent all = Shared.next(home);
		assertEquals(Main.class.getName(), all.getComponent().getClassName());
		assertNull(all.getStringExtra("colcode"));
	}

	@Test
	public void listsOpenTheTappedEntryAndTheirLongerLists() {
		LinearLayout originals = (LinearLayout) home.findViewById(R.id.lay_originals);
		assertEquals(5, originals.getChildCount());
		// The third row must open NewDetailWX at position 2 with the whole list, whose entry 2
		// carries the row's title.
		originals.getChildAt(2).performClick();
		Intent detail = Shared.next(home);
		assertEquals(NewDetailWX.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("infocode", -1));
		assertEquals(((TextView) originals.getChildAt(2).findViewById(R.id.mess_content)).getText().toString(),
				news(detail).get(2).getTitle());

		// Each click is paired with one Shared.next call, which takes the next started intent in
		// order.
		home.findViewById(R.id.tv_orig_more).performClick();
		assertEquals("originals", Shared.next(home).getStringExtra("type"));
		home.findViewById(R.id.tv_choice_more).performClick();
		Intent more = Shared.next(home);
		assertEquals(SearchActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("choiceness", more.getStringExtra("type"));
	}

	@Test
	public void searchBoxAndAvatarOpenTheirScreens() {
		EditText search = (EditText) home.findViewById(R.id.searchName);
		search.setText("钢材");
		// The search IME action alone starts the search with the typed text as keyword.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent found = Shared.next(home);
		assertEquals(SearchActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("钢材", found.getStringExtra("keyword"));
		home.findViewById(R.id.titleRightImageView).performClick();
		assertEquals(UserInfoSetting.class.getName(), Shared.next(home).getComponent().getClassName());
	}
}
