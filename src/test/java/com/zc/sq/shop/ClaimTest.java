/*
 * Exercises the after-sales claim list and its add or edit form against the fake server's "claims"
 * store, reading both shown text and stored fields. open logs in, starts the list and fills the
 * fields list and rv, so every test that reads them calls open first. Sub-pickers started for a
 * result are built and answered through picker, which asserts the started screen's class and
 * returns the chosen values to the form. Photo and video uploads go through the gallery intent and
 * a content-resolver cursor, and toasts mark when each upload finished.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.FeedbackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zc.sq.shop.ui.mine.shouhou.*;
import com.zc.sq.shop.ui.mine.shouhou.select.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** M10 after-sales claims: list, filter, withdraw, delete; create, edit, save, submit with photos, video and pickers. */
@Config(qualifiers = "w400dp-h4000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // tells a video file from a picture as a device does
public class ClaimTest extends JobTestBase {
    /**
     * Set by open and reused by row and status.
     */
    private ShouHouActivity list;
    private RecyclerView rv;

    /** Builds the picker `from` started for a result, lets `pick` choose in it, and hands its answer back. */
    static <T extends Activity> void picker(Activity from, Class<T> screen, Consumer<T> pick) {
        // Takes the oldest pending start-for-result from `from`, so a picker must be handled
        // before the next one is opened.
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        // The picker is built with the very intent the form sent, so it sees the same extras.
        T p = Robolectric.buildActivity(screen, req.intent).setup().get();
        pick.accept(p);
        // The request intent is passed back so the form's onActivityResult receives the picker's
        // own result code and data.
        shadowOf(from).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    void open() {
        login("dealer2", "Abc23456");
        list = start(ShouHouActivity.class);
        rv = list.findViewById(R.id.baseRecycler);
        // Eight rows are expected once both pages are loaded.
        waitFor(() -> rows(rv).size() == 8);   // the second page comes when the list's end is shown
        settle();
    }

    AddShouHouActivity row(int i) {
        // Opening a row starts the form in edit or read-only mode depending on the claim's status.
        clickRow(rv, i);
        AddShouHouActivity a = next(list, AddShouHouActivity.class);
        settle();
        return a;
    }

    void status(int item) {
        // The status choices appear in a popup; item is the index in its ListView, with 0 used
        // below to clear the filter.
        tap(list, R.id.tv_select_statues);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview)).performItemClick(null, item, item);
    }

    @Test
    public void causePickerOpenedWithoutASelectionListsTheCauses() {
        login("dealer2", "Abc23456");
        // Type 3 opens the cause list; the test checks it fills without a preselected value.
        AttrListActivity causes = start(AttrListActivity.class, new Intent().putExtra("type", 3));
        settle();
        assertFalse(rows(causes.findViewById(R.id.baseRecycler)).isEmpty());
    }

    @Test
    public void newClaimWithPickersPhotoAndVideoIsSavedThenSubmitted() throws Exception {
        open();
        tap(list, R.id.tv_add_shouhou);
        AddShouHouActivity add = next(list, AddShouHouActivity.class);
        settle();
        tap(add, R.id.ll_select_brand);
        // The brand picker's first row is "回力"; the project picker below needs a brand to be
        // chosen first.
        picker(add, AttrListActivity.class, p -> { settle(); clickRow(p.findViewById(R.id.baseRecycler), 0); });
        assertEquals("回力", text(add, R.id.tv_select_brand));
        tap(add, R.id.ll_select_project);
        picker(add, AttrListActivity2.class, p -> { settle(); clickRow(p.findViewById(R.id.baseRecycler), 0); });
        // Choosing a project fills five read-only fields at once from the goods' data.
        assertEquals("回力 12R22.5 载重胎|12R22.5|L|152/149|横向花纹", String.join("|", text(add, R.id.tv_good), text(add, R.id.tv_input_guige),
            text(add, R.id.tv_speedLevel), text(add, R.id.tv_extend7), text(add, R.id.tv_input_huawen)));
        int[] boxes = {R.id.et_customer_name, R.id.et_input_phone, R.id.et_input_brand, R.id.et_input_cartype, R.id.et_input_car_num,
            R.id.et_input_mileage_num, R.id.et_tousu_reason, R.id.et_input_dot, R.id.et_input_taihao, R.id.et_input_goushen};
        // values[i] is typed into boxes[i], so both arrays must keep the same length and order.
        String[] values = {"孙师傅", "13700000009", "解放", "J6P", "鲁B99999", "12000", "胎侧鼓包", "2424", "200123069999", "9"};
        for (int i = 0; i < boxes.length; i++) type(add, boxes[i], values[i]);
        tap(add, R.id.tv_select_year);
        pickDate(2020);
        ((RadioGroup) add.findViewById(R.id.rg_location)).check(R.id.rb_left_front);
        ((GridView) add.findViewById(R.id.gv_hart_part)).performItemClick(null, 2, 2);
        clickRow(add.findViewById(R.id.recyclerview), 0);
        chooseItem(1);
        // The first photo slot's chooser option 1 leads to picking from images.
        pickImages(add, photo("tyre"));
        waitFor(() -> "上传成功！".equals(toast()));
        // Recording permission is granted before the video slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(add, R.id.imageview_item);
        chooseItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        File video = File.createTempFile("video", ".mp4");
        // Starting with an ftyp box makes the file read as MP4 video.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Uri uri = Uri.parse("content://gallery.example/video/7");   // the gallery's answer, resolved to the file's path
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_data"));
        cursor.setResults(new Object[][]{{video.getPath()}});
        // The content URI is mapped to a cursor whose _data column gives the temp file's path,
        // which the form reads before uploading.
        shadowOf(add.getContentResolver()).setCursor(uri, cursor);
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> "上传成功".equals(toast()));
        tap(add, R.id.tv_save_btn);
        settle();
        // A first save stores a draft, and the save button then reads "修改" for later saves.
        assertEquals("保存成功|修改", toast() + "|" + text(add, R.id.tv_save_btn));
        JsonObject saved = newest("claims");
        assertEquals(saved.get("number").getAsString(), text(add, R.id.tv_bianhao_shouhou));
        // Fields saved from the form: tyrePosition 2 for the left-front radio, carYear 2020, and
        // status 0 for a draft.
        assertEquals("t5|2001|2|胎侧|2020|0", fields(saved, "tagId", "goodsId", "tyrePosition", "damagePosition", "carYear", "status"));
        assertTrue(saved.get("imageUrls").getAsString().endsWith(".jpg") && saved.get("videoUrls").getAsString().endsWith(".mp4"));
        tap(add, R.id.tv_submit_btn);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // Submitting a saved draft sets its status to 1.
        assertEquals("1", saved.get("status").getAsString());
    }

    @Test
    public void listPagesThenWithdrawsASubmittedClaimAndDeletesADraft() {
        open();
        // Row 1 is the submitted claim SH0050002, whose status button offers "撤销".
        assertTrue(rows(rv).get(1).startsWith("SH0050002|") && rows(rv).get(1).contains("|撤销|"));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_status_shouhou).performClick();
        confirm();
        settle();
        // Withdrawing returns the claim to draft status 0.
        assertEquals("0", server.store().find("claims", "cl2").get("status").getAsString());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status_shouhou).performClick();
        confirm();
        settle();
        assertEquals("删除成功！", toast());
        // Row 0's status button deletes the draft cl1 from the store, leaving seven rows.
        assertNull(server.store().find("claims", "cl1"));
        assertEquals(7, rows(rv).size());
    }

    @Test
    public void statusAndTyreNumberFilterTheList() {
        open();
        // Status item 5 with an empty tyre number leaves only the rejected claim cl5; its date is
        // read from the store to build the expected row.
        status(5);
        tap(list, R.id.tv_query);
        settle();
        assertEquals(List.of("SH0050005|" + server.store().find("claims", "cl5").get("dates").getAsString() + "|2323|横向花纹|12R22.5|已驳回|200123060005"), rows(rv));
        status(0);
        type(list, R.id.et_input_taihao, "0007");
        later();
        tap(list, R.id.tv_query);
        settle();
        // With the status filter cleared, tyre number "0007" matches one claim.
        assertTrue(rows(rv).size() == 1 && rows(rv).get(0).startsWith("SH0030007|"));
    }

    @Test
    public void rejectedClaimIsChangedKeepingItsPhoto() {
        open();
        AddShouHouActivity edit = row(2);
        // The rejected claim opens for editing with both buttons shown and its stored customer
        // name.
        assertEquals("修改|提交|王师傅", text(edit, R.id.tv_save_btn) + "|" + text(edit, R.id.tv_submit_btn) + "|" + text(edit, R.id.et_customer_name));
        type(edit, R.id.et_customer_name, "钱师傅");
        tap(edit, R.id.tv_save_btn);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Saving an edited claim finishes the form with "修改成功" while keeping its existing photo
        // URL.
        assertEquals("钱师傅|http://files.shop.example:2605/img/cl1-photo1.png", fields(server.store().find("claims", "cl5"), "consumerName", "imageUrls"));
    }

    @Test
    public void payableClaimIsReadOnlyWithItsVerdictAndTrail() {
        open();
        AddShouHouActivity look = row(6);
        // VISIBLE is 0, INVISIBLE 4 and GONE 8, so the sum equals 16 only when both buttons are
        // GONE.
        assertEquals(2 * View.GONE, look.findViewById(R.id.tv_save_btn).getVisibility() + look.findViewById(R.id.tv_submit_btn).getVisibility());
        assertEquals("可赔|商务理赔", text(look, R.id.tv_fcresult) + "|" + text(look, R.id.tv_result));
        // The review trail list has at least one entry.
        assertTrue(((ListView) look.findViewById(R.id.lv_shenhe)).getAdapter().getCount() > 0);
    }

    @Test
    public void incompleteFormIsNotSaved() {
        open();
        tap(list, R.id.tv_add_shouhou);
        AddShouHouActivity add = next(list, AddShouHouActivity.class);
        settle();
        tap(add, R.id.ll_select_project);
        // Each refusal shows its own toast: no project before a brand, no submit before a save, no
        // save without a brand.
        assertEquals("请先选择品牌", toast());
        tap(add, R.id.tv_submit_btn);
        assertEquals("请先保存再提交！", toast());
        tap(add, R.id.tv_save_btn);
        assertEquals("请选择品牌", toast());
        settle();
        // Nothing was added, so the store still holds nine claims.
        assertEquals(9, server.store().list("claims").size());
    }
}
