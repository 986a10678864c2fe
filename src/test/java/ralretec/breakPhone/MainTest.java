/*
 * Tests for the menu screen start it the way a launcher would, resolving the packaged manifest's
 * launcher activity through the package manager instead of naming the class directly. Each test
 * checks which drawable resources the manual image and the two buttons show. The tests cover the
 * default English images, swapping to Chinese and back, and Play handing over to Game. GameTest
 * reuses launch() and start() to reach the game through the same menu.
 */
package ralretec.breakPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts the activity that the packaged manifest gives the launcher, as a phone does. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("ralretec.breakPhone");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        return start(intent, name);
    }

    static Activity start(Intent intent, String name) throws Exception {
        // setup() drives the activity through creation to a resumed, visible state, so views exist
        // and click listeners are attached before any test touches them.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Expected resources are given in the order manual, language button, Play button, matching the
     * three assertions.
     */
    static void assertShows(Activity main, int manual, int lang, int play) {
        assertEquals(manual, resId(main, R.id.ivManual));
        assertEquals(lang, resId(main, R.id.ibLang));
        assertEquals(play, resId(main, R.id.ibPlay));
    }

    static int resId(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherStartsMainInEnglish() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof Main);
        assertShows(main, R.drawable.manualen, R.drawable.btnchinese, R.drawable.btnplayen);
    }

    @Test
    public void languageButtonSwapsImagesBothWays() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.ibLang).performClick();
        // One click shows the Chinese manual, a button offering English and the Chinese Play
        // image. A second click must restore the English set, so the toggle works in both
        // directions and does not switch only once.
        assertShows(main, R.drawable.manualch, R.drawable.btnenglish, R.drawable.btnplaych);
        main.findViewById(R.id.ibLang).performClick();
        assertShows(main, R.drawable.manualen, R.drawable.btnchinese, R.drawable.btnplayen);
    }

    @Test
    public void playStartsGameAndFinishesMenu() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.ibPlay).performClick();
        assertEquals(Game.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides starting Game, pressing Play finishes the menu, so it is not left in the back
        // stack.
        assertTrue(main.isFinishing());
    }
}
