/*
 * Robolectric tests drive the game screen the way a user reaches it, launching the menu, pressing
 * Play and starting the requested activity, then dispatching touches into it. Each test inspects
 * the layout's ImageView children for crack position and image, and watches every MediaPlayer the
 * game creates to see sound start, stop and be released. The soundsPlayable setup must run before
 * play(), because the players are created during play() and only then picked up by the create
 * listener. The test without that setup covers the case where the sounds cannot load.
 */
package ralretec.breakPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Filled by the create listener, so it holds every MediaPlayer built after soundsPlayable()
     * runs, including players the game keeps privately.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Lets the host play both sounds, as a phone does, and hands the test each player. */
    private void soundsPlayable() {
        for (int id : new int[] {R.raw.paipai_zsxd_sound_2007_12_4_16_56_356231,
                R.raw.paipai_zsxd_sound_2007_12_4_16_57_045303}) {
            // Registers a 400 ms duration with no preparation delay for each raw resource URI, so
            // the shadow player can prepare and play it and then finish once the looper advances
            // past 400 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ralretec.breakPhone/" + id),
                    new ShadowMediaPlayer.MediaInfo(400, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Presses Play on the launched menu and starts the activity that it asks for. */
    private static Activity play() throws Exception {
        Activity main = MainTest.launch();
        main.findViewById(R.id.ibPlay).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return MainTest.start(intent, intent.getComponent().getClassName());
    }

    /** Touches the game and returns its layout. */
    private static ViewGroup touch(Activity game, int action, float x, float y) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // The content frame's first child is the game's own root layout; returning it lets callers
        // count cracks after any touch.
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Checks that crack number i sits at (x, y) and gives the resource that it shows. */
    private static int crackAt(ViewGroup layout, int i, int x, int y) {
        ImageView iv = (ImageView) layout.getChildAt(i);
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) iv.getLayoutParams();
        assertEquals(x, params.x);
        assertEquals(y, params.y);
        // The bitmap shadow remembers the drawable resource the bitmap was decoded from, so the
        // test can compare which crack image is shown.
        return shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private boolean aSoundPlays() {
        return players.stream().anyMatch(MediaPlayer::isPlaying);
    }

    @Test
    public void eachTouchCentresAnotherCrackAndPlaysASound() throws Exception {
        soundsPlayable();
        Activity game = play();
        // the placeholder cracks are 120 pixels square
        ViewGroup layout = touch(game, MotionEvent.ACTION_DOWN, 200, 300);
        assertTrue(aSoundPlays());
        // One second of looper time is well past the 400 ms duration, so the first sound completes
        // and nothing is playing before the second touch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(aSoundPlays());
        touch(game, MotionEvent.ACTION_DOWN, 50, 80);
        assertTrue(aSoundPlays());
        assertEquals(2, layout.getChildCount());
        // Each crack's top-left corner is the touch point less 60 on both axes: (200, 300) gives
        // (140, 240) and (50, 80) gives (-10, 20), which shows that cracks may start off screen.
        // The two cracks must also show different images.
        assertNotEquals(crackAt(layout, 0, 140, 240), crackAt(layout, 1, -10, 20));
        new Instrumentation().callActivityOnDestroy(game);
        // Destroying the activity must leave every created player in END, the state reached after
        // release().
        assertTrue(players.stream().allMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END));
    }

    @Test
    public void firstTouchMayShowFirstCrack() throws Exception {
        Activity game = play();
        // Swaps Game's private field r by reflection so the test controls the crack choice without
        // changing Game.
        Field r = Game.class.getDeclaredField("r");
        r.setAccessible(true);
        r.set(game, new Random() {
            int calls;

            @Override
            public int nextInt(int bound) {
                // Returns 0 on the first call and 1 on every later call, so whatever Game draws
                // first from r lands on 0.
                return calls++ == 0 ? 0 : 1;
            }
        });
        // A touch at (60, 60) puts a 120-pixel crack at (0, 0), and the forced 0 must select b1.
        assertEquals(R.drawable.b1, crackAt(touch(game, MotionEvent.ACTION_DOWN, 60, 60), 0, 0, 0));
    }

    @Test
    public void onlyAFingerDownAddsACrack() throws Exception {
        Activity game = play();
        touch(game, MotionEvent.ACTION_MOVE, 100, 100);
        // Neither a move nor a lift adds a crack, so the layout stays empty.
        assertEquals(0, touch(game, MotionEvent.ACTION_UP, 100, 100).getChildCount());
    }

    @Test
    public void unplayableSoundIsOnlyLogged() throws Exception {
        Activity game = play();
        // No media info is registered here, so the sound cannot load, yet the touch must still add
        // its crack and must not crash.
        assertEquals(1, touch(game, MotionEvent.ACTION_DOWN, 100, 100).getChildCount());
        assertFalse(ShadowLog.getLogsForTag("BreakPhone").isEmpty());
        new Instrumentation().callActivityOnDestroy(game);
    }
}
