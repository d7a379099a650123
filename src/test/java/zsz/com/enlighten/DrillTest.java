/*
 * Exercises each drill screen only through its views, starting it the way the home menu does with
 * the matching item from DataItemDAO as an extra. Questions are read back from the image views: a
 * drawable's resource id minus d00 gives the number, so answer() can compute the right key, and
 * keys are found by resource name. Results are checked on screen, in PlayResultDAO totals per type
 * id, and in the "score" shared preferences. setUp registers a create listener so every media
 * player a screen makes lands in players, letting tests look up a sound by its raw resource and
 * check its state.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.dao.DataItemDAO;
import zsz.com.enlighten.dao.PlayResultDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drills and the clever questions, started as the home menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class DrillTest {
    /** Every media player the screens create, in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Rule
    public final Host.Setup host = new Host.Setup();

    @Before
    public void setUp() throws Exception {
        // Registered before any screen starts, so players created in onCreate are recorded too;
        // JUnit builds a new instance per test, so the list never carries over.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
    }

    /** Starts a screen as EnlightenActivity.clickMenuItem does, with the menu's item as extra. */
    public static <T extends Activity> T start(Class<T> cls, int itemId) {
        // If no item has itemId the bundle stays empty and the screen starts without the extra;
        // with duplicate ids the last match wins because putSerializable overwrites.
        Bundle bundle = new Bundle();
        for (BaseItem item : new DataItemDAO(RuntimeEnvironment.getApplication()).getDataItems())
            if (item.getId() == itemId) bundle.putSerializable("com.zsz.baseitem", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(bundle);
        // setup() takes the activity through create, start and resume, so the first question is
        // already on screen when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getIdentifier gives 0 for an unknown name, and the later findViewById(0) then returns null,
     * so a bad key name fails with a NullPointerException.
     */
    static int id(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, type, "zsz.com.enlighten");
    }

    public static void click(Activity a, int viewId) {
        a.findViewById(viewId).performClick();
    }

    /** Taps the number key btnNN. */
    public static void pick(Activity a, int n) {
        // Two-digit padding: 7 taps btn07, 12 taps btn12.
        click(a, id("id", String.format("btn%02d", n)));
    }

    public static String text(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    /** The drawable an image view shows. */
    static int shown(Activity a, int viewId) {
        return shadowOf(((ImageView) a.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** The number shown as a dNN picture. */
    static int digit(Activity a, int viewId) {
        // Relies on the dNN drawables having consecutive ids, so d07 is d00 + 7.
        return shown(a, viewId) - R.drawable.d00;
    }

    /** The answer to the question on screen, read from its pictures. */
    static int answer(Activity a) {
        // Any operator other than plus or minus fails the test; for example 7 plus 3 gives 10, 9
        // minus 4 gives 5.
        int op = shown(a, R.id.imgOperator);
        assertTrue(op == R.drawable.plus || op == R.drawable.minus);
        return op == R.drawable.plus ? digit(a, R.id.imgFirst) + digit(a, R.id.imgSecond)
                : digit(a, R.id.imgFirst) - digit(a, R.id.imgSecond);
    }

    static String question(int n) {
        return "本轮10题-第" + n + "题";
    }

    /**
     * Type ids used below: plus 1, minus 2, mix 3, ten-dispart 4, advanced 6, big numbers 8.
     */
    public static int smiles(int typeid) {
        return new PlayResultDAO(RuntimeEnvironment.getApplication()).getSmileCount(String.valueOf(typeid));
    }

    public static int pentagons(int typeid) {
        return new PlayResultDAO(RuntimeEnvironment.getApplication()).getPentagonCount(String.valueOf(typeid));
    }

    /** The texts of every TextView under a view, joined by "|". */
    static String texts(View v) {
        // Buttons are TextViews too, so their labels count; each text ends with "|", which the
        // dialog checks rely on.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String latestDialog() {
        // Fails if the latest dialog is not an AlertDialog or is no longer showing.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView());
    }

    // ---- plus, minus, mix and ten-dispart drills ----

    @Test
    public void plusRoundOfFirstTryAnswersEarnsTenSmilesAndAPentagon() {
        Activity a = start(PlusActivity.class, 200);
        for (int q = 1; q <= 10; q++) {
            assertEquals(question(q), text(a, R.id.tvInfo));
            assertEquals(R.drawable.plus, shown(a, R.id.imgOperator));
            // One right first-try answer per question earns one smile, so after question q the
            // counter reads q.
            pick(a, answer(a));
            click(a, R.id.btnOK);
            assertEquals(q + "个", text(a, R.id.tvSmileCount));
        }
        // After the tenth question the round is over: a pentagon is added, OK is disabled and
        // Start is enabled.
        assertEquals("1个", text(a, R.id.tvPentagonCount));
        assertFalse(a.findViewById(R.id.btnOK).isEnabled());
        assertTrue(a.findViewById(R.id.btnStart).isEnabled());
        assertEquals(10, smiles(1));
        assertEquals(1, pentagons(1));
    }

    @Test
    public void minusMixAndTenDispartShowTheirQuestionAndScoreUnderTheirType() {
        // Each row holds the screen class, its menu item id and the type id its scores are stored
        // under.
        Object[][] drills = {{MinusActivity.class, 300, 2}, {MixMathActivity.class, 400, 3},
                {TenDispartActivity.class, 500, 4}};
        for (Object[] d : drills) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) d[0], (Integer) d[1]);
            for (int q = 1; q <= 10; q++) {
                // Mix may show either operator, so only the other two are pinned to minus;
                // ten-dispart always subtracts from 10.
                if (d[0] != MixMathActivity.class)
                    assertEquals(R.drawable.minus, shown(a, R.id.imgOperator));
                if (d[0] == TenDispartActivity.class)
                    assertEquals(10, digit(a, R.id.imgFirst));
                int answer = answer(a);
                // Answers stay in 0..10, so each one fits a single key btn00 to btn10.
                assertTrue(answer >= 0 && answer <= 10);
                pick(a, answer);
                // Picking shows the chosen number in the result image before OK is pressed.
                assertEquals(R.drawable.d00 + answer, shown(a, R.id.imgResult));
                click(a, R.id.btnOK);
            }
            assertEquals(d[0].toString(), 10, smiles((Integer) d[2]));
            assertEquals(1, pentagons((Integer) d[2]));
        }
    }

    @Test
    public void emptyOkAndWrongPickKeepTheQuestionAndAWrongPickCostsSmileAndPentagon() {
        Activity a = start(PlusActivity.class, 200);
        // Pictures are captured to prove a wrong pick leaves the same question.
        int first = shown(a, R.id.imgFirst), second = shown(a, R.id.imgSecond), answer = answer(a);
        click(a, R.id.btnOK);
        assertEquals(question(1), text(a, R.id.tvInfo));
        // (answer + 1) % 11 always differs from answer and stays within 0..10; for answer 10 it
        // picks 0.
        pick(a, (answer + 1) % 11);
        click(a, R.id.btnOK);
        assertEquals(question(1), text(a, R.id.tvInfo));
        assertEquals(first, shown(a, R.id.imgFirst));
        assertEquals(second, shown(a, R.id.imgSecond));
        pick(a, answer);
        click(a, R.id.btnOK);
        assertEquals(question(2), text(a, R.id.tvInfo));
        // A question answered wrong first earns no smile even after the right pick.
        assertEquals("0个", text(a, R.id.tvSmileCount));
        for (int q = 2; q <= 10; q++) {
            pick(a, answer(a));
            click(a, R.id.btnOK);
        }
        // Nine first-try questions give 9 smiles and no pentagon, because one question was missed.
        assertEquals(9, smiles(1));
        assertEquals(0, pentagons(1));
        assertEquals("0个", text(a, R.id.tvPentagonCount));
        assertTrue(a.findViewById(R.id.btnStart).isEnabled());

        // Start begins a new round at question 1 but does not clear the on-screen smile count,
        // which goes 9 to 10 after the next right answer.
        click(a, R.id.btnStart);
        assertEquals(question(1), text(a, R.id.tvInfo));
        assertTrue(a.findViewById(R.id.btnOK).isEnabled());
        assertFalse(a.findViewById(R.id.btnStart).isEnabled());
        pick(a, answer(a));
        click(a, R.id.btnOK);
        assertEquals("10个", text(a, R.id.tvSmileCount));
    }

    @Test
    public void musicButtonsSwapAndSilenceTheSounds() {
        Activity a = start(PlusActivity.class, 200);
        // The afterwrong player already exists right after start, created by the screen itself.
        ShadowMediaPlayer afterWrong = player(R.raw.afterwrong);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMusicOn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnMusicOff).getVisibility());
        // OK with nothing picked starts the afterwrong sound while music is on.
        click(a, R.id.btnOK);
        assertEquals(ShadowMediaPlayer.State.STARTED, afterWrong.getState());

        // Forcing PAUSED lets the next check tell whether the screen starts the sound again.
        afterWrong.setState(ShadowMediaPlayer.State.PAUSED);
        click(a, R.id.btnMusicOn);
        assertEquals(View.GONE, a.findViewById(R.id.btnMusicOn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMusicOff).getVisibility());
        click(a, R.id.btnOK);
        assertEquals(ShadowMediaPlayer.State.PAUSED, afterWrong.getState());
        // btnMusicOff turns the music back on and swaps the buttons back.
        click(a, R.id.btnMusicOff);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMusicOn).getVisibility());
    }

    // ---- plus advanced ----

    @Test
    public void plusAdvancedAsksSumsOverTenAndTakesTheUnitsDigit() {
        Activity a = start(PlusAdvancedActivity.class, 600);
        for (int q = 1; q <= 10; q++) {
            // Sums are 11..18 and are tapped as the whole number on key btn11 to btn18, with the
            // matching dNN picture shown.
            int sum = digit(a, R.id.imgFirst) + digit(a, R.id.imgSecond);
            assertTrue(sum >= 11 && sum <= 18);
            pick(a, sum);
            assertEquals(R.drawable.d00 + sum, shown(a, R.id.imgResult));
            click(a, R.id.btnOK);
        }
        assertEquals("10个", text(a, R.id.tvSmileCount));
        assertEquals(10, smiles(6));
        assertEquals(1, pentagons(6));
    }

    @Test
    public void plusAdvancedHelperRowMakesTenFirst() {
        Activity a = start(PlusAdvancedActivity.class, 600);
        int[] row = {R.id.imgFirst2, R.id.imgPlus2_1, R.id.imgSecond2, R.id.imgPlus2_2, R.id.imgThird2};
        for (int v : row) assertEquals(View.GONE, a.findViewById(v).getVisibility());
        click(a, R.id.btnShowOff);
        for (int v : row) assertEquals(View.VISIBLE, a.findViewById(v).getVisibility());
        int first = digit(a, R.id.imgFirst), second = digit(a, R.id.imgSecond);
        assertEquals(first, digit(a, R.id.imgFirst2));
        // For 8 + 5 the row reads 8, then 2 (making ten), then 3.
        assertEquals(10 - first, digit(a, R.id.imgSecond2));
        assertEquals(first + second - 10, digit(a, R.id.imgThird2));
        // btnShowOn hides the whole row again and brings back btnShowOff.
        click(a, R.id.btnShowOn);
        for (int v : row) assertEquals(View.GONE, a.findViewById(v).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnShowOff).getVisibility());
    }

    // ---- big numbers ----

    static int bigAnswer(Activity a) {
        // Operands come from button labels parsed as decimal; any operator label other than "+" is
        // taken as minus.
        int first = Integer.parseInt(text(a, R.id.btnFirst)), second = Integer.parseInt(text(a, R.id.btnSecond));
        return text(a, R.id.btnOperator).equals("+") ? first + second : first - second;
    }

    /** Types a number on BigNum's keys btn10 (0) to btn19 (9). */
    static void type(Activity a, int n) {
        // Each decimal digit d taps btn(10 + d); 47 taps btn14 then btn17.
        for (char c : String.valueOf(n).toCharArray()) pick(a, 10 + c - '0');
    }

    static int score(String key) {
        // Mode 0 is MODE_PRIVATE; a missing key reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("score", 0).getInt(key, 0);
    }

    @Test
    public void bigNumTypedAnswerScores() {
        Activity a = start(BigNumActivity.class, 700);
        type(a, bigAnswer(a));
        assertEquals(String.valueOf(bigAnswer(a)), text(a, R.id.btnResult));
        click(a, R.id.btnOK);
        assertEquals(question(2), text(a, R.id.tvInfo));
        assertEquals("1个", text(a, R.id.tvSmileCount));
        assertEquals(1, smiles(8));
        // A first-try right answer adds one to CorrectCount in the "score" prefs.
        assertEquals(1, score("CorrectCount"));
    }

    @Test
    public void bigNumKeysBuildTwoDigitsAndBackspaceRemovesTheLast() {
        Activity a = start(BigNumActivity.class, 700);
        type(a, 0);
        // The 0 typed first leaves no leading zero: typing 47 after it shows "47".
        type(a, 47);
        assertEquals("47", text(a, R.id.btnResult));
        // A third digit is ignored; the box holds at most two digits.
        type(a, 5);
        assertEquals("47", text(a, R.id.btnResult));
        click(a, R.id.btnBackup);
        assertEquals("4", text(a, R.id.btnResult));
        click(a, R.id.btnBackup);
        assertEquals("", text(a, R.id.btnResult));
        // a box emptied by backspace is judged like an untouched one: nothing is counted
        click(a, R.id.btnOK);
        assertEquals(question(1), text(a, R.id.tvInfo));
        assertEquals(0, score("WrongCount"));
        assertEquals(ShadowMediaPlayer.State.PREPARED, player(R.raw.wrong).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(R.raw.afterwrong).getState());

        // OK judges the answer as shown after a backspace; an emptied 0 is not an answer
        int answer = bigAnswer(a);
        // Worked cases: answer 7 types 70, backspace leaves 7 and it is right, so question 2 and
        // one smile; answer 0 types 0, backspace empties the box, nothing counts; answer 15 leaves
        // 1, wrong, question 1 stays.
        type(a, answer < 10 ? answer * 10 : answer);
        click(a, R.id.btnBackup);
        click(a, R.id.btnOK);
        assertEquals(question(answer > 0 && answer < 10 ? 2 : 1), text(a, R.id.tvInfo));
        assertEquals(answer > 0 && answer < 10 ? 1 : 0, smiles(8));
    }

    @Test
    public void bigNumCountsRightAndWrongInPrefsAndHistoryShowsThem() {
        Activity a = start(BigNumActivity.class, 700);
        // OK on an empty box adds nothing to WrongCount.
        click(a, R.id.btnOK);
        assertEquals(0, score("WrongCount"));
        type(a, bigAnswer(a) + 1);
        click(a, R.id.btnOK);
        click(a, R.id.btnOK);
        // Two OK taps on the same wrong entry leave WrongCount at 1.
        assertEquals(1, score("WrongCount"));
        // Two backspaces clear a one- or two-digit wrong entry.
        click(a, R.id.btnBackup);
        click(a, R.id.btnBackup);
        type(a, bigAnswer(a));
        click(a, R.id.btnOK);
        assertEquals(question(2), text(a, R.id.tvInfo));
        // A right answer after a miss moves on but adds neither CorrectCount nor a smile.
        assertEquals(0, score("CorrectCount"));
        assertEquals(0, smiles(8));
        type(a, bigAnswer(a));
        click(a, R.id.btnOK);
        assertEquals(1, score("CorrectCount"));

        click(a, R.id.btnScore);
        String shown = latestDialog();
        // One right and one wrong give the 50.00% rate shown in the history dialog.
        assertTrue(shown, shown.contains("正确: 1 题\n错误: 1 题\n正确率： 50.00%"));
    }

    @Test
    public void bigNumMaxDialogChangesTheRangeAndRestarts() {
        Activity a = start(BigNumActivity.class, 700);
        type(a, bigAnswer(a));
        click(a, R.id.btnOK);
        click(a, R.id.btnSetMax);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(8); // "20"
        // Choosing a new maximum restarts the round at question 1.
        assertEquals(question(1), text(a, R.id.tvInfo));
        for (int q = 1; q <= 10; q++) {
            // With maximum 20 every first operand and every answer stay below 20.
            assertTrue(Integer.parseInt(text(a, R.id.btnFirst)) < 20 && bigAnswer(a) < 20);
            type(a, bigAnswer(a));
            click(a, R.id.btnOK);
        }
        // A full round at the new range still earns a pentagon under type 8.
        assertEquals("1个", text(a, R.id.tvPentagonCount));
        assertEquals(1, pentagons(8));

        click(a, R.id.btnStart);
        type(a, bigAnswer(a));
        click(a, R.id.btnOK);
        click(a, R.id.btnSetMax);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // back to "100"
        assertEquals(question(1), text(a, R.id.tvInfo));
        click(a, R.id.btnSetMax);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(8); // "20"
        type(a, bigAnswer(a));
        click(a, R.id.btnOK);
        click(a, R.id.btnSetMax);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(8); // "20" again: the round goes on
        // Choosing the maximum already in force does not restart, so question 2 stays.
        assertEquals(question(2), text(a, R.id.tvInfo));
    }

    // ---- know the numbers ----

    @Test
    public void knowNumKeysPlayTheirSoundAndShowTheirPicture() {
        Activity a = start(KnowNumActivity.class, 100);
        for (int n = 1; n <= 10; n++) {
            pick(a, n);
            // Each key creates a new player, so the list's last entry is the one for that key.
            ShadowMediaPlayer last = players.get(players.size() - 1);
            // Key n must play raw nNN and show drawable numNN, both zero-padded.
            assertEquals(id("raw", String.format("n%02d", n)), last.getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
            assertEquals(id("drawable", String.format("num%02d", n)), shown(a, R.id.btnPlay));
        }
        // Play repeats the last number with a new player; the previous one has been released, so
        // it is in END.
        click(a, R.id.btnPlay);
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(R.raw.n10, last.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
    }

    // ---- clever questions ----

    @Test
    public void cleverListNumbersSixQuestionsDownAndShowsARowsHint() {
        Activity a = start(CleverListActivity.class, 750);
        assertEquals("小学聪明题:6道", text(a, R.id.txtTitle));
        ListView list = a.findViewById(R.id.appList);
        // populateItems makes the list build its rows so getChildAt works.
        shadowOf(list).populateItems();
        List<BaseItem> items = new zsz.com.enlighten.dao.CleverDAO(a).getDataItems();
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            // Rows are in DAO order but numbered downward: the first row is 6 and the last is 1.
            assertEquals((6 - i) + ". " + items.get(i).getContent(), title.getText().toString());
        }
        // Tapping the third row's answer opens a dialog with the answer label and that item's
        // prompt.
        list.getChildAt(2).findViewById(R.id.txtAnswer).performClick();
        String shown = latestDialog();
        assertTrue(shown, shown.contains("答案|") && shown.contains(items.get(2).getPrompt()));
    }

    /**
     * Returns the first player made for that raw resource, or fails the test if the screen never
     * created one.
     */
    private ShadowMediaPlayer player(int raw) {
        for (ShadowMediaPlayer p : players) if (p.getSourceResId() == raw) return p;
        throw new AssertionError("no player for " + raw);
    }
}
