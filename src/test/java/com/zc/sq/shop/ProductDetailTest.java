/*
 * Opens the product detail screen for seeded goods and checks its spec texts and the HTML
 * description loaded into a WebView. It also checks the gallery opened from banner and description
 * images, and the car-type fitment list on the second tab. The helpers start the screen and settle
 * its requests, reach the WebView inside its container, and gather visible texts. row, find and
 * list come from CatalogueTest. Most tests log in as dealer1; the last one opens the screen from
 * the catalogue without logging in.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.CatalogueTest.find;
import static com.zc.sq.shop.CatalogueTest.list;
import static com.zc.sq.shop.CatalogueTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zc.sq.shop.ui.gallery.GalleryActivity;
import com.zc.sq.shop.ui.introduce.ProductIntroduceDetailActivity;
import com.zc.sq.shop.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** S4 product detail: specs, HTML text with tappable images, car-type fitment tree. */
public class ProductDetailTest extends JobTestBase {

    /** The detail of a product as the catalogue and the search list open it (extra goodsName = goods id). */
    static ProductIntroduceDetailActivity detail(String goodsId) {
        // goodsName carries the goods id, and settle lets the detail request answer before any
        // view is read.
        ProductIntroduceDetailActivity d = start(ProductIntroduceDetailActivity.class, new Intent().putExtra("goodsName", goodsId));
        settle();
        return d;
    }

    static String text(ProductIntroduceDetailActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static WebView web(ProductIntroduceDetailActivity d) {
        // The WebView is the first child of the container view, not a view of the layout itself.
        return (WebView) ((ViewGroup) d.findViewById(R.id.webview_introduce)).getChildAt(0);
    }

    static void texts(View v, List<String> out) {
        // Unlike shown in PointsMallTest, this checks only each view's own visibility, not its
        // ancestors'.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static void fitmentTab(ProductIntroduceDetailActivity d) {
        ((TabLayout) d.findViewById(R.id.title_tabLayout)).getTabAt(1).select();
        settle();
    }

    @Test
    public void detailShowsSpecsTextAndTheCarTypesItFits() {
        login("dealer1", "Abc12345");
        ProductIntroduceDetailActivity d = detail("1001");
        assertEquals("金轮 12R22.5 横向花纹 全钢载重胎", text(d, R.id.tv_goods_name));
        assertEquals("￥1580", text(d, R.id.tv_points));
        assertEquals(Arrays.asList("金轮", "全钢载重胎", "12R22.5", "横向花纹", "L", "22.5寸", "条"), Arrays.asList(text(d, R.id.tv_brand),
            text(d, R.id.tv_type), text(d, R.id.tv_guige), text(d, R.id.tv_huawen), text(d, R.id.tv_speed_rank), text(d, R.id.tv_koucun), text(d, R.id.tv_unit_desc)));
        // The description was loaded as Base64 data, so it is decoded as UTF-8 before its text and
        // first image tag are compared.
        String html = new String(Base64.decode(shadowOf(web(d)).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<p>耐磨型全钢载重胎，适合中长途运输。</p><img style=\"max-width:100%;height:auto\" src="));

        fitmentTab(d);
        RecyclerView tree = d.findViewById(R.id.rv_car_type);
        assertEquals(View.VISIBLE, tree.getVisibility());
        // On the fitment tab the spec scroll view is hidden and the car-type list takes its place.
        assertEquals(View.GONE, d.findViewById(R.id.sclloview).getVisibility());
        List<String> shown = new ArrayList<>();
        texts(row(tree, 0), shown);
        texts(row(tree, 1), shown);
        // While collapsed, each top row shows only its brand.
        assertEquals(Arrays.asList("解放", "东风"), shown);
        View brand = row(tree, 0).findViewById(R.id.extent_tv);
        while (!brand.hasOnClickListeners()) brand = (View) brand.getParent();
        brand.performClick();
        shown.clear();
        texts(row(tree, 0), shown);
        // Once expanded, the first row lists the brand followed by its two models.
        assertEquals(Arrays.asList("解放", "J6P", "J7"), shown);
    }

    @Test
    public void productThatFitsNoCarShowsTheEmptyView() {
        login("dealer1", "Abc12345");
        ProductIntroduceDetailActivity d = detail("1005");
        fitmentTab(d);
        // Goods 1005 fits no car type, so the empty view replaces the list.
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_empty).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rv_car_type).getVisibility());
    }

    @Test
    public void bannerAndTextImagesOpenTheGallery() {
        login("dealer1", "Abc12345");
        ProductIntroduceDetailActivity d = detail("1001");
        ViewGroup pager = (ViewGroup) ((ViewGroup) d.findViewById(R.id.banner)).getChildAt(0);
        // The banner's pager is its first child. Tapping the pager's first page opens the gallery
        // with both banner images, starting at position 0.
        pager.getChildAt(0).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("http://files.shop.example:2605/img/tyre-1001a.png", "http://files.shop.example:2605/img/tyre-1001b.png"),
            gallery.getStringArrayListExtra("url"));
        assertEquals(0, gallery.getIntExtra("position", -1));

        // the page script the detail injects once the text is loaded calls the bridge with the images' URLs
        assertTrue(shadowOf(web(d)).getLastLoadedUrl().contains("imagelistner.openImage(imgurl)"));
        ((ProductIntroduceDetailActivity.JavascriptInterface) shadowOf(web(d)).getJavascriptInterface("imagelistner"))
            .openImage("http://files.shop.example:2605/img/tyre-1001c.png,");
        // openImage was given a URL with a trailing comma, and the first URL the gallery receives
        // no longer carries it.
        gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://files.shop.example:2605/img/tyre-1001c.png", gallery.getStringArrayListExtra("url").get(0));
    }

    @Test
    public void productTakenOffTheShopIsRefusedWithTheServersMessage() {
        login("dealer1", "Abc12345");
        // With 1002 removed from the store, the detail request fails with the server's message and
        // the name view stays empty.
        server.store().remove("goods", server.store().find("goods", "1002"));
        ProductIntroduceDetailActivity d = detail("1002");
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(d, R.id.tv_goods_name));
    }

    @Test
    public void visitorOpensAProductFromTheAnonymousCatalogue() {
        // Without a login, the main screen starts as a visitor and its catalogue still lists
        // products.
        MainActivity main = start(MainActivity.class);
        settle();
        find(list(main), R.id.tv_products, "金轮 205/55R16 半钢轿车胎").performClick();
        ProductIntroduceDetailActivity d = next(main, ProductIntroduceDetailActivity.class);
        settle();
        assertEquals("￥420", text(d, R.id.tv_points));
        fitmentTab(d);
        List<String> shown = new ArrayList<>();
        // Row 1 of the fitment list shows a single brand.
        texts(row(d.findViewById(R.id.rv_car_type), 1), shown);
        assertEquals(Arrays.asList("丰田"), shown);
    }
}
