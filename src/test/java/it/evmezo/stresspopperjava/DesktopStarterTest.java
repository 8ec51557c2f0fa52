/*
 * Runs the desktop entry point with LwjglApplication construction mocked, keeping the
 * constructor's arguments in order. It then checks the configuration's title, size and GL flag,
 * and plays the captured game through the harness to show it picked the 84 px bubble sheet.
 */
package it.evmezo.stresspopperjava;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class DesktopStarterTest extends GdxHarness {

	@Test
	public void opensAn800x480WindowThatRunsTheGameAt240Dpi() {
		// The window needs a display and libGDX's desktop natives: here the backend only takes the call.
		List<Object> window = new ArrayList<Object>();
		// The mocked constructor only records its arguments, and try-with-resources ends the mock
		// before the assertions run.
		try (MockedConstruction<LwjglApplication> backend =
				mockConstruction(LwjglApplication.class, (app, context) -> window.addAll(context.arguments()))) {
			DesktopStarter.main(new String[0]);
		}
		// Index 1 is the configuration because the listener is the first argument.
		LwjglApplicationConfiguration config = (LwjglApplicationConfiguration) window.get(1);
		assertEquals(Arrays.asList("Stress Popper Java", 800, 480, false),
				Arrays.asList(config.title, config.width, config.height, config.useGL20));

		StressPopperJava game = (StressPopperJava) window.get(0);
		// The mocked backend runs no lifecycle, so create() is called by hand.
		game.create();
		tap(game, 1, 1);
		// A 84 px region is the sheet the 240 dpi tests also expect.
		assertEquals(84, frame(game, "texture_bolle.png").get(0).<TextureRegion>getArgument(0).getRegionWidth());
	}
}
