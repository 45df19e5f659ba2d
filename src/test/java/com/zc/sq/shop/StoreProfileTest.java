/*
 * Exercises the store-profile screen and the contract query for logged-in dealers against the
 * server. store() sets the place the geocoder reports, logs in and opens the profile. Tests then
 * edit through the screen's own pickers, dialogs and buttons, checking the toasts and the
 * shopProfiles record the server holds. A 4000dp-tall screen keeps long forms and lists laid out
 * in full.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.FeedbackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zc.sq.shop.ui.mine.sign.SignQueryActivity;
import com.zc.sq.shop.ui.mine.store.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** M12 store profile (view and edit, save, submit; service contents) and M11 contract query. */
@Config(qualifiers = "w400dp-h4000dp")
public class StoreProfileTest extends JobTestBase {

    /** The stand-in geocoder names the place of this setting, wherever the map points. */
    static void place(String where) { System.setProperty("stub.location", where); }

    /**
     * Runs after every test so no location property carries into the next one.
     */
    @After
    public void anywhere() { System.clearProperty("stub.location"); }

    /**
     * The place is set before login and start so the screen sees it from its first load.
     */
    MyStoreInfoActivity store(String user, String password) {
        place("30.279109,120.130663,浙江省,杭州市,西湖区,文三路,100号,");
        login(user, password);
        MyStoreInfoActivity a = start(MyStoreInfoActivity.class);
        settle();
        return a;
    }

    @Test
    public void editedProfileIsSavedThenSubmitted() throws Exception {
        MyStoreInfoActivity a = store("dealer1", "Abc12345");
        // Joins the name, services, address and save-button texts with | so one assertion shows
        // the whole loaded profile.
        assertEquals("张三轮胎店|轮胎更换,四轮定位,补胎|浙江省杭州市西湖区文三路100号|修改",
            String.join("|", text(a, R.id.tv_staore_name), text(a, R.id.et_content), text(a, R.id.tv_staore_address), text(a, R.id.tv_save_btn)));
        type(a, R.id.tv_staore_name, "张三轮胎旗舰店");
        tap(a, R.id.et_content);
        // The lambda runs on the service picker the tap opened. Ticking row 2 adds a fourth
        // service to the three chosen on load, and save returns the list.
        ClaimTest.picker(a, ServeContentListActivity.class, p -> {
            settle();
            clickRow(p.findViewById(R.id.baseRecycler), 2);
            tap(p, R.id.tv_save);
        });
        assertEquals("轮胎更换,四轮定位,动平衡,补胎", text(a, R.id.et_content));
        // Row 1 of the picture grid opens a chooser; item 1 and the photo add the second shop
        // image counted in shopImgs below.
        clickRow(a.findViewById(R.id.recyclerView_shop_pic), 1);
        chooseItem(1);
        pickImages(a, photo("front"));
        waitFor(() -> "上传成功！".equals(toast()));
        tap(a, R.id.ll_store_address);
        // The geocoder's place is moved to the new address too, matching the pointAddress,
        // pointLng and pointLat extras of the map result.
        place("30.28,120.13,浙江省,杭州市,西湖区,文三路,200号,");
        // Hands the map screen's result back to the activity with result code 1 and the new
        // address extras.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
            new Intent().putExtra("pointAddress", "浙江省杭州市西湖区文三路200号").putExtra("pointLng", "120.13").putExtra("pointLat", "30.28"));
        tap(a, R.id.tv_time_start);
        TimePickerDialog hours = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:30 is set and confirmed, and the saved businessStartDate shows it as 09:30.
        hours.updateTime(9, 30);
        hours.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        tap(a, R.id.tv_save_btn);
        settle();
        assertEquals("保存成功！", toast());
        JsonObject sp1 = server.store().find("shopProfiles", "sp1");
        assertEquals("张三轮胎旗舰店|09:30|sv1,sv2,sv3,sv4|浙江省杭州市西湖区文三路200号|30.28",
            fields(sp1, "name", "businessStartDate", "serviceContentIds", "pointAddress", "pointLat"));
        assertEquals(2, sp1.getAsJsonArray("shopImgs").size());
        tap(a, R.id.tv_submit_btn);
        // Submitting asks for confirmation first; afterwards the screen finishes and the record's
        // finishSign becomes 1.
        confirm();
        settle();
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        assertEquals("1", sp1.get("finishSign").getAsString());
    }

    @Test
    public void serviceContentAloneIsUpdatedAndNothingTickedIsRefused() {
        MyStoreInfoActivity a = store("dealer1", "Abc12345");
        tap(a, R.id.et_content);
        ClaimTest.picker(a, ServeContentListActivity.class, p -> {
            settle();
            RecyclerView l = p.findViewById(R.id.baseRecycler);
            // Rows 0, 1 and 3 are the three services ticked on load, so tapping them leaves
            // nothing selected and save is refused. Row 4 alone is then saved.
            for (int i : new int[]{0, 1, 3}) clickRow(l, i);
            tap(p, R.id.tv_save);
            assertEquals("请选择服务内容！", toast());
            clickRow(l, 4);
            tap(p, R.id.tv_save);
        });
        assertEquals("充氮气", text(a, R.id.et_content));
        // tv_update_fuwu saves the service content alone, leaving serviceContent and
        // serviceContentIds with the single picked service and its id sv5.
        tap(a, R.id.tv_update_fuwu);
        settle();
        assertEquals("修改成功！", toast());
        assertEquals("充氮气|sv5", fields(server.store().find("shopProfiles", "sp1"), "serviceContent", "serviceContentIds"));
    }

    @Test
    public void submittedProfileIsReadOnly() {
        // dealer3's profile is already submitted: the buttons are gone, the name is disabled and a
        // picture tap is refused with a toast.
        MyStoreInfoActivity a = store("dealer3", "Abc34567");
        assertEquals("王五轮胎", text(a, R.id.tv_staore_name));
        assertEquals(View.GONE, a.findViewById(R.id.ll_buttons).getVisibility());
        assertFalse(a.findViewById(R.id.tv_staore_name).isEnabled());
        clickRow(a.findViewById(R.id.recyclerView_shop_pic), 2);
        assertEquals("已经提交，不可上传！", toast());
    }

    @Test
    public void contractQueryShowsTheYearsTargetsAndAnEmptyYear() {
        login("dealer1", "Abc12345");
        SignQueryActivity q = start(SignQueryActivity.class);
        settle();
        RecyclerView rv = q.findViewById(R.id.rv_list_sign);
        // The year filter starts at the current year, whose list has 26 rows.
        assertEquals(String.valueOf(LocalDate.now().getYear()), text(q, R.id.tv_start_date));
        assertEquals(26, count(rv));
        tap(q, R.id.tv_start_date);
        pickDate(LocalDate.now().getYear() - 1);
        settle();
        List<String> rows = rows(q.findViewById(R.id.rv_list_sign));
        // Row 0 is a heading with done and open counts and a sign date, matched loosely since the
        // counts and year vary.
        assertTrue(rows.get(0).matches("金轮 全钢载重胎\\|已完成数量:\\d+ +未完成数量:\\d+\\|签约日期：\\d{4}-01-06"));
        // Row 1 reads as 9 done of a target of 10 in January, giving 9 / 10 = 90.00%.
        assertEquals("90.00%|9|1月|/10", rows.get(1));
        tap(q, R.id.tv_start_date);
        // No contracts exist for 2020, so the empty layout shows.
        pickDate(2020);
        settle();
        assertEquals(View.VISIBLE, q.findViewById(R.id.ll_empty_layout).getVisibility());
    }
}
