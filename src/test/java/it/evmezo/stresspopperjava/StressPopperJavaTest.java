/*
 * Plays the game through the harness's mocked renderer and input. A frame is one render() whose
 * batch and font draws are read back, and a tap is a touch held for one frame and released for the
 * next. The tests cover the splash, the sheet's layout at each density, popping each bubble only
 * once, the applause and aphorism by locale, the restart button, and resize, resume and dispose.
 * The taps rest on one piece of geometry at 800x480 with 84 px bubbles: a bubble drawn at (x, y),
 * counted from the bottom, has its centre at touch (x+42, 438-y).
 */
package it.evmezo.stresspopperjava;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.nio.file.*;
import java.util.*;

import org.junit.Test;
import org.mockito.invocation.Invocation;

public class StressPopperJavaTest extends GdxHarness {

	static final String BOLLE = "texture_bolle.png", POPS = "scoppio[1-6]\\.wav", CLAPS = "claps.mp3";

	/** A new game past its splash. */
	private StressPopperJava start(int dpi) {
		// Clearing drops the assets of any earlier game, so played and called count only this one.
		loaded.clear();
		StressPopperJava game = new StressPopperJava(dpi);
		game.create();
		// The first touch only ends the splash.
		tap(game, 1, 1);
		return game;
	}

	private static TextureRegion region(Invocation draw) {
		return draw.getArgument(0);
	}

	/** Taps the centre of every 84 px bubble. */
	private void popAll(StressPopperJava game) {
		for (Invocation bubble : frame(game, BOLLE)) {
			// 438 is 480-42. For example, the bubble drawn at (42, 5) is tapped at (84, 433).
			// Positions come from a single frame, and the sheet does not move while tapping.
			tap(game, (int) (bubble.<Float>getArgument(1) + 42), (int) (438 - bubble.<Float>getArgument(2)));
		}
	}

	@Test
	public void splashFillsTheScreenUntilTheFirstTouchWhichPopsNothing() {
		StressPopperJava game = new StressPopperJava(240);
		game.create();
		Invocation splash = frame(game, "splash1024.png").get(0);
		assertEquals(748, region(splash).getRegionHeight());
		// Arguments 1 to 4 are x, y, width and height, so the splash is stretched over the whole
		// window.
		assertEquals(Arrays.asList(0f, 0f, 800f, 480f), Arrays.asList(splash.getArguments()).subList(1, 5));
		assertNull(written(0));

		// The first touch lands on a bubble and stays down.
		touches[0] = new int[] {84, 433};
		// On the frame the touch lands, the splash is still drawn; the 50 bubbles and the counter
		// only show from the next frame, and no pop sound plays.
		assertEquals(1, frame(game, "splash1024.png").size());
		assertEquals(50, frame(game, BOLLE).size());
		assertEquals("Pops to go: 50", written(0));
		assertEquals(0, played(POPS));
	}

	@Test
	public void theSheetFollowsTheDensityAndLeavesTheTopBandEmpty() {
		// Each distinct y is one row.
		Set<Object> rows = new HashSet<Object>();
		for (Invocation bubble : frame(start(240), BOLLE)) {
			assertEquals(84, region(bubble).getRegionWidth());
			assertTrue(bubble.<Float>getArgument(2) + 10 <= 480 - 80);
			rows.add(bubble.getArgument(2));
		}
		assertEquals(Arrays.asList(5, "Pops to go: 50"), Arrays.asList(rows.size(), written(0)));

		// At 160 dpi the game uses the mdpi sheet: 53 px bubbles, 124 of them.
		List<Invocation> bubbles = frame(start(160), "texture_bolle_mdpi.png");
		assertEquals(Arrays.asList(124, 53, "Pops to go: 124"),
				Arrays.asList(bubbles.size(), region(bubbles.get(0)).getRegionWidth(), written(0)));
		assertTrue(loaded.containsValue("texture_buttons.png"));
	}

	@Test
	public void aTapPopsOneWholeBubbleOnceAndNothingElsePops() {
		StressPopperJava game = start(240);
		touches[0] = new int[] {84, 433};
		List<Object> popped = new ArrayList<Object>();
		for (Invocation bubble : frame(game, BOLLE)) {
			// Region y 84 selects the popped image in the sheet, while whole bubbles use row 0.
			if (region(bubble).getRegionY() == 84) { popped.add(bubble.getArgument(1)); }
		}
		assertEquals(Arrays.asList(42f), popped);
		assertEquals(Arrays.asList("Pops to go: 49", 1), Arrays.asList(written(0), played(POPS)));

		// Held down, tapped again, then a tap in the gap below two bubbles.
		frame(game, "");
		touches[0] = null;
		tap(game, 84, 433);
		tap(game, 42, 470);
		frame(game, "");
		assertEquals(Arrays.asList("Pops to go: 49", 1), Arrays.asList(written(0), played(POPS)));
	}

	@Test
	public void aClearedSheetApplaudsOnceAndShowsTheButtonAndAnAphorismOfTheLanguage() throws Exception {
		// Each entry gives a locale, the aphorism file it reads and the button's region row.
		// French has no file of its own and gets the English one with row 0.
		for (Object[] language : new Object[][] {{Locale.ITALIAN, "it", 83}, {Locale.FRENCH, "en", 0}}) {
			Locale.setDefault((Locale) language[0]);
			StressPopperJava game = start(240);
			popAll(game);
			frame(game, "");
			assertEquals(1, frame(game, "overlay").size());
			// The counter is no longer written once the sheet is cleared.
			assertEquals(Arrays.asList(50, 1, null), Arrays.asList(played(POPS), played(CLAPS), written(0)));
			assertTrue(Files.readAllLines(Paths.get("src/main/assets/aforismi_" + language[1] + ".txt")).contains(written(1)));
			Invocation button = frame(game, "texture_buttons_mdpi.png").get(0);
			assertEquals(Arrays.asList(332, language[2]), Arrays.asList(region(button).getRegionWidth(), region(button).getRegionY()));
			// 234 is (800-332)/2, which centres the 332 px button.
			assertEquals(Arrays.asList(234f, 199f), Arrays.asList(button.getArguments()).subList(1, 3));
		}
	}

	@Test
	public void onlyTheCentreButtonLaysANewSheetThatCanApplaudAgain() {
		StressPopperJava game = start(240);
		popAll(game);
		// A tap away from the button leaves the overlay in place.
		tap(game, 100, 100);
		assertEquals(1, frame(game, "overlay").size());

		// (400, 240) is the window's centre, where the button lies.
		tap(game, 400, 240);
		for (Invocation bubble : frame(game, BOLLE)) { assertEquals(0, region(bubble).getRegionY()); }
		assertEquals("Pops to go: 50", written(0));
		popAll(game);
		// The count covers both sheets, so each clear applauded once.
		assertEquals(2, played(CLAPS));
	}

	@Test
	public void resizeResumeAndDisposeFollowTheBackend() {
		StressPopperJava game = new StressPopperJava(240);
		game.create();
		// The window mock changes first, because the game can read Gdx.graphics while resizing.
		window(1024, 600);
		game.resize(1024, 600);
		Invocation splash = frame(game, "splash1024.png").get(0);
		assertEquals(Arrays.asList(1024f, 600f), Arrays.asList(splash.getArguments()).subList(3, 5));

		game.pause();
		game.resume();
		// Resuming makes a second overlay texture.
		assertEquals(2, Collections.frequency(loaded.values(), "overlay"));
		verify(pixmaps.constructed().get(1)).fillRectangle(0, 0, 1024, 1024);

		game.dispose();
		verify(pixmaps.constructed().get(1)).dispose();
		// Six pop sounds, the applause and the bubble sheet, each disposed of once, make 8.
		assertEquals(8, called(POPS + "|" + CLAPS + "|" + BOLLE, "dispose"));
	}
}
