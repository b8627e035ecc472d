/*
 * Plays a two-second video through the game and checks that it covers the content as its third
 * child until the player completes, the game resumes, or the asset cannot be found; after the
 * request sent with NOT_REMOVE, a resume leaves the video showing.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;

import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class VideoTest extends GameTestBase {

	private void assertShown(boolean shown) {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertEquals(shown, content.getChildCount() == 3 && content.getChildAt(2) instanceof SurfaceView);
		assertEquals(shown, !PlayVideo.shareInstance().videoViewIsNull());
	}

	@Test
	public void startVideoPlaysOverTheGameUntilItEndsOrTheGameResumes() {
		// Every data source reports a 2000 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		dnd.playVideo();
		idle();
		assertShown(true);
		idleFor(1000);
		assertShown(true);
		idleFor(1500);
		assertShown(false);

		dnd.playVideo();
		idle();
		controller.pause().resume();
		assertShown(false);

		PlayVideo.playVideo("ppyzres/missing.mp4");
		idle();
		assertShown(false);

		call(10006, "NOT_REMOVE");
		dnd.playVideo();
		idle();
		controller.pause().resume();
		assertShown(true);
	}
}
