/*
 * Robolectric tests that launch the soundboard through its launcher intent and check its button
 * grid, its sound playback and its error toast. Each test builds a fresh activity with start() and
 * finds buttons with knop(), which walks the two-per-row layout. One test keeps a single player
 * read from the activity and follows its state across taps, completion and teardown.
 */
package symelor.eddywally41;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EddyWallySoundboardActivityTest {

	/**
	 * Fails early if the package's launch intent resolves to another class; setup() then drives
	 * create, start and resume.
	 */
	private static ActivityController<EddyWallySoundboardActivity> start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("symelor.eddywally41");
		assertEquals(EddyWallySoundboardActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(EddyWallySoundboardActivity.class, launch).setup();
	}

	/**
	 * Index i lands in row i / 2, column i % 2, so i = 3 is the second button of the second row.
	 */
	private static Button knop(EddyWallySoundboardActivity activity, int i) {
		LinearLayout rows = activity.findViewById(R.id.linearLayout);
		return (Button) ((LinearLayout) rows.getChildAt(i / 2)).getChildAt(i % 2);
	}

	@Test
	public void launcherShowsTitlesTwoToARow() {
		EddyWallySoundboardActivity activity = start().get();
		LinearLayout rows = activity.findViewById(R.id.linearLayout);
		// Four titles at two per row give two rows.
		assertEquals(2, rows.getChildCount());
		String[] titles = { "Geluid 1", "Geluid 2", "Geluid 3", "Geluid 4" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(2, ((LinearLayout) rows.getChildAt(i / 2)).getChildCount());
			assertEquals(titles[i], knop(activity, i).getText().toString());
		}
	}

	@Test
	public void eachTapPlaysItsOwnSound() throws Exception {
		ActivityController<EddyWallySoundboardActivity> controller = start();
		EddyWallySoundboardActivity activity = controller.get();
		// Each sound is known to the player by its offset in the resource package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "geluid@" + offset);
		DataSource[] sounds = new DataSource[4];
		for (int i = 0; i < sounds.length; i++) {
			AssetFileDescriptor asset = activity.getAssets().openFd("geluiden/geluid" + (i + 1) + ".wav");
			long offset = asset.getStartOffset();
			asset.close();
			// The key must match what the transform yields for the same offset, or the registered
			// info would not be found.
			sounds[i] = DataSource.toDataSource("geluid@" + offset);
			// Each sound is 300 ms long with no preparation delay, so the one-second idle below
			// outlasts it.
			ShadowMediaPlayer.addMediaInfo(sounds[i], new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		// All taps are checked against this one player, so the activity is expected to reuse a
		// single instance rather than make a new one per tap.
		ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mp"));
		// Each tap comes while the sound before it still plays.
		for (int i = 0; i < sounds.length; i++) {
			knop(activity, i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			assertEquals(sounds[i], player.getDataSource());
		}
		// Once the last 300 ms sound ends, the player is expected back in IDLE, ready for another
		// tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
		knop(activity, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(sounds[0], player.getDataSource());
		// Closing the screen frees the player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void soundThePlayerCannotTakeShowsToast() {
		EddyWallySoundboardActivity activity = start().get();
		// No media info is registered in this test, so the player has nothing for this sound and
		// the activity is expected to show its error text.
		knop(activity, 0).performClick();
		assertEquals("Fout opgetreden!", ShadowToast.getTextOfLatestToast());
	}
}
