/*
 * A class whose constructor only calls init, which has an empty body.
 */
package zsz.com.enlighten;

public class GameLayer {

    public GameLayer() {
        init();
    }

    private void init() {

    }
}
