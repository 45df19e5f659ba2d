/*
 * Drives the questionnaire screens against the server's store. list() logs in and picks a tab.
 * open() clicks a list row and waits for the answering screen's question rows. The view, options,
 * choose and score helpers reach into a bound row by adapter position to set answers. The field
 * questions is set by open() and read by every row helper, so open() must run before any of them.
 * After a submit, answers() reads back what the store kept for a user and questionnaire, so the
 * assertions check the saved select, answers and filePath values as well as the screen.
 */
package com.zc.sq.shop;

import static com.zc.sq.shop.FeedbackTest.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zc.sq.shop.ui.mine.questionaire.*;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** M8 questionnaires: lists by state, answering the six question types, submit, view and re-submit answers. */
@Config(qualifiers = "w400dp-h4000dp")   // every question row on screen at once
public class QuestionnaireTest extends JobTestBase {
    /**
     * The answering screen's question list. It is null until open() has run, and view(),
     * options(), choose(), score() and the scroll test all read it.
     */
    private RecyclerView questions;

    /** Logs in, opens the list and switches to a tab (0 all, 1 unfinished, 2 finished) once the first answers are in. */
    static QuestionListActivity list(String user, String password, int tab) {
        login(user, password);
        QuestionListActivity list = start(QuestionListActivity.class);
        settle();
        ((TabLayout) list.findViewById(R.id.title_tabLayout)).getTabAt(tab).select();
        // A second settle after the tab switch, so the rows the caller reads belong to the
        // selected tab and not the default one.
        settle();
        return list;
    }

    /** Opens the questionnaire of the list's row i and waits for its n questions. */
    AnswerQuestionActivity open(QuestionListActivity list, int i, int n) {
        clickRow(list.findViewById(R.id.baseRecycler), i);
        // Takes the AnswerQuestionActivity that the row click started.
        AnswerQuestionActivity a = next(list, AnswerQuestionActivity.class);
        questions = a.findViewById(R.id.rv_question_list);
        // Keeps callers from touching rows before the questions load; n is 6 for qn1, 4 for the
        // finished qn2 and 2 for dealer2's qn3 in the tests below.
        waitFor(() -> count(questions) == n);
        return a;
    }

    <T extends View> T view(int q, int id) { rows(questions); return questions.findViewHolderForAdapterPosition(q).itemView.findViewById(id); }
    /**
     * ll_select holds a question's option widgets. For a single choice its first child is a
     * RadioGroup, for a multiple choice the CheckBoxes are its direct children, and for a scored
     * choice a second child holds one EditText per option.
     */
    ViewGroup options(int q) { return view(q, R.id.ll_select); }
    /**
     * option is zero-based and the server counts from one: choose(0, 1) checks the second radio,
     * which is saved as select "2" for q11.
     */
    void choose(int q, int option) { ((RadioButton) ((RadioGroup) options(q).getChildAt(0)).getChildAt(option)).setChecked(true); }

    /** A single choice with a score (type 5): the option, then its score box. */
    void score(int q, int option, String value) {
        // The score box is matched to the option by index: score(5, 0, "8") checks the first radio
        // and types 8 into the first EditText, saved for q16 as select "1" and answers "8".
        choose(q, option);
        ((EditText) ((ViewGroup) options(q).getChildAt(1)).getChildAt(option)).setText(value);
    }

    /** The answers kept for the user's questionnaire, by question id: {select, answers, filePath}. */
    static JsonObject answers(String user, String questionnaire) {
        // Matches on userId and questionnaireId joined together, and returns null when no record
        // exists; the refusal test relies on that null.
        for (JsonObject a : server.store().list("questionAnswers"))
            if ((user + questionnaire).equals(a.get("userId").getAsString() + a.get("questionnaireId").getAsString())) return a.getAsJsonObject("answers");
        return null;
    }

    /**
     * A missing question or key ends in an exception here rather than a null result.
     */
    static String given(JsonObject answers, String question, String key) { return answers.getAsJsonObject(question).get(key).getAsString(); }

    @Test
    public void answeringTheSixTypesSubmitsAndMovesItToFinished() throws Exception {
        // Tab 1 holds dealer1's one unfinished questionnaire, qn1, with six questions.
        QuestionListActivity list = list("dealer1", "Abc12345", 1);
        assertEquals(List.of("2024-04-01|发起人：金轮市场部|2024年门店服务满意度调查"), rows(list.findViewById(R.id.baseRecycler)));
        AnswerQuestionActivity a = open(list, 0, 6);
        // Progress starts at 0/6, and each answered question, the uploaded photo and the scored
        // choice included, raises it until 6/6.
        assertEquals("0/6", text(a, R.id.tv_progress_num));
        // The second radio of question 1 is saved as "2". Checking the first and third boxes of
        // the multiple choice is saved as "1,3".
        choose(0, 1);
        ((CheckBox) options(1).getChildAt(0)).setChecked(true);
        ((CheckBox) options(1).getChildAt(2)).setChecked(true);
        // The rating is saved as the string "4.0".
        this.<RatingBar>view(2, R.id.rb_select_problem).setRating(4);
        this.<EditText>view(3, R.id.et_input_answer).setText("希望多搞活动");
        // The upload icon opens a chooser, item 1 leads to the image picker, and the test waits
        // for the upload's success toast before going on.
        view(4, R.id.iv_upload_pic).performClick();
        chooseItem(1);
        pickImages(a, photo("door"));
        waitFor(() -> "上传成功！".equals(toast()));
        score(5, 0, "8");
        assertEquals("6/6", text(a, R.id.tv_progress_num));
        tap(a, R.id.tv_submit_question);
        waitFor(a::isFinishing);
        assertEquals("提交成功！", toast());
        // dealer1 is stored as user u1; questions q11 to q16 belong to rows 0 to 5.
        JsonObject a1 = answers("u1", "qn1");
        // Expected order: q11 select, q12 select, q13 rating, q14 text, then q16's select and
        // answers from fields().
        assertEquals("2|1,3|4.0|希望多搞活动|1|8", String.join("|", given(a1, "q11", "select"), given(a1, "q12", "select"),
            given(a1, "q13", "answers"), given(a1, "q14", "answers"), fields(a1.getAsJsonObject("q16"), "select", "answers")));
        // The photo question keeps an upload URL under filePath instead of a select or answers
        // value.
        assertTrue(given(a1, "q15", "filePath").matches("http://.*/upload/.*"));
        ((TabLayout) list.findViewById(R.id.title_tabLayout)).getTabAt(2).select();
        settle();
        // The finished tab now has two rows: the qn1 just submitted plus qn2.
        assertEquals(2, rows(list.findViewById(R.id.baseRecycler)).size());
    }

    @Test
    public void finishedOneShowsItsAnswersAndIsSubmittedAgain() {
        // qn2 is already finished, so it opens with its saved answers and progress reads 4/4.
        QuestionListActivity list = list("dealer1", "Abc12345", 2);
        AnswerQuestionActivity a = open(list, 0, 4);
        assertEquals("4/4", text(a, R.id.tv_progress_num));
        assertTrue(((RadioButton) ((RadioGroup) options(0).getChildAt(0)).getChildAt(0)).isChecked());
        assertEquals(4f, this.<RatingBar>view(1, R.id.rb_select_problem).getRating(), 0);
        EditText text = view(2, R.id.et_input_answer);
        assertEquals("希望增加满减活动", text.getText().toString());
        // Editing the saved text and submitting again replaces the stored q23 answer.
        text.setText("增加抽奖");
        tap(a, R.id.tv_submit_question);
        waitFor(a::isFinishing);
        assertEquals("增加抽奖", given(answers("u1", "qn2"), "q23", "answers"));
    }

    @Test
    @Config(qualifiers = "w400dp-h240dp")   // a short screen: rows scroll away and are bound again when they come back
    public void ratingStaysWhenItsRowScrollsAwayAndBack() {
        AnswerQuestionActivity a = open(list("dealer1", "Abc12345", 1), 0, 6);
        ((RatingBar) VideoTest.row(questions, 2).findViewById(R.id.rb_select_problem)).setRating(4);
        // Scrolling far down and back on the short screen unbinds and rebinds the rating row. The
        // progress must still count one answer and the rating must still read 4.
        questions.scrollBy(0, 10000);
        questions.scrollBy(0, -10000);
        assertEquals("1/6", text(a, R.id.tv_progress_num));
        assertEquals(4f, ((RatingBar) VideoTest.row(questions, 2).findViewById(R.id.rb_select_problem)).getRating(), 0);
    }

    @Test
    @Config(qualifiers = "w400dp-h240dp")   // a short screen: the multiple choice row is not shown before submitting
    public void finishedMultipleChoiceOfOneOptionIsSubmittedAgain() {
        // Seeds a finished qn1 whose multiple choice q12 has one option, "2". The short screen
        // keeps that row off-screen, so an unchanged submit must still send "2".
        server.store().add("questionAnswers", JsonParser.parseString("{userId:u1,questionnaireId:qn1,answers:{q11:{select:'2'},q12:{select:'2'},q13:{answers:'4.0'},"
            + "q14:{answers:'无'},q15:{filePath:'http://files.shop.example:2605/img/question-display.png'},q16:{select:'1',answers:'8'}}}").getAsJsonObject());
        AnswerQuestionActivity a = open(list("dealer1", "Abc12345", 2), 0, 6);
        tap(a, R.id.tv_submit_question);
        waitFor(a::isFinishing);
        assertEquals("2", given(answers("u1", "qn1"), "q12", "select"));
    }

    @Test
    public void unansweredQuestionOrScoreOutsideTheRangeIsNotSent() {
        // dealer2 is user u2, with one unfinished questionnaire qn3 of two questions.
        AnswerQuestionActivity a = open(list("dealer2", "Abc23456", 1), 0, 2);
        choose(0, 0);
        // Only the first question is answered, so the submit is refused with a prompt to finish.
        tap(a, R.id.tv_submit_question);
        assertEquals("请答完问卷，再提交！", toast());
        // 12 is outside the scored question's range, so the second submit is refused naming
        // question 2.
        score(1, 0, "12");
        tap(a, R.id.tv_submit_question);
        assertEquals("第2题，分值范围填写错误", toast());
        settle();
        // After both refusals no answer record exists for u2 and qn3.
        assertNull(answers("u2", "qn3"));
    }

    @Test
    public void noFinishedQuestionnaireShowsTheEmptyList() {
        // dealer2 has nothing finished, so the only row is the empty placeholder.
        assertEquals(List.of("暂无数据"), rows(list("dealer2", "Abc23456", 2).findViewById(R.id.baseRecycler)));
    }
}
