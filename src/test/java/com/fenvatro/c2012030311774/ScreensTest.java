/*
 * Drives the content screens against pages that the local server serves. Each test opens a screen
 * through a home-screen button, serves list, grid or article HTML for the address in that button's
 * intent, and checks three things: the rows parsed from the page, the screen and extras that each
 * row opens, and the text, images and HTML finally shown. The helpers poll the main looper until
 * an adapter, drawable or WebView load appears. Tests that start image or page threads finish by
 * waiting for those threads to end, so teardown does not race them.
 */
package com.fenvatro.c2012030311774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {
	/**
	 * The table tag written just before the rows of a text list. Together with LIST_END it
	 * brackets the only region whose links become rows. The double space before border is part of
	 * the text.
	 */
	static final String LIST_START = "<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">";
	static final String LIST_END = "<div id=\"displaypagenum\" width=\"100%\">";

	/** A list page of the text lists' sites: links before and after the markers don't count. */
	static String listPage(String... links) {
		// The 导航 link sits before the start marker and 更多 after the end marker. A page built from
		// two link pairs should therefore give exactly two rows, not four.
		StringBuilder page = new StringBuilder("<a href=nav.htm >导航</a>\n" + LIST_START + "\n");
		// links holds href and title pairs. For example, ("a.htm", "一", "b.htm", "二") writes two
		// table rows; an odd count throws on the last pair.
		for (int i = 0; i < links.length; i += 2) {
			page.append("<tr><td><a href=" + links[i] + " target=_blank>" + links[i + 1] + "</a></td></tr>\n");
		}
		return page.append("</table>" + LIST_END + "<a href=more.htm >更多</a>").toString();
	}

	/**
	 * Reads a real PNG from the app's own drawables, by a path relative to the working directory,
	 * so the image views have something they can decode.
	 */
	static byte[] png() throws Exception {
		return Files.readAllBytes(Paths.get("src/main/res/drawable/pc07.png"));
	}

	/**
	 * Starts the home screen and clicks one of its buttons. It returns the intent that the click
	 * started, whose extras carry the address and tab number that the next screen loads.
	 */
	static Intent open(int button) {
		return click(Robolectric.setupActivity(XgllaActivity.class), button);
	}

	static ListView awaitList(android.app.Activity activity) throws Exception {
		// All three list screens put their rows in a view with this id.
		final ListView list = (ListView) activity.findViewById(R.id.hotel_list_2);
		await(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Adapter items are String arrays, and index 1 holds the shown title, e.g. 第一条新闻.
	 */
	static String row(ListView list, int position) {
		return ((String[]) list.getAdapter().getItem(position))[1];
	}

	static Intent tap(android.app.Activity activity, android.widget.AdapterView<?> view, int position) {
		// A null view with id equal to position fires the item listener as a real tap would. The
		// tap starts no screen until the following line reads it.
		view.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void textListOpensTheCleanedArticleWithItsImage() throws Exception {
		Intent intent = open(R.id.button4);
		// Both rows lie between the markers. The first title's tags and &nbsp; should be stripped,
		// and its relative link should resolve against the list's folder.
		pages.put("http://www.xgll.com.cn/nmtd/node_32.htm", listPage("content_1.htm", "第一条<b>新闻</b>&nbsp;", "../xwzx/a.htm", "第二条"));
		List list = start(List.class, intent);
		ListView view = awaitList(list);
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("第一条新闻", row(view, 0));

		Intent article = tap(list, view, 0);
		assertEquals(Content.class.getName(), article.getComponent().getClassName());
		assertEquals("http://www.portal-site.example/nmtd/content_1.htm", article.getStringExtra("url"));
		// The ../ link climbs out of the list's folder into a sibling folder under the same base.
		assertEquals("http://www.portal-site.example/xwzx/a.htm", tap(list, view, 1).getStringExtra("url"));

		// The article holds several cases: an image with a relative path, curly quotes written as
		// entities, a run of spaces inside the sentence, and the font-size, bookmark and pager
		// lines that the expected text leaves out.
		pages.put("http://www.portal-site.example/nmtd/content_1.htm", "<html><table><tr><td height=\"615\" valign=\"top\"><div align=\"left\" class=\"hei14\"><div id=zoom>\n"
				+ "<p><img alt=\"pic\" src=\"../../pic/a.png\" /></p>\n<p>&ldquo;香格里拉&rdquo;位于   云南。</p>\n"
				+ "<p>【字体：大 中 小】【收藏本页】【打印】</p>\n<p>[1] [2] 上一页 下一页</p>\n"
				+ "</div></td></tr><tr><td class=\"hei14\"><div align=\"right\">编辑</div></td></tr></table></html>");
		// Served at the address the screen is expected to request: the image path under the
		// article's own folder.
		pages.put("http://www.portal-site.example/nmtd/pic/a.png", png());
		Content content = start(Content.class, article);
		final TextView text = (TextView) content.findViewById(R.id.content_text);
		// The text is filled in by a worker, so the test polls until it is non-empty.
		await(() -> text.getText().length() > 0);
		// The title comes from the intent's title extra, padded with three spaces and ended by a
		// newline.
		assertEquals("   第一条新闻\n", ((TextView) content.findViewById(R.id.content_title)).getText().toString());
		// The expected text follows the screen's layout. It starts with full-width indent
		// characters, the quote entities are gone, the run of spaces inside the sentence has
		// become a line break, and blanks stand where the stripped lines were.
		assertEquals("\u3000\u3000          \n\n香格里拉位于\n云南。\n\n  \n", text.getText().toString());
		final ImageView image = (ImageView) content.findViewById(R.id.content_img);
		await(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The proxy selector records which thread opened the image address, which proves the image
		// was fetched by a worker thread.
		assertFetchedOffMain("http://www.portal-site.example/nmtd/pic/a.png");
		awaitWorkersEnded();
	}

	@Test
	public void listReloadsInPlaceAndRoutesByTab() throws Exception {
		Intent intent = open(R.id.bottom_button2);
		// The second bottom button carries 8 as its tab number.
		assertEquals(8, intent.getIntExtra("number", 0));
		pages.put("http://www.shangri-lanews.com/xwzx/node_21.htm", listPage("n1.htm", "要闻", "../jksh/n2.htm", "生活"));
		pages.put("http://portal-site.example/zbdq/node_30.htm", listPage("z1.htm", "周边"));
		List list = start(List.class, intent);
		ListView view = awaitList(list);
		// The current tab's button is drawn with its highlighted background.
		assertEquals(R.drawable.pc08_h, shadowOf(list.findViewById(R.id.bottom_button2).getBackground()).getCreatedFromResId());
		assertEquals("http://www.shangri-lanews.com/xwzx/n1.htm", tap(list, view, 0).getStringExtra("url"));
		assertEquals("http://www.shangri-lanews.com/jksh/n2.htm", tap(list, view, 1).getStringExtra("url"));

		// The fourth tab reloads this same screen in place, so no new screen starts and click
		// returns null.
		assertEquals(null, click(list, R.id.bottom_button4));
		// The view object is unchanged; only its adapter's first row switches to the other tab's
		// page.
		await(() -> "周边".equals(row(view, 0)));
		// The reload ran off the main thread, like the first load.
		assertFetchedOffMain("http://portal-site.example/zbdq/node_30.htm");
		// The second tab's highlight is cleared once another tab is selected.
		assertEquals(R.drawable.pc08, shadowOf(list.findViewById(R.id.bottom_button2).getBackground()).getCreatedFromResId());
		Intent article = tap(list, view, 0);
		assertEquals("http://portal-site.example/zbdq/z1.htm", article.getStringExtra("url"));
		// The row's title is passed on as an extra, for the article screen's heading.
		assertEquals("周边", article.getStringExtra("title"));
		// the second news list opens over this one, whose rows still belong to their tab
		assertEquals(List_1.class.getName(), click(list, R.id.bottom_button3).getComponent().getClassName());
		assertEquals("http://portal-site.example/zbdq/z1.htm", tap(list, view, 0).getStringExtra("url"));

		click(list, R.id.bottom_button2);
		// Going back to the second tab fetches its page again, and the server still answers with
		// the same page.
		await(() -> "要闻".equals(row(view, 0)));
		assertEquals("http://www.shangri-lanews.com/xwzx/n1.htm", tap(list, view, 0).getStringExtra("url"));
	}

	@Test
	public void listReloadsAfterItsFirstLoadFailed() throws Exception {
		List list = start(List.class, open(R.id.bottom_button2));
		// The first load gets a 404 because nothing is served yet. Its error dialog is cancelled
		// rather than confirmed.
		awaitAlert().cancel();
		pages.put("http://portal-site.example/zbdq/node_30.htm", listPage("z1.htm", "周边"));
		// The tab click loads the page that is now served, and an adapter appears for the first
		// time.
		click(list, R.id.bottom_button4);
		assertEquals("周边", row(awaitList(list), 0));
	}

	@Test
	public void hotelGridShowsThumbnailsAndOpensThePageWithItsHeading() throws Exception {
		Intent intent = open(R.id.button2);
		// One grid entry, with the image src, link href and title as %s; the markup around them is
		// what the grid's parser reads.
		String hotel = " <IMG class=p src=\"%s\"></A></DIV><DIV><A>x</A></DIV><DIV></DIV></DIV><DIV><DIV><A><SPAN>1</SPAN></A><H2><A class=n href=\"%s\">%s</A>\n";
		// Three entries are built. The second title carries tags and &nbsp;, which should become
		// 雪山酒店.
		pages.put(intent.getStringExtra("url"), "<DIV>" + String.format(hotel, "head.jpg", "head.htm", "表头")
				+ String.format(hotel, "http://img.example/a.jpg", "http://hotel.example/a.htm", "<B>雪山</B>&nbsp;酒店")
				+ String.format(hotel, "http://img.example/b.jpg?v=2", "http://hotel.example/b.htm?v=3", "古城客栈") + "</DIV>");
		// Only the first shown cell's thumbnail is served. Its image address goes URL-encoded into
		// the thumbnail request with a size of 132 by 92. The other thumbnail request gets a 404
		// and is checked only for its address.
		pages.put("http://service.example/Image/Thumbnails?url=http%3A%2F%2Fimg.example%2Fa.jpg&w=132&h=92", png());
		List_img grid = start(List_img.class, intent);
		final android.widget.GridView view = (android.widget.GridView) grid.findViewById(R.id.gridview);
		// Three entries give two cells, because the head entry is skipped.
		await(() -> view.getChildCount() == 2);
		assertEquals("雪山酒店", ((TextView) view.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
		assertEquals("古城客栈", ((TextView) view.getChildAt(1).findViewById(R.id.tv1)).getText().toString());
		await(() -> ((ImageView) view.getChildAt(0).findViewById(R.id.iv1)).getDrawable() != null);
		// the first row is the list's head, and the first field loses its "?v=" part
		await(() -> pages.asked.contains("GET http://service.example/Image/Thumbnails?url=http%3A%2F%2Fimg.example%2Fb.jpg&w=132&h=92 "));

		// Position 1 is the second shown cell, 古城客栈.
		Intent page = tap(grid, view, 1);
		assertEquals(Content_web.class.getName(), page.getComponent().getClassName());
		// The grid screen passes 2 as pictureId.
		assertEquals(2, page.getIntExtra("pictureId", 0));
		// The page address, ?v=3 included, is URL-encoded as the last parameter of the page-tool
		// request. It keeps its query, unlike the thumbnail's image address.
		assertEquals("http://pagetool.example/html/GetAreaSource?id=IMG_0_focusImg,DIV_11_DIV_0_d_hlistj,DIV_14_DIV_0_d_hlistj&removehref=true&RemoveScript=true&url=http%3A%2F%2Fhotel.example%2Fb.htm%3Fv%3D3", page.getStringExtra("url"));
		pages.put(page.getStringExtra("url"), "<p>客栈<a>查看详情</a></p>");
		// The screen adds the title as an h1 and a line break in front of the page, and removes
		// the 查看详情 link text.
		assertEquals("<h1>古城客栈</h1><br><p>客栈<a></a></p>", loaded(start(Content_web.class, page)));
		awaitWorkersEnded();
	}

	/** The HTML that Content_web puts in its WebView once its page has loaded. */
	static String loaded(Content_web screen) throws Exception {
		final WebView web = (WebView) screen.findViewById(R.id.webview);
		// Polls until loadDataWithBaseURL has been called, then returns the data of its last call.
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void foodPageIsShownAsItComes() throws Exception {
		Intent intent = open(R.id.button3);
		pages.put(intent.getStringExtra("url"), "<h2>美食</h2><p>牦牛肉</p>");
		// The food page needs no cleaning, so its HTML reaches the WebView unchanged.
		assertEquals("<h2>美食</h2><p>牦牛肉</p>", loaded(start(Content_web.class, intent)));
	}

	@Test
	public void secondNewsListOpensItsPagesWithHeadings() throws Exception {
		Intent intent = open(R.id.bottom_button3);
		assertEquals(List_1.class.getName(), intent.getComponent().getClassName());
		// One row of the second news list: a link and title, then a date cell. The title's &nbsp;
		// and FONT tags should be stripped.
		String row = "<TR class=r><TD><IMG><A target=_blank href=\"%s\">%s</A></TD><TD><DIV>2012</DIV></TD></TR>\n";
		pages.put(intent.getStringExtra("url"), "<TABLE>" + String.format(row, "http://news.example/1.htm", "健康&nbsp;<FONT>生活</FONT>") + "</TABLE>");
		List_1 list = start(List_1.class, intent);
		ListView view = awaitList(list);
		assertEquals("健康生活", row(view, 0));
		Intent page = tap(list, view, 0);
		// The second news list passes 9 as pictureId.
		assertEquals(9, page.getIntExtra("pictureId", 0));
		// Only the tail is checked, where the news page's address appears URL-encoded as the last
		// parameter.
		assertTrue(page.getStringExtra("url").endsWith("&RemoveScript=true&url=http%3A%2F%2Fnews.example%2F1.htm"));
		pages.put(page.getStringExtra("url"), "<p>正文</p>");
		// As with the grid, the title is added as an h1 before the served page.
		assertEquals("<h1>健康生活</h1><br><p>正文</p>", loaded(start(Content_web.class, page)));
		awaitWorkersEnded();
	}

	/**
	 * Waits for the error dialog, checks its message and presses its positive button, then waits
	 * until the screen is finishing.
	 */
	static void closeErrorDialog(android.app.Activity screen, String message) throws Exception {
		android.app.AlertDialog dialog = awaitAlert();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await(screen::isFinishing);
	}

	@Test
	public void pagesWithNothingToShowCloseTheScreen() throws Exception {
		// links but no markers around them: nothing to match
		Intent list = open(R.id.button5);
		// The page has a link and the end marker but no start marker, so no rows are found.
		pages.put(list.getStringExtra("url"), "<a href=a.htm >一</a>" + LIST_END);
		closeErrorDialog(start(List.class, list), "请查看网络连接，请稍后再试...");
		// Cleared so that awaitAlert cannot return the list screen's dialog again.
		org.robolectric.shadows.ShadowAlertDialog.reset();
		Intent food = open(R.id.button3);
		// An empty 200 body counts as a failed page, not an empty one.
		pages.put(food.getStringExtra("url"), "");
		closeErrorDialog(start(Content_web.class, food), "获取内容失败，请检查网络后再试");
		awaitWorkersEnded();
	}

	@Test
	public void bottomBarsGoHomeToTheListsAndClose() throws Exception {
		Class<?>[] screens = { List.class, List_1.class, List_img.class, Content.class, Content_web.class, Web.class };
		for (Class<?> screen : screens) {
			// The address has no page, so each screen's load fails while its bottom bar is
			// exercised.
			android.app.Activity activity = start(screen.asSubclass(android.app.Activity.class), new Intent().putExtra("url", "http://missing.example/"));
			assertEquals(XgllaActivity.class.getName(), click(activity, R.id.bottom_button1).getComponent().getClassName());
			// The list screen handles tabs 2 and 4 in place without starting a screen, so they are
			// checked only on the other screens.
			if (screen != List.class) {
				assertEquals(8, click(activity, R.id.bottom_button2).getIntExtra("number", 0));
				// The fourth tab carries 10.
				assertEquals(10, click(activity, R.id.bottom_button4).getIntExtra("number", 0));
			}
			// The fifth button closes these screens directly, with no confirmation as the home
			// screen asks for.
			click(activity, R.id.bottom_button5);
			assertTrue(screen.getName(), activity.isFinishing());
		}
	}
}
