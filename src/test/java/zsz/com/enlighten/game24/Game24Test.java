/*
 * Exercises the 24-point game under Robolectric: the menu buttons, the learn screen, the exercise
 * and timed test screens, the solving tool, the RationalExpression evaluator and Cal24PointGame's
 * main. Screens are reached through open, which builds the menu with the item of id 800 and then
 * builds whatever activity a button click started. On screens with cards, type turns an expression
 * string into clicks on cards and operator keys. answers renders the solver's output the way lists
 * and dialogs show it, so both the typed input and the expected text come from the solver's
 * solutions. Best scores are read from the "data" preferences.
 */
package zsz.com.enlighten.game24;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zsz.com.commonlib.ConfirmActivity;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.R;
import zsz.com.enlighten.dao.DataItemDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 24-point game, entered from the home menu's item 800. */
@RunWith(RobolectricTestRunner.class)
public class Game24Test {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The order of these keys matches the characters of "+-×÷()", which type looks up with
     * indexOf.
     */
    private static final int[] KEYS = {R.id.btnAdd, R.id.btnMinus, R.id.btnMul, R.id.btnDiv,
            R.id.btnLeft, R.id.btnRight};

    /** The menu screen as EnlightenActivity.clickMenuItem starts it. */
    private Game24Activity menu() {
        // Attaches the item with id 800 from DataItemDAO under the extra the menu reads. If there
        // is no such item, the intent carries none.
        Intent intent = new Intent(app, Game24Activity.class);
        for (BaseItem item : new DataItemDAO(app).getDataItems())
            if (item.getId() == 800) intent.putExtra("com.zsz.baseitem", item);
        return Robolectric.buildActivity(Game24Activity.class, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> cls, int button) {
        Game24Activity menu = menu();
        menu.findViewById(button).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Checks that the click started the expected class, then builds that class from the same
        // intent so its extras reach the new screen.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the latest dialog is not showing. The dialog is dismissed before its text is
        // read from the shadow's view, whose first child holds the message.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return ((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
    }

    private static ImageView[] cards(Activity a) {
        return new ImageView[]{a.findViewById(R.id.imgCard01), a.findViewById(R.id.imgCard02),
                a.findViewById(R.id.imgCard03), a.findViewById(R.id.imgCard04)};
    }

    private static int[] dealt(Base24Activity a) {
        // Reads the dealt values straight from the activity's fields.
        return new int[]{a.cardnum1, a.cardnum2, a.cardnum3, a.cardnum4};
    }

    /** The value the card image shows: cardNN is NN % 13, 0 read as 13; card00 (the back) is 0. */
    private int[] faces(Activity a) {
        int[] v = new int[4];
        for (int i = 0; i < 4; i++) {
            String name = app.getResources().getResourceEntryName(
                    shadowOf(cards(a)[i].getDrawable()).getCreatedFromResId());
            // substring(4) drops the letters "card". For example, card27 reads 27 % 13 = 1 and
            // card26 reads 0, which is taken as 13.
            int n = Integer.parseInt(name.substring(4));
            v[i] = n == 0 ? 0 : (n % 13 == 0 ? 13 : n % 13);
        }
        return v;
    }

    private static List<String> rows(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lstRefer)).getAdapter();
        List<String> rows = new ArrayList<>();
        // A missing adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }

    /** The solver's answers as the screens show them. */
    private static List<String> answers(int[] hand) {
        List<String> shown = new ArrayList<>();
        // If doGameCal finds no solution, the expected list is the single row the screens show for
        // that case. Otherwise it is getDataLists, read after doGameCal, with * and / turned into
        // × and ÷.
        for (String s : Cal24PointGame.doGameCal(hand) ? Cal24PointGame.getDataLists() : Arrays.asList("无解"))
            shown.add(s.replace("*", "×").replace("/", "÷"));
        return shown;
    }

    /** Taps the cards and keys that spell expr (numbers, + - × ÷ and brackets). */
    private static void type(BaseCalActivity a, String expr) {
        // Scans expr from left to right: a run of digits such as 13 is one card value, and any
        // other character is looked up in KEYS.
        int[] hand = dealt(a);
        ImageView[] cards = cards(a);
        for (int i = 0; i < expr.length(); i++) {
            int j = i;
            while (j < expr.length() && Character.isDigit(expr.charAt(j))) j++;
            if (j == i) {
                a.findViewById(KEYS["+-×÷()".indexOf(expr.charAt(i))]).performClick();
                continue;
            }
            int n = Integer.parseInt(expr.substring(i, j));
            // Clicks the first still-visible card with that value. A clicked card turns invisible,
            // so a repeated value goes to the next matching card, and if no matching card is
            // visible nothing is clicked.
            for (int k = 0; k < 4; k++)
                if (hand[k] == n && cards[k].getVisibility() == View.VISIBLE) {
                    cards[k].performClick();
                    break;
                }
            // Moves i to the run's last digit so the loop's increment steps past it.
            i = j - 1;
        }
    }

    private static String ok(BaseCalActivity a) {
        a.findViewById(R.id.btnOK).performClick();
        // Returns the result text the OK click leaves.
        return text(a, R.id.txtResult);
    }

    @Test
    public void menuOpensEachSectionAndShowsTheRules() {
        open(Game24pointActivity.class, R.id.btnLearn);
        open(Game24pointExerciseActivity.class, R.id.btnExercise);
        open(Game24pointToolActivity.class, R.id.btnTool);
        // btnTest opens the test screen with testType 1, and btnTest2 opens it with testType 2.
        assertEquals(1, open(Game24pointTestActivity.class, R.id.btnTest).getIntent().getIntExtra("testType", 0));
        assertEquals(2, open(Game24pointTestActivity.class, R.id.btnTest2).getIntent().getIntExtra("testType", 0));
        menu().findViewById(R.id.btnIntroduce).performClick();
        assertTrue(dialogText().startsWith("趣味算24点游戏规则\n"));
    }

    @Test
    public void learnTurnsTheCardsAndListsTheAnswersOrNone() {
        Game24pointActivity learn = open(Game24pointActivity.class, R.id.btnLearn);
        boolean none = false, mulDiv = false;
        // Deals up to 200 hands until one has no solution and another's answers use both × and ÷.
        // The test fails at the end if either never appears.
        for (int hand = 0; hand < 200 && !(none && mulDiv); hand++) {
            // Every hand starts face down with an empty list. 300 ms later the faces show the
            // dealt values and the list matches the solver.
            assertEquals("[0, 0, 0, 0]", Arrays.toString(faces(learn)));
            assertEquals(0, rows(learn).size());
            idle(300);
            assertEquals(Arrays.toString(dealt(learn)), Arrays.toString(faces(learn)));
            List<String> rows = rows(learn);
            assertEquals(answers(dealt(learn)), rows);
            none |= rows.equals(Arrays.asList("无解"));
            mulDiv |= rows.toString().contains("×") && rows.toString().contains("÷");
            learn.findViewById(R.id.btnNext).performClick();
        }
        assertTrue(none && mulDiv);
    }

    @Test
    public void exerciseAcceptsTheReferenceAnswer() {
        Game24pointExerciseActivity ex = open(Game24pointExerciseActivity.class, R.id.btnExercise);
        idle(300);
        ex.findViewById(R.id.btnReferAnswer).performClick();
        // The reference dialog lists one answer per line, the same as the solver.
        List<String> listed = Arrays.asList(dialogText().split("\n"));
        assertEquals(answers(dealt(ex)), listed);
        // substring(3) drops the three-character "24=" prefix each row carries, leaving the
        // expression to type.
        String answer = listed.get(0).substring(3);
        type(ex, answer);
        assertEquals(answer, text(ex, R.id.edtContent));
        assertEquals("算法正确", ok(ex));
    }

    @Test
    public void exerciseRefusesBadInputAndNamesEachError() {
        Game24pointExerciseActivity ex = open(Game24pointExerciseActivity.class, R.id.btnExercise);
        idle(300);
        int[] d = dealt(ex);
        ImageView[] cards = cards(ex);
        ex.findViewById(R.id.btnMul).performClick();      // an operator first
        cards[0].performClick();
        cards[1].performClick();                          // a number after a number
        ex.findViewById(R.id.btnAdd).performClick();
        ex.findViewById(R.id.btnDiv).performClick();      // an operator twice
        // All three bad inputs were ignored: only the first card and the first + went in, and the
        // second card stayed visible.
        assertEquals(d[0] + "+", text(ex, R.id.edtContent));
        assertEquals(View.VISIBLE, cards[1].getVisibility());
        cards[2].performClick();
        assertEquals(View.INVISIBLE, cards[2].getVisibility());
        ex.findViewById(R.id.btn24Back).performClick();   // back restores the card
        assertEquals(View.VISIBLE, cards[2].getVisibility());
        assertEquals(d[0] + "+", text(ex, R.id.edtContent));
        // An expression that uses fewer than four cards gets the four-cards message.
        assertEquals("错误！需要组合四张扑克牌！", ok(ex));

        ex.findViewById(R.id.btnClear).performClick();
        assertEquals("", text(ex, R.id.edtContent));
        assertEquals(View.VISIBLE, cards[0].getVisibility());
        // Joins the four values with a single operator, choosing × when their sum is 24 so the
        // hand is not typed as a correct sum. The submission is then expected to be reported
        // wrong.
        String op = d[0] + d[1] + d[2] + d[3] == 24 ? "×" : "+";
        type(ex, d[0] + op + d[1] + op + d[2] + op + d[3]);
        assertEquals("错误！修改后，再提交。", ok(ex));
        ex.findViewById(R.id.btnClear).performClick();
        // This unclosed bracket uses all four cards but cannot be evaluated, so it gets the
        // expression error.
        type(ex, "(" + d[0] + "×" + d[1] + "÷" + d[2] + "-" + d[3]);
        assertEquals("(" + d[0] + "×" + d[1] + "÷" + d[2] + "-" + d[3], text(ex, R.id.edtContent));
        assertEquals("输入的表达式错误！", ok(ex));
    }

    @Test
    public void expressionsKeepPrecedenceBracketsAndExactFractions() {
        // Each input ends with '#'. Division keeps exact fractions: 3 - 8/3 = 1/3 and 8 divided by
        // 1/3 is 24, whereas with integer division this would give 8/(3-2) = 8.
        assertTrue(RationalExpression.calc("8/(3-8/3)#").equal(24));
        assertTrue(RationalExpression.calc("2+3*4-6/3#").equal(12));
        assertTrue(RationalExpression.calc("(2+3)*(4-1)#").equal(15));
        // (1-49)/(1-3) is -48 / -2 = 24, so negative intermediate values are handled.
        assertTrue(RationalExpression.calc("(1-49)/(1-3)#").equal(24));
        // Division by zero, an unmatched bracket on either side and a trailing operator each
        // evaluate to -1.
        assertTrue(RationalExpression.calc("8/(3-3)#").equal(-1));
        assertTrue(RationalExpression.calc("(1+2#").equal(-1));
        assertTrue(RationalExpression.calc("1+2)#").equal(-1));
        assertTrue(RationalExpression.calc("1+#").equal(-1));
    }

    @Test
    public void toolListsEverySolutionOrNone() {
        Game24pointToolActivity tool = open(Game24pointToolActivity.class, R.id.btnTool);
        int[] fields = {R.id.edtNum1, R.id.edtNum2, R.id.edtNum3, R.id.edtNum4};
        // 3 3 8 8 has exactly one listed solution, and 1 1 1 1 has none.
        String[][] inputs = {{"3", "3", "8", "8"}, {"1", "1", "1", "1"}};
        List<?>[] expected = {Arrays.asList("24=8÷(3-(8÷3))"), Arrays.asList("无解")};
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < 4; i++) ((EditText) tool.findViewById(fields[i])).setText(inputs[k][i]);
            tool.findViewById(R.id.btnCale).performClick();
            assertEquals(expected[k], rows(tool));
        }
        String[] hand = {"13", "13", "3", "1"}; // each answer, as written, makes 24
        for (int i = 0; i < 4; i++) ((EditText) tool.findViewById(fields[i])).setText(hand[i]);
        tool.findViewById(R.id.btnCale).performClick();
        // Each row has its "24=" prefix removed, is mapped back to * and /, is ended with '#', and
        // is evaluated to confirm that it makes 24.
        for (String row : rows(tool))
            assertTrue(row, RationalExpression.calc(row.substring(3).replace("×", "*").replace("÷", "/") + "#").equal(24));
    }

    @Test
    public void toolRefusesAnEmptyOrZeroField() {
        Game24pointToolActivity tool = open(Game24pointToolActivity.class, R.id.btnTool);
        int[] fields = {R.id.edtNum1, R.id.edtNum2, R.id.edtNum3, R.id.edtNum4};
        // An empty field, a single zero and a double zero in the fourth field each get the same
        // dialog, and no list adapter is set.
        for (String bad : new String[]{"", "0", "00"}) {
            for (int i = 0; i < 4; i++) ((EditText) tool.findViewById(fields[i])).setText(i == 3 ? bad : "6");
            tool.findViewById(R.id.btnCale).performClick();
            assertEquals("4个数字不能为空或0！", dialogText());
            assertNull(((ListView) tool.findViewById(R.id.lstRefer)).getAdapter());
        }
    }

    @Test
    public void timedTestScoresCountsDownAndAsksToReplay() {
        Game24pointTestActivity test = open(Game24pointTestActivity.class, R.id.btnTest);
        // The countdown starts at 60 and drops by one each second.
        assertEquals("倒计时：60", text(test, R.id.txtShow));
        idle(1000);
        assertEquals("倒计时：59", text(test, R.id.txtShow));
        // Solving the first hand with the solver's first answer scores one, resets the countdown
        // to 60, clears the input and deals a face-down hand.
        type(test, answers(dealt(test)).get(0).substring(3));
        ok(test);
        assertEquals("成绩【1】题 \t\t倒计时：60", text(test, R.id.txtShow));
        assertEquals("", text(test, R.id.edtContent));
        assertEquals("[0, 0, 0, 0]", Arrays.toString(faces(test)));
        // The new hand's solutions are captured now because the end-of-time message lists them.
        List<String> solutions = answers(dealt(test));
        // Running out the 60 seconds saves 1 as the best under "score". It also starts
        // ConfirmActivity, whose message gives the earlier best of 0, this round's 1 and each
        // solution on its own line.
        idle(60000);
        assertEquals(1, app.getSharedPreferences("data", 0).getInt("score", 0));
        ShadowActivity.IntentForResult asked = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(ConfirmActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("历史最高成绩：0题\n本次成绩：1题\n\n" + String.join("\n", solutions) + "\n",
                asked.intent.getStringExtra("msg"));
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, asked.intent).setup().get();
        assertEquals("重玩", text(confirm, R.id.btnOk));
        assertEquals("退出", text(confirm, R.id.btnCancel));
        confirm.findViewById(R.id.btnOk).performClick();
        // The confirm screen's own result code is passed back, so OK restarts the countdown at 60.
        shadowOf(test).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), null);
        assertEquals("倒计时：60", text(test, R.id.txtShow));
        idle(1000);
        assertEquals("倒计时：59", text(test, R.id.txtShow));
    }

    @Test
    public void tensTestKeepsItsOwnBestAndExitFinishes() {
        // Seeds the other mode's best to show that the tens test leaves "score" alone.
        app.getSharedPreferences("data", 0).edit().putInt("score", 7).commit();
        Game24pointTestActivity test = open(Game24pointTestActivity.class, R.id.btnTest2);
        idle(300);
        // The tens test deals values from 1 to 10 only.
        for (int v : dealt(test)) assertTrue(v >= 1 && v <= 10);
        assertEquals(Arrays.toString(dealt(test)), Arrays.toString(faces(test)));
        type(test, answers(dealt(test)).get(0).substring(3));
        ok(test);
        idle(60000);
        // The tens test stores its best under "scoreLessTen".
        assertEquals(1, app.getSharedPreferences("data", 0).getInt("scoreLessTen", 0));
        assertEquals(7, app.getSharedPreferences("data", 0).getInt("score", 0));
        test.findViewById(R.id.btnScore).performClick();
        assertEquals("历史最高成绩：1题\n", dialogText());
        ShadowActivity.IntentForResult asked = shadowOf(test).getNextStartedActivityForResult();
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, asked.intent).setup().get();
        // Cancel on the confirm screen, passed back as the result, finishes the test.
        confirm.findViewById(R.id.btnCancel).performClick();
        shadowOf(test).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), null);
        assertTrue(test.isFinishing());
    }

    @Test
    public void solverMainPrintsTheSolvableHandsAndTheirCount() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // main prints to System.out, so its output is captured here, and the original stream is
        // restored in finally even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            Cal24PointGame.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().split("\n");
        // 1363 lines: the solvable hands take the first 1362 lines, and their count is on the
        // last.
        assertEquals(1363, lines.length);
        assertEquals("1362", lines[1362]);
    }
}
