package com.zensatra.dnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not part of the test suite: launches the game's activity in Robolectric, the Android
 * host, through create, start, resume and visible. Run it with -Dtest=Launch and
 * -Drobolectric.logging=stdout to read the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		Robolectric.buildActivity(dnd.class).setup();
	}
}
