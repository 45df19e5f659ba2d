/*
 * Robolectric tests of the video and article library against the test server's "studies" and
 * "studyClasses" collections, plus the gallery opened from an article. The library helper logs in,
 * opens VideoListActivity and waits until the first load holds the expected number of rows. The
 * articles helper switches to the second tab. Rows are reached through the row helper, which
 * scrolls and idles so a view holder exists. Opening a video or article raises its viewCount in
 * the server store, which the views helper reads back. Several steps call settle() so that a
 * pending next-page request cannot land after a filter change.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zc.sq.shop.bean.ResultVideo;
import com.zc.sq.shop.ui.gallery.GalleryActivity;
import com.zc.sq.shop.ui.video.VideoDetailActivity;
import com.zc.sq.shop.ui.video.VideoListActivity;
import com.zc.sq.shop.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** S18 videos and articles (categories, keyword, view counts) and S21 the gallery an article's pictures open. */
public class VideoTest extends JobTestBase {

    /**
     * The library lists use BaseQuickAdapter: getData() holds only the items, while getItemCount()
     * can also count extra rows such as an empty view.
     */
    static BaseQuickAdapter<?, ?> adapter(RecyclerView r) {
        return (BaseQuickAdapter<?, ?>) r.getAdapter();
    }

    static View row(RecyclerView r, int pos) {
        // Scrolling and then idling the main looper makes the list lay out and bind the row;
        // otherwise an off-screen position has no view holder and itemView would throw.
        r.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int views(String id) {
        // Reads the counter from the server's stored record, not from any screen.
        return server.store().find("studies", id).get("viewCount").getAsInt();
    }

    /** Logged in, the library as "在线学习" opens it, its first page shown. */
    VideoListActivity library(int rows) {
        login("dealer1", "Abc12345");
        VideoListActivity a = start(VideoListActivity.class);
        RecyclerView list = a.findViewById(R.id.baseRecycler);
        waitFor(() -> adapter(list).getData().size() == rows);
        settle();   // the next page asked for when the list's end shows is answered before a tab or keyword changes
        return a;
    }

    /** Switches the library to its 文章 tab and waits for the articles. */
    static RecyclerView articles(VideoListActivity a) {
        RecyclerView list = a.findViewById(R.id.baseRecycler);
        ((TabLayout) a.findViewById(R.id.title_tabLayout)).getTabAt(1).select();
        // The size alone could still match the three videos, so the first item's id "n1" tells
        // that the articles have replaced them.
        waitFor(() -> adapter(list).getData().size() == 3 && ((ResultVideo) adapter(list).getData().get(0)).getId().equals("n1"));
        settle();   // the articles' next page is answered before a keyword is searched
        return list;
    }

    @Test
    public void videoOfACategoryPlaysAndCountsAView() {
        VideoListActivity a = library(3);
        RecyclerView list = a.findViewById(R.id.baseRecycler);
        assertEquals("播放次数:12次", text(row(list, 0), R.id.tv_player_num));
        tap(a, R.id.tv_category_video);
        RecyclerView cats = a.findViewById(R.id.rv_video_category);
        // The category list is created on demand, so both its adapter and the count of two are
        // waited for.
        waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() == 2);
        assertEquals("安装保养", text(row(cats, 1), R.id.tv_category_name));
        row(cats, 1).performClick();
        // Choosing the second category narrows the list from 3 videos to 2.
        waitFor(() -> adapter(list).getData().size() == 2);
        assertEquals("轮胎拆装规范", text(row(list, 0), R.id.tv_title));
        row(list, 0).performClick();
        VideoDetailActivity detail = next(a, VideoDetailActivity.class);
        // Opening the detail is what raises v2's count on the server to 6.
        waitFor(() -> views("v2") == 6);
        assertEquals("标准拆装步骤", text(detail.getWindow().getDecorView(), R.id.tv_video_desc));
        assertEquals("轮胎拆装规范-视频", text(detail.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void categoryTappedAgainIsUncheckedAndTheListUnfiltered() {
        VideoListActivity a = library(3);
        RecyclerView list = a.findViewById(R.id.baseRecycler);
        tap(a, R.id.tv_category_video);
        RecyclerView cats = a.findViewById(R.id.rv_video_category);
        waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() == 2);
        row(cats, 1).performClick();
        waitFor(() -> adapter(list).getData().size() == 2);
        settle();   // the category's next page is answered before it is tapped again
        // A second tap on the checked category unchecks it, and the list returns to all 3 videos.
        row(cats, 1).performClick();
        waitFor(() -> adapter(list).getData().size() == 3);
    }

    @Test
    public void articleFoundByKeywordIsReadAndCounted() {
        VideoListActivity a = library(3);
        RecyclerView list = articles(a);
        type(a, R.id.et_search_name, "三包");
        tap(a, R.id.tv_search_btn);
        waitFor(() -> adapter(list).getData().size() == 1);
        assertEquals("1:三包政策说明", text(row(list, 0), R.id.tv_title_artical));
        row(list, 0).performClick();
        WebActivity web = next(a, WebActivity.class);
        // Reading the article raises n2's count to 9.
        waitFor(() -> views("n2") == 9);
        assertEquals("三包政策说明", text(web.getWindow().getDecorView(), R.id.toolbar_title));
        // The page's WebView is the first child of the webView container, not the container
        // itself.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // The last loadData call carries base64 content, so it is decoded as UTF-8 before the
        // article text is searched.
        assertTrue(new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("正常使用磨损不在三包范围内"));
    }

    @Test
    public void keywordWithoutMatchShowsNothing() {
        VideoListActivity a = library(3);
        RecyclerView list = articles(a);
        type(a, R.id.et_search_name, "不存在的标题");
        tap(a, R.id.tv_search_btn);
        // No items but one row: the adapter shows an empty view in place of results.
        waitFor(() -> adapter(list).getData().isEmpty() && adapter(list).getItemCount() == 1);
    }

    @Test
    public void typeWithoutCategoriesSaysSo() {
        // Removing each category of type "0" leaves the 文章 tab, chosen by articles(a) below, with
        // none, hence the toast.
        for (JsonObject c : server.store().list("studyClasses"))
            if (c.get("type").getAsString().equals("0")) server.store().remove("studyClasses", c);
        VideoListActivity a = library(3);
        articles(a);
        tap(a, R.id.tv_category_video);
        waitFor(() -> "暂无分类".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_video_category)).getAdapter().getItemCount());
    }

    @Test
    public void videosPageInAsTheListScrolls() {
        // Copies v3 as v4 to v7, giving 7 videos, so the list has to load further pages as it
        // scrolls.
        for (int i = 4; i <= 7; i++) {
            JsonObject v = server.store().find("studies", "v3").deepCopy();
            v.addProperty("id", "v" + i);
            v.addProperty("title", "视频" + i);
            server.store().add("studies", v);
        }
        VideoListActivity a = library(7);
        // Index 6 is v7, so pages append in server order.
        assertEquals("视频7", ((ResultVideo) adapter(a.findViewById(R.id.baseRecycler)).getData().get(6)).getTitle());
    }

    @Test
    public void unknownVideoShowsTheRefusal() {
        login("dealer1", "Abc12345");
        // The record id travels in the "goodsName" extra; v99 is not in the store, so the server's
        // refusal is shown as a toast.
        start(VideoDetailActivity.class, new android.content.Intent().putExtra("goodsName", "v99"));
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void articlePicturesOpenTheGalleryCounted() {
        login("dealer1", "Abc12345");
        WebActivity web = start(WebActivity.class, new android.content.Intent().putExtra("goodsName", "n1"));
        waitFor(() -> views("n1") == 31);
        // The URLs are comma-separated with a trailing comma, and the pager below gets exactly 2
        // pages, so the empty piece after the last comma adds none.
        new WebActivity.JavascriptInterface(web).openImage("http://files.shop.example:2605/img/a.png,http://files.shop.example:2605/img/b.png,");
        GalleryActivity gallery = next(web, GalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.gallery_img);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter reads current page over total and follows the pager: "1/2", then "2/2" after
        // moving to index 1.
        assertEquals("1/2", text(gallery.getWindow().getDecorView(), R.id.tv_count));
        pager.setCurrentItem(1);
        assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.tv_count));
    }
}
