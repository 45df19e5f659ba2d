/*
 * Drives the feedback screens against the test server: writing feedback with picked photos and
 * submitting it, listing feedback over a date range, opening one entry with its reply, and
 * refusing blank text. The static helpers read screen text and toasts, lay out a RecyclerView to
 * collect each row's visible texts, tap rows and dialog items, write small picture files, pass
 * picked images through the picker's grid screen back to the caller, set date wheels and read
 * stored records. HomeTest and LoginTest reuse several of these helpers. Each test logs in first,
 * then starts screens and waits on the main looper or on the app's calls before it checks the
 * screen or the server's store.
 */
package com.zc.sq.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc.sq.shop.ui.album.ImagePreviewActivity;
import com.zc.sq.shop.ui.mine.advice.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.util.*;

/** M7 feedback: write with photos and submit, list by date, open one with its reply. Also holds the helpers of the M7-M12 tests. */
public class FeedbackTest extends JobTestBase {

    /**
     * Throws ClassCastException if the view at id is not a TextView, and NullPointerException if
     * the screen has no such view.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    /**
     * Robolectric keeps only the latest toast here, so an older toast stays readable until a newer
     * one replaces it; null if none has been shown.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    /**
     * -1 means no adapter has been set yet, which a test can tell apart from a loaded but empty
     * list that gives 0.
     */
    static int count(RecyclerView r) { return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount(); }

    /** Each row's visible texts joined by "|" (load-more footer left out), after a layout pass. */
    static List<String> rows(RecyclerView r) {
        // Rows exist as children only after a measure and layout pass. An exact 1080 by 8000 pixel
        // size gives a tall viewport, so every row of a short list is bound at once, not only the
        // rows a phone-sized window would hold.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        // The texts are gathered depth first, so their order in each string follows the row
        // layout's view order; a row with a title, a name and a status gives "title|name|status".
        for (int i = 0; i < r.getChildCount(); i++) out.add(String.join("|", texts(r.getChildAt(i), new ArrayList<>())));
        // Only row strings equal to a footer text as a whole are removed, so a real row that
        // merely contains one of these texts stays.
        out.removeAll(List.of("正在加载...", "没有更多数据"));
        return out;
    }

    /**
     * Only the view's own visibility is checked, not its parents'. EditTexts and Buttons are
     * TextViews too, so their texts count. The same list is passed down the recursion and filled
     * in place.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * The rows call lays the list out first; without that pass findViewHolderForAdapterPosition
     * returns null for a row that was never bound, and the click would throw.
     */
    static void clickRow(RecyclerView r, int i) { rows(r); r.findViewHolderForAdapterPosition(i).itemView.performClick(); }

    /** Taps item i of the latest SelectDialog (拍照 0 / 相册 1). */
    static void chooseItem(int i) {
        // The ListView is taken as the first child of the first child of the dialog's content
        // frame, so this depends on that dialog layout. The click passes no view and uses i as
        // both position and id.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).performItemClick(null, i, i);
    }

    /** A small picture file, as the camera or gallery gives. */
    static String photo(String name) throws Exception {
        // createTempFile needs a prefix of at least three characters, and the fixed "pic" part
        // always supplies them, even when name is empty.
        File f = File.createTempFile("pic" + name, ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        return f.getPath();
    }

    /** Hands the picked files to the image picker that `a` has just started, and the picker's answer back to `a`. */
    static void pickImages(Activity a, String... paths) {
        // Only path is set on each ImageItem; the picker's other fields keep their defaults.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String p : paths) { ImageItem it = new ImageItem(); it.path = p; items.add(it); }
        // The picked images go onto the picker's singleton before its grid screen is built, so
        // that screen has them ready to hand back as its result.
        ImagePicker.getInstance().setPickedImages(items);
        // `a` must already have started the picker for a result. This call pops that request, and
        // a missing request gives null and a NullPointerException below.
        ShadowActivity.IntentForResult res = shadowOf(a).getNextStartedActivityForResult();
        // Only create() is run on the grid screen, and its result code and intent are read
        // straight away. receiveResult matches the original request intent, so `a` gets the answer
        // under the request code it used.
        ImageGridActivity g = Robolectric.buildActivity(ImageGridActivity.class, res.intent).create().get();
        shadowOf(a).receiveResult(res.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
    }

    /** Sets the wheels of the latest TimePickerDialog (year[, month[, day]]) and confirms. */
    static void pickDate(int... ymd) {
        // The custom frame's first child is taken as the row of NumberPickers, in the order year,
        // month, day.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) ((FrameLayout) d.findViewById(android.R.id.custom)).getChildAt(0);
        // Only as many wheels are set as values are given; pickDate(2024, 3) sets the year and the
        // month and leaves the day wheel as it was.
        for (int i = 0; i < ymd.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(ymd[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the confirm listener and whatever it posts, such as the list reload, before
        // the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest dialog, then idles the main looper so the button's
     * effects have happened when the caller goes on.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // framework or appcompat AlertDialog
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record's fields, joined by "|". */
    static String fields(JsonObject o, String... keys) {
        // Each key must be present with a primitive value, or get or getAsString throws. Keys "a"
        // and "b" holding "x" and "2" give "x|2".
        StringJoiner j = new StringJoiner("|");
        for (String k : keys) j.add(o.get(k).getAsString());
        return j.toString();
    }

    /**
     * Takes the last record the store lists for the collection and throws
     * IndexOutOfBoundsException when the collection is empty.
     */
    static JsonObject newest(String coll) { List<JsonObject> all = server.store().list(coll); return all.get(all.size() - 1); }

    @Test
    public void submitWithPhotosThenOpenItFromTheHistory() throws Exception {
        login("dealer1", "Abc12345");
        AdviceReturnActivity write = start(AdviceReturnActivity.class);
        // The text has two spaces on each side, to check both the counter and the saved text.
        type(write, R.id.et_advice_content, "  轮胎到货包装破损  ");
        // The counter counts the spaces: 2 + 8 characters + 2 gives 12 out of 300.
        assertEquals("12/300", text(write, R.id.tv_length_input));
        // Row 0 is the add tile while no photo is picked; tapping it opens the choice dialog, and
        // item 1 picks from the album.
        clickRow(write.findViewById(R.id.recyclerview), 0);
        chooseItem(1);
        pickImages(write, photo("a"), photo("b"));
        // The uploads are answered on OkHttp threads, so the toast is polled for instead of read
        // at once.
        waitFor(() -> "上传成功！".equals(toast()));
        tap(write, R.id.tv_submit_advice);
        waitFor(write::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject saved = newest("leaveWords");
        // The stored content has lost its outer spaces, and both uploaded photos are kept.
        assertEquals("轮胎到货包装破损|2", fields(saved, "leaveContent") + "|" + saved.getAsJsonArray("imgs").size());
        // A new feedback screen is opened only to reach its history link.
        AdviceReturnActivity again = start(AdviceReturnActivity.class);
        tap(again, R.id.tv_history_return);
        RecyclerView rv = next(again, AdviceListActivity.class).findViewById(R.id.baseRecycler);
        settle();
        // The newest feedback heads the list with its content, the poster's name, any date and the
        // unread, unanswered status texts.
        assertTrue(rows(rv).get(0).matches("轮胎到货包装破损\\|张三\\|.*\\|未查看\\|未回复"));
    }

    @Test
    public void photoDeletedInThePreviewIsNotSubmitted() throws Exception {
        login("dealer1", "Abc12345");
        AdviceReturnActivity write = start(AdviceReturnActivity.class);
        type(write, R.id.et_advice_content, "胎侧鼓包");
        clickRow(write.findViewById(R.id.recyclerview), 0);
        chooseItem(1);
        pickImages(write, photo("a"), photo("b"));
        waitFor(() -> "上传成功！".equals(toast()));
        // Now that photos exist, row 0 is the first photo, and tapping it opens the preview screen
        // instead of the choice dialog.
        clickRow(write.findViewById(R.id.recyclerview), 0);
        ShadowActivity.IntentForResult open = shadowOf(write).getNextStartedActivityForResult();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open.intent).setup().get();
        tap(preview, R.id.btn_del);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(preview::isFinishing);
        // The preview's result goes back to the writing screen, which drops the deleted photo from
        // its list.
        shadowOf(write).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        tap(write, R.id.tv_submit_advice);
        waitFor(write::isFinishing);
        // Two photos were uploaded, but only the one left after the delete is stored with the
        // feedback.
        assertEquals(1, newest("leaveWords").getAsJsonArray("imgs").size());
    }

    @Test
    public void dateRangeListsThatMonthAndTheReplyIsShownAndMarkedRead() {
        login("dealer1", "Abc12345");
        AdviceListActivity list = start(AdviceListActivity.class);
        RecyclerView rv = list.findViewById(R.id.baseRecycler);
        settle();
        tap(list, R.id.tv_start_date);
        // The start and stop wheels give the range from 1 March to 31 March 2024.
        pickDate(2024, 3, 1);
        tap(list, R.id.tv_stop_date);
        pickDate(2024, 3, 31);
        settle();
        // Exactly one seeded entry falls in that month; it is shown as read and answered.
        assertEquals(List.of("到货的12R22.5有两条胎侧划伤，请处理。|张三|2024-03-10 14:30:00|已查看|已回复"), rows(rv));
        clickRow(rv, 0);
        AdviceDetailActivity detail = next(list, AdviceDetailActivity.class);
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_replay).getVisibility());
        assertEquals("已为您补发两条新胎，请注意查收。", text(detail, R.id.tv_replay_content));
        assertEquals(2, ((GridView) detail.findViewById(R.id.grid_pic)).getAdapter().getCount());
        // Opening the detail marks the stored record lw2 as read by setting lookSignForBack to
        // "1".
        assertEquals("1", server.store().find("leaveWords", "lw2").get("lookSignForBack").getAsString());
    }

    @Test
    public void blankFeedbackIsRefusedWithoutACall() {
        login("dealer1", "Abc12345");
        AdviceReturnActivity write = start(AdviceReturnActivity.class);
        // Whitespace only counts as empty text.
        type(write, R.id.et_advice_content, "   ");
        tap(write, R.id.tv_submit_advice);
        assertEquals("请输入反馈意见或建议", toast());
        // Settling first means any call the tap had sent would have reached the store before the
        // count is taken.
        settle();
        // The seed data holds six feedback records, so an unchanged count shows that nothing was
        // submitted.
        assertEquals(6, server.store().list("leaveWords").size());
    }
}
