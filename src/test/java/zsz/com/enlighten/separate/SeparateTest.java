/*
 * Starts each of four number-bond screens and plays one full round through the UI, answering every
 * question by subtracting the two shown numbers and pressing OK. After the round it checks that no
 * topic repeated, that the topics were not in sorted order, what smiles and pentagons report for
 * the screen, and that the start button is enabled again.
 */
package zsz.com.enlighten.separate;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import zsz.com.enlighten.Host;
import zsz.com.enlighten.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static zsz.com.enlighten.DrillTest.click;
import static zsz.com.enlighten.DrillTest.pentagons;
import static zsz.com.enlighten.DrillTest.pick;
import static zsz.com.enlighten.DrillTest.smiles;
import static zsz.com.enlighten.DrillTest.start;
import static zsz.com.enlighten.DrillTest.text;

/** The number-bond screens, started as the home menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class SeparateTest {
    @Rule
    public final Host.Setup host = new Host.Setup();

    @Test
    public void eachBondScreenRunsItsTopicsOnceShuffledAndScores() {
        // Each row holds the activity class, the second argument to start, the argument given to
        // smiles and pentagons, and the round's question count.
        Object[][] screens = {{SeparateActivity.class, 1100, 100, 11}, {Separate67Activity.class, 1110, 101, 12},
                {Separate89Activity.class, 1120, 102, 15}, {Separate10Activity.class, 1130, 103, 10}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) s[0], (Integer) s[1]);
            int size = (Integer) s[3];
            // The array is read only once, so the checks in the loop below rely on the view
            // updating this same array in place.
            int[] shown = ((SeparateView) a.findViewById(R.id.separateView1)).mNeedDrawIndexs;
            List<Integer> topics = new ArrayList<>();
            for (int q = 1; q <= size; q++) {
                assertEquals("本轮" + size + "题-第" + q + "题", text(a, R.id.tvInfo));
                assertEquals(20, shown[2]); // the wait picture until a pick
                // For example, shown values 9 and 4 give the answer 5.
                int answer = shown[0] - shown[1];
                assertTrue(answer >= 0 && shown[1] > 0);
                // Packs the pair into one int, so 9 and 4 become 904. Two pairs get the same key
                // only if shown[1] reaches 100.
                topics.add(shown[0] * 100 + shown[1]);
                pick(a, answer);
                assertEquals(answer, shown[2]);
                click(a, R.id.btnOK);
            }
            // A repeated pair would make the set smaller than size.
            assertEquals(size, new HashSet<>(topics).size());
            List<Integer> sorted = new ArrayList<>(topics);
            sorted.sort(null);
            assertNotEquals(sorted, topics); // the lists are written in order; a round shuffles them
            assertEquals(size, smiles((Integer) s[2]));
            assertEquals(1, pentagons((Integer) s[2]));
            assertTrue(a.findViewById(R.id.btnStart).isEnabled());
        }
    }
}
