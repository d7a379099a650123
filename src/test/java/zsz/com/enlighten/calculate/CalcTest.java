/*
 * Drives the calculation menu, its demo and the drag-to-sum game under Robolectric, checking the
 * intents started, dialog text, stored bests and the game grid. Each game test builds
 * CalcGameActivity through play, then sends touches at cell centres through touch. play's single
 * draw has to come first, because touch multiplies by the cell sizes that draw sets. path and walk
 * search the current grid for a chain of neighbouring cells whose digits add up to the shown
 * target, and drag replays that chain as a press, moves and a lift. Bests are read from and seeded
 * into the "data" preferences that the screens write.
 */
package zsz.com.enlighten.calculate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import zsz.com.enlighten.GameTest;
import zsz.com.enlighten.Host;
import zsz.com.enlighten.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calc menu and the drag-to-sum game. */
@RunWith(RobolectricTestRunner.class)
public class CalcTest {
    @Rule
    public final Host.Setup host = new Host.Setup();

    @Test
    public void menuOpensBothGamesShowsBestAndHelpAndExits() throws Exception {
        // Seeds a different best for each mode so the score dialog can be checked to show the main
        // game's 52 first and the beginner's 37 second.
        prefs().edit().putInt("beginerscore", 37).putInt("score", 52).commit();
        Activity menu = Robolectric.buildActivity(CalcActivity.class, GameTest.fromMenu(900)).setup().get();
        // The main game button starts the game with passType 1 and the beginner button with
        // passType 2.
        assertEquals(1, click(menu, R.id.btnCalcGame).getIntExtra("passType", 0));
        assertEquals(2, click(menu, R.id.btnCalcBeginer).getIntExtra("passType", 0));
        click(menu, R.id.btnScore);
        assertTrue(dialogText().contains("连线速算最高得分：[52]\n\n速算入门最高得分：[37]"));
        click(menu, R.id.btnHelp);
        assertTrue(dialogText().startsWith("连线速算游戏说明"));
        click(menu, R.id.btnExit);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void demoShowsFourFramesThenReplaysOrExits() throws Exception {
        Activity menu = Robolectric.buildActivity(CalcActivity.class).setup().get();
        Activity demo = Robolectric.buildActivity(DemoActivity.class, click(menu, R.id.btnDemo)).setup().get();
        // The demo background steps through these four drawables, one per tick.
        int[] frames = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4};
        for (int i = 0; i < 4; i++) {
            assertEquals(frames[i], shadowOf(demo.findViewById(R.id.linearLayoutMain).getBackground()).getCreatedFromResId());
            // The replay-or-exit prompt is started only once the fourth frame is up, so for i from
            // 0 to 2 nothing has been started yet.
            assertEquals(i == 3, shadowOf(demo).peekNextStartedActivity() != null);
            Host.idle(1100); // the ticks run a little late on the host
        }
        // getNextStartedActivityForResult consumes the recorded prompt, so the prompt read after
        // the replay is a fresh one.
        Intent ask = shadowOf(demo).getNextStartedActivityForResult().intent;
        assertEquals("重演", ask.getStringExtra("yes"));
        assertEquals("退出", ask.getStringExtra("no"));
        // Answering OK restarts the demo at the first frame.
        shadowOf(demo).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(R.drawable.u1, shadowOf(demo.findViewById(R.id.linearLayoutMain).getBackground()).getCreatedFromResId());
        // 3300 ms covers the three further ticks from u1 to u4 at the loop's 1100 ms pace, after
        // which the prompt is started again and cancelling it finishes the demo.
        Host.idle(3300);
        shadowOf(demo).receiveResult(shadowOf(demo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void rightSumsScoreUntilTheClockEndsAndTheBestIsKept() throws Exception {
        Activity menu = Robolectric.buildActivity(CalcActivity.class).setup().get();
        CalcGameActivity game = play(click(menu, R.id.btnCalcGame));
        // A fresh main-game grid is 4 columns by 5 rows of plain digits from 1 to 4.
        assertDigits(game.calView, 4);
        int target = target(game);
        drag(game.calView, path(game.calView, target));
        assertTrue(target(game) > target);
        int score = score(game);
        assertTrue(score > 0);

        Host.idle(125_000); // the ticks run a little late on the host
        // When the round ends, the clock reads 00:00 and the round's score becomes the best under
        // "score", since no earlier best was seeded, and a prompt quoting that score is started.
        assertEquals("00:00", ((TextView) game.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(score, prefs().getInt("score", 0));
        Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
        assertTrue(ask.getStringExtra("msg").contains("本次得分：[" + score + "]"));
        assertEquals("重玩", ask.getStringExtra("yes"));
        assertEquals("退出", ask.getStringExtra("no"));
        // OK starts a new round with the score back at 0 and the clock reset.
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(0, score(game));
        assertEquals("01:59", ((TextView) game.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void wrongSumsRetryEndedDragsCountOnceAndTheFourthLowersTheTarget() throws Exception {
        CalcGameActivity game = play(new Intent().putExtra("passType", 1));
        CalculateView v = game.calView;
        while (target(game) <= 10) drag(v, path(v, target(game)));
        // The loop plays correct chains until the target exceeds 10. With digits of at most 4, the
        // one- and two-cell tries below add up to at most 8, so none of them can match the target.
        int target = target(game);

        touch(v, MotionEvent.ACTION_DOWN, 0, 0); // a tap: one digit, never the target
        touch(v, MotionEvent.ACTION_UP, 0, 0);
        // Idling 300 ms lets a failed chain revert before the next press.
        Host.idle(300);
        assertTrue(v.mDrawPositionGrid[0][0] <= CalculateView.NUMBER); // back to plain for a retry
        touch(v, MotionEvent.ACTION_DOWN, 0, 0); // a jump of two cells ends the drag
        touch(v, MotionEvent.ACTION_MOVE, 2, 0);
        // The test reads a grid code above 2 * NUMBER as a chosen cell, and the jumped-to cell
        // (2,0) is not taken up.
        assertTrue(v.mDrawPositionGrid[0][0] > 2 * CalculateView.NUMBER);
        assertTrue(v.mDrawPositionGrid[2][0] <= CalculateView.NUMBER);
        touch(v, MotionEvent.ACTION_UP, 2, 0);
        Host.idle(300);
        touch(v, MotionEvent.ACTION_DOWN, 0, 0); // back onto a chosen cell ends the drag
        touch(v, MotionEvent.ACTION_MOVE, 1, 1);
        touch(v, MotionEvent.ACTION_MOVE, 0, 0);
        // (1,1) stays chosen after the finger returns to (0,0), so the return neither extends the
        // chain nor undoes it.
        assertTrue(v.mDrawPositionGrid[1][1] > 2 * CalculateView.NUMBER);
        touch(v, MotionEvent.ACTION_UP, 0, 0);
        Host.idle(300);
        // None of the three failures changed the target.
        assertEquals(target, target(game));

        int score = score(game); // three wrong tries cut the next score to a quarter
        drag(v, path(v, target));
        // The expected gain is target * 6 / 4 + (target / 10)^2 * 3 with integer division. For a
        // target of 12 that is 72 / 4 = 18 plus 1 * 1 * 3 = 3, a gain of 21.
        assertEquals(score + target * 6 / 4 + (target / 10) * (target / 10) * 3, score(game));
        target = target(game);
        // Four single-cell drags at (0,0), each below the target, count as four wrong tries, and
        // the fourth lowers the target.
        for (int i = 0; i < 4; i++) {
            drag(v, new int[][]{{0, 0}});
            Host.idle(300);
        }
        assertTrue(target(game) < target);
        touch(v, MotionEvent.ACTION_DOWN, 0, 0); // a finger a cell past the left edge ends the drag
        touch(v, MotionEvent.ACTION_MOVE, -2, 0);
        // The finger lands 1.5 cell widths left of the grid, and (0,0) is left chosen, as after
        // the other ended drags.
        assertTrue(v.mDrawPositionGrid[0][0] > 2 * CalculateView.NUMBER);
    }

    @Test
    public void beginnerDealsSmallDigitsAndKeepsItsOwnBest() throws Exception {
        // A main-game best of 5 is seeded to show that a beginner round does not write to "score".
        prefs().edit().putInt("score", 5).commit();
        CalcGameActivity game = play(new Intent().putExtra("passType", 2));
        // Beginner grids hold only digits from 1 to 3.
        assertDigits(game.calView, 3);
        int target = target(game);
        drag(game.calView, path(game.calView, target));
        // In beginner mode a correct chain raises the target by 1 to 4.
        assertTrue(target(game) > target && target(game) <= target + 4);
        int score = score(game);
        Host.idle(125_000); // the ticks run a little late on the host
        assertEquals(score, prefs().getInt("beginerscore", 0));
        assertEquals(5, prefs().getInt("score", 0));

        // OK on the end prompt starts a second round, which gets no moves.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Host.idle(125_000); // a round of 0 keeps the best
        Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(score, prefs().getInt("beginerscore", 0));
        // The end message of the empty round still quotes the first round's score as the best.
        assertTrue(ask.getStringExtra("msg").contains("历史最高分：[" + score + "]"));
        shadowOf(game).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());
    }

    private static CalcGameActivity play(Intent intent) {
        CalcGameActivity game = Robolectric.buildActivity(CalcGameActivity.class, intent).setup().get();
        CalculateView v = game.calView; // the host draws no frames: draw one, which sizes the cells
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        return game;
    }

    private static SharedPreferences prefs() {
        // This is the same preference file the screens keep their bests in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the activity intent the click started, or null if it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String dialogText() {
        // The latest alert dialog's custom view is read as a group whose first child holds the
        // message.
        ViewGroup sv = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return ((TextView) sv.getChildAt(0)).getText().toString();
    }

    private static int target(CalcGameActivity game) {
        // The target field is a fixed prefix followed by the number, so stripping the prefix
        // leaves an integer.
        return Integer.parseInt(((TextView) game.findViewById(R.id.edtValue)).getText().toString().replace("连线累加=", ""));
    }

    private static int score(CalcGameActivity game) {
        String s = ((TextView) game.findViewById(R.id.tvScore)).getText().toString();
        // The score is the number between the first '[' and the first ']' of the label.
        return Integer.parseInt(s.substring(s.indexOf('[') + 1, s.indexOf(']')));
    }

    private static int digit(CalculateView v, int x, int y) {
        // A grid code carries its digit modulo NUMBER, with a remainder of 0 read as NUMBER. For
        // example, 2 * NUMBER + 3 gives 3, and NUMBER gives NUMBER.
        int n = v.mDrawPositionGrid[x][y] % CalculateView.NUMBER;
        return n == 0 ? CalculateView.NUMBER : n;
    }

    private static void assertDigits(CalculateView v, int max) {
        assertEquals(4, v.mDrawPositionGrid.length);
        for (int[] column : v.mDrawPositionGrid) {
            assertEquals(5, column.length);
            // Every code lying within 1..max means no cell starts chosen and no digit exceeds the
            // mode's limit.
            for (int code : column) assertTrue(code >= 1 && code <= max);
        }
    }

    /** Cells in a row of neighbours whose digits add up to the target. */
    private static int[][] path(CalculateView v, int target) {
        // Tries each cell as a start, column by column, and returns the first chain found. p holds
        // the chain built so far.
        List<int[]> p = new ArrayList<>();
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 5; y++)
                if (walk(v, x, y, target, p)) return p.toArray(new int[0][]);
        // Thrown when no chain on the grid adds up to the target.
        throw new AssertionError("no path to " + target);
    }

    private static boolean walk(CalculateView v, int x, int y, int left, List<int[]> p) {
        // Steps off the 4 by 5 grid fail.
        if (x < 0 || y < 0 || x > 3 || y > 4) return false;
        // A cell already on the chain is refused, which also rejects the dx = dy = 0 step back
        // onto the current cell.
        for (int[] c : p) if (c[0] == x && c[1] == y) return false;
        left -= digit(v, x, y);
        // Digits are at least 1, so once the remainder is negative no longer chain from this cell
        // can bring it back to 0.
        if (left < 0) return false;
        p.add(new int[]{x, y});
        // An exact sum ends the search with this cell as the chain's last.
        if (left == 0) return true;
        // Tries all eight neighbours, diagonals included, with the reduced remainder.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (walk(v, x + dx, y + dy, left, p)) return true;
        // Backtracks by dropping this cell so that other branches can use it.
        p.remove(p.size() - 1);
        return false;
    }

    private static void drag(CalculateView v, int[][] cells) {
        // The first cell is pressed and then moved over again as the first move, then every other
        // cell is moved over, and the lift happens on the last cell.
        touch(v, MotionEvent.ACTION_DOWN, cells[0][0], cells[0][1]);
        for (int[] c : cells) touch(v, MotionEvent.ACTION_MOVE, c[0], c[1]);
        int[] last = cells[cells.length - 1];
        touch(v, MotionEvent.ACTION_UP, last[0], last[1]);
    }

    private static void touch(CalculateView v, int action, int x, int y) {
        // Each event is placed at the centre of cell (x, y), using the sizes set by play's draw.
        // An x outside 0..3 or a y outside 0..4 lands off the grid.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                x * v.mXDrawSize + v.mXDrawSize / 2f, y * v.mYDrawSize + v.mYDrawSize / 2f, 0));
    }
}
