/*
 * Plays the shooting game inside Robolectric. The game layer's private sprites, labels and score
 * are read by reflection, and time moves forward by idling the main looper. Touches go to the
 * game's drawing surface after game coordinates, whose y grows upward, are converted to view
 * pixels. Answers are given by clicking the numbered button for the sum or difference parsed from
 * the question label. fromMenu is public so that other tests can get the intent a home menu item
 * sends.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.dao.DataItemDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin shooting game on the cocos2d stand-in; time runs on the host's main looper. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Rule
    public final Host.Setup host = new Host.Setup();

    /** The intent the home menu sends when the item with this id is clicked. */
    public static Intent fromMenu(int id) throws Exception {
        EnlightenActivity home = (EnlightenActivity) Host.launch().get();
        Host.idle(300);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        List<BaseItem> items = new DataItemDAO(home).getDataItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getId() == id) home.clickMenuItem(i / 8, i % 8);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theRightAnswerShootsTheCoinAboveTheHero() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, fromMenu(130)).setup().get();
        Host.idle(3600); // the opening burst is over
        FirstLayer layer = layer(game);
        int score = layer.getScore();
        CCSprite coin = newCoin(layer);
        // A touch at the coin's x and at y 48, near the bottom in game coordinates, moves the hero
        // there; after 1.5 s its x must match the coin's to within one unit.
        touch(game, MotionEvent.ACTION_DOWN, coin.getPosition().x, 48);
        Host.idle(1500);
        assertEquals(coin.getPosition().x, hero(layer).getPosition().x, 1);

        answer(game, answer(layer));
        // Polls in 16 ms steps for up to 3000 ms and stops as soon as the score changes.
        for (int t = 0; t < 3000 && layer.getScore() == score; t += 16) Host.idle(16);
        assertEquals("金币:" + (score + 1), label(layer, "lblScore").getString());
        answer(layer); // a question again
    }

    @Test
    public void aWrongAnswerFiresNothingAndARightOneTenShotsFromTheHero() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.idle(3600);
        FirstLayer layer = layer(game);
        CCSprite[] fires = ReflectionHelpers.getField(layer, "fires");
        CGPoint rest = fires[0].getPosition();
        // (answer + 1) % 11 always differs from the answer, e.g. 10 becomes 0 and 4 becomes 5, so
        // a wrong number is clicked.
        answer(game, (answer(layer) + 1) % 11);
        Host.idle(2100);
        assertEquals(rest.y, fires[0].getPosition().y, 0);

        answer(game, answer(layer));
        Host.idle(250);
        assertEquals(hero(layer).getPosition().x, fires[0].getPosition().x, 0);
        Host.idle(1850); // ten shots, 0.2 s apart
        CGPoint last = fires[9].getPosition();
        assertTrue(last.y > hero(layer).getPosition().y || last.x < 0);
        Host.idle(1000); // and no more
        assertTrue(fires[0].getPosition().y > 1280 || fires[0].getPosition().x < 0);
    }

    @Test
    public void aHitInTheOpeningBurstScoresOneCoin() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FirstLayer layer = layer(game);
        touch(game, MotionEvent.ACTION_DOWN, 360, 1100);
        touch(game, MotionEvent.ACTION_MOVE, 360, 1100);
        Host.idle(1520);
        CCSprite[] coins = ReflectionHelpers.getField(layer, "enemys");
        touch(game, MotionEvent.ACTION_MOVE, coins[0].getPosition().x, 1100); // the hero shoots from below it
        Host.idle(800); // hit before the last opening shot leaves its place
        assertEquals(1, layer.getScore());
        assertEquals("金币:1", label(layer, "lblScore").getString());
    }

    @Test
    public void aCoinOnTheHeroEndsTheGameThenReplayOrExit() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FirstLayer first = layer(game);
        Intent ask = waitForGameOver(game);
        assertEquals("获取金币：" + first.getScore(), ask.getStringExtra("msg"));
        assertEquals("重玩", ask.getStringExtra("yes"));
        assertEquals("退出", ask.getStringExtra("no"));

        // RESULT_OK replays: the activity builds a new layer, so the reflected field now holds a
        // different object whose score label starts again at zero.
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, null);
        FirstLayer second = layer(game);
        assertNotSame(first, second);
        assertEquals("金币:0", label(second, "lblScore").getString());
        shadowOf(game).receiveResult(waitForGameOver(game), Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());
    }

    /**
     * Waits out the opening burst and puts the hero under a coin that has just come in so that the
     * coin lands on it. It then polls in 100 ms steps for up to 10 s for the request; if none
     * comes, reading the intent of null throws.
     */
    private static Intent waitForGameOver(GameActivity game) {
        Host.idle(3600);
        CCSprite coin = newCoin(layer(game));
        touch(game, MotionEvent.ACTION_DOWN, coin.getPosition().x, 48);
        for (int t = 0; t < 10000 && shadowOf(game).peekNextStartedActivityForResult() == null; t += 100)
            Host.idle(100);
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private static FirstLayer layer(GameActivity game) {
        return ReflectionHelpers.getField(game, "firstLayer");
    }

    private static CCSprite hero(FirstLayer layer) {
        return ReflectionHelpers.getField(layer, "hero");
    }

    private static CCLabel label(FirstLayer layer, String name) {
        return ReflectionHelpers.getField(layer, name);
    }

    /** A coin that has just come in at the top (waits for one). */
    private static CCSprite newCoin(FirstLayer layer) {
        while (true) {
            for (CCSprite coin : ReflectionHelpers.<CCSprite[]>getField(layer, "enemys"))
                if (coin.getPosition().y > 1000) return coin;
            Host.idle(100);
        }
    }

    /** The answer to the question on screen, a sum or a difference. */
    private static int answer(FirstLayer layer) {
        // The whole label must match, e.g. "算式7+5=?" gives 7, '+' and 5, so 12, and "算式9-4=?"
        // gives 5.
        Matcher m = Pattern.compile("算式(\\d+)([+-])(\\d+)=\\?").matcher(label(layer, "lblQuestion").getString());
        assertTrue(m.matches());
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
        return m.group(2).equals("+") ? a + b : a - b;
    }

    private static void answer(GameActivity game, int n) {
        // The button is found by its resource name with two digits: 5 gives "btnNum05" and 10
        // gives "btnNum10".
        game.findViewById(game.getResources().getIdentifier(String.format("btnNum%02d", n), "id", game.getPackageName())).performClick();
    }

    /** A finger at a point of the game's screen (y up). */
    private static void touch(GameActivity game, int action, float x, float y) {
        View surface = ((ViewGroup) game.findViewById(R.id.gameLayout)).getChildAt(0);
        // x scales by surface width over Constant.Width; y is flipped before scaling, so game y 0
        // lands on the surface's bottom edge.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * surface.getWidth() / Constant.Width,
                (Constant.Height - y) * surface.getHeight() / Constant.Height, 0));
    }
}
