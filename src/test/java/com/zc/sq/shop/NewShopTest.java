/*
 * Robolectric tests for the new-shop application flow, which a visitor reaches from the login
 * screen without logging in. applications() opens the list and waits for the two seeded
 * applications. filledForm opens an empty form and fills in the category and text fields.
 * pickPhoto adds one picture to a grid through the image picker, imitating an album pick, and
 * waits until the upload shows as a new cell. Submitted records are then read back from the
 * server's newShops collection, and status probes whether uploaded image URLs are still served.
 */
package com.zc.sq.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc.sq.shop.bean.ShopNewBean;
import com.zc.sq.shop.ui.album.ImagePrewDelActivity;
import com.zc.sq.shop.ui.login.AccountLoginActivity;
import com.zc.sq.shop.ui.newshop.AddNewShopActivity;
import com.zc.sq.shop.ui.newshop.NewShopApplayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** S19: a prospective dealer, not logged in, applies for a new shop with photos and looks applications up by phone. */
public class NewShopTest extends JobTestBase {

    /** The application list as the login screen's "新店申请" opens it. */
    NewShopApplayActivity applications() {
        AccountLoginActivity login = start(AccountLoginActivity.class);
        tap(login, R.id.tv_newshop_applay);
        NewShopApplayActivity a = next(login, NewShopApplayActivity.class);
        // Two rows are the applications the server starts with, and later tests count against that
        // number.
        waitFor(() -> rows(a).size() == 2);
        settle();   // the next page asked for when the list's end shows is answered before a lookup
        return a;
    }

    @SuppressWarnings("unchecked")
    static List<ShopNewBean> rows(NewShopApplayActivity a) {
        // The unchecked cast assumes the list's adapter holds ShopNewBean items.
        return (List<ShopNewBean>) VideoTest.adapter(a.findViewById(R.id.baseRecycler)).getData();
    }

    static int cells(AddNewShopActivity a, int grid) {
        // The count includes the trailing add cell, so an empty grid reports 1 and a grid with one
        // photo reports 2.
        return ((RecyclerView) a.findViewById(grid)).getAdapter().getItemCount();
    }

    /** Taps a grid's add cell, picks 相册, and hands back one picked photo file; waits for its upload. */
    static void pickPhoto(AddNewShopActivity a, int grid) throws Exception {
        int before = cells(a, grid);
        // The add cell is always the last cell, at index before - 1.
        VideoTest.row(a.findViewById(grid), before - 1).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).performItemClick(null, 1, 1);
        File f = File.createTempFile("photo", ".jpg");
        // A few bytes are written so the upload has a non-empty file to send.
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        // The picker is a singleton, so the selection must be set before ImageGridActivity is
        // created from the form's intent. The grid then returns it as its result, and
        // receiveResult hands that to the form.
        ImagePicker.getInstance().setPickedImages(Collections.singletonList(item));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        ImageGridActivity grid2 = Robolectric.buildActivity(ImageGridActivity.class, picker.intent).create().get();
        shadowOf(a).receiveResult(picker.intent, shadowOf(grid2).getResultCode(), shadowOf(grid2).getResultIntent());
        // The new cell appears only after the upload finishes, so the cell count is the sign that
        // the upload is done.
        waitFor(() -> cells(a, grid) == before + 1);
    }

    /**
     * Clicks the positive button of the latest framework AlertDialog; this is the submit
     * confirmation.
     */
    static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static AddNewShopActivity filledForm(NewShopApplayActivity list) {
        tap(list, R.id.tv_add_shouhou);
        AddNewShopActivity form = next(list, AddNewShopActivity.class);
        // Picks the second category radio button, which is saved as the applyType checked in the
        // submission test.
        tap(form, R.id.rb_leibie_2);
        type(form, R.id.et_brand, "金轮");
        type(form, R.id.et_input_shop_name, "孙八轮胎");
        type(form, R.id.et_input_name, "孙八");
        type(form, R.id.et_input_phone, "13900000008");
        type(form, R.id.et_input_address, "杭州市西湖区文三路8号");
        return form;
    }

    static int status(String url) throws Exception {
        // Returns only the HTTP status code: 200 while an uploaded file is served, 404 once it is
        // gone.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void applicationWithPhotosIsSubmittedAndFoundByPhone() throws Exception {
        NewShopApplayActivity list = applications();
        AddNewShopActivity form = filledForm(list);
        pickPhoto(form, R.id.recyclerView_shop_pic);
        pickPhoto(form, R.id.recyclerView_zhihzao);
        tap(form, R.id.tv_submit_btn);
        confirm();
        waitFor(form::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.store().list("newShops").get(2);
        assertEquals("孙八轮胎", saved.get("shopName").getAsString());
        assertEquals("轿车胎", saved.get("applyType").getAsString());
        assertEquals(200, status(saved.get("mtImages").getAsString()));
        assertEquals(200, status(saved.get("yyImages").getAsString()));
        type(list, R.id.et_input_taihao, "13900000008");
        tap(list, R.id.tv_query);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("暂无分配", VideoTest.text(VideoTest.row(list.findViewById(R.id.baseRecycler), 0), R.id.tv_shop_statues));
    }

    @Test
    public void submittedApplicationOpensReadOnly() {
        NewShopApplayActivity list = applications();
        type(list, R.id.et_input_taihao, "13900000002");
        tap(list, R.id.tv_query);
        waitFor(() -> rows(list).size() == 1);
        RecyclerView rv = list.findViewById(R.id.baseRecycler);
        assertEquals("已分派业务员", VideoTest.text(VideoTest.row(rv, 0), R.id.tv_shop_statues));
        VideoTest.row(rv, 0).performClick();
        AddNewShopActivity form = next(list, AddNewShopActivity.class);
        waitFor(() -> VideoTest.text(form.getWindow().getDecorView(), R.id.et_input_shop_name).equals("钱七汽修"));
        assertEquals("已提交", VideoTest.text(form.getWindow().getDecorView(), R.id.tv_submit_btn));
        assertEquals(2, cells(form, R.id.recyclerView_zhihzao));
        VideoTest.row(form.findViewById(R.id.recyclerView_shop_pic), 1).performClick();
        assertEquals("已经提交，不可上传！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLookupRefusesEmptyAndMalformedNumbers() {
        NewShopApplayActivity list = applications();
        tap(list, R.id.tv_query);
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        type(list, R.id.et_input_taihao, "1390000");
        tap(list, R.id.tv_query);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list).size());
    }

    @Test
    public void formRefusesMissingTypeAndLicencePhoto() throws Exception {
        NewShopApplayActivity list = applications();
        tap(list, R.id.tv_add_shouhou);
        AddNewShopActivity empty = next(list, AddNewShopActivity.class);
        tap(empty, R.id.tv_submit_btn);
        assertEquals("请选择申请类别！", ShadowToast.getTextOfLatestToast());
        AddNewShopActivity form = filledForm(list);
        pickPhoto(form, R.id.recyclerView_shop_pic);
        tap(form, R.id.tv_submit_btn);
        assertEquals("请至少上传一张营业执照照片！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().list("newShops").size());
    }

    @Test
    public void photoDeletedInPreviewLeavesFormAndServer() throws Exception {
        AddNewShopActivity form = filledForm(applications());
        pickPhoto(form, R.id.recyclerView_shop_pic);
        String url = ((com.zc.sq.shop.adapter.ImagePickerAdapter) ((RecyclerView) form.findViewById(R.id.recyclerView_shop_pic)).getAdapter()).getImages().get(0).path;
        assertEquals(200, status(url));
        VideoTest.row(form.findViewById(R.id.recyclerView_shop_pic), 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        ImagePrewDelActivity preview = Robolectric.buildActivity(ImagePrewDelActivity.class, open.intent).setup().get();
        tap(preview, R.id.btn_del);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(preview::isFinishing);
        shadowOf(form).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cells(form, R.id.recyclerView_shop_pic));
        assertEquals(404, status(url));
        tap(form, R.id.tv_submit_btn);
        assertEquals("请至少上传一张门头照片！", ShadowToast.getTextOfLatestToast());
    }
}
