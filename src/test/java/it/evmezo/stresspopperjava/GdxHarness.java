package it.evmezo.stresspopperjava;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.*;
import com.badlogic.gdx.graphics.g2d.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.mockito.MockedConstruction;
import org.mockito.invocation.Invocation;

/** Stands in for libGDX's renderer and the backend's window, input and audio; the files are the real assets. */
public abstract class GdxHarness {

	/** Each texture and sound made, with its file's name. */
	final Map<Object, String> loaded = new HashMap<Object, String>();
	/** touches[i] = {x, y} while pointer i is down, y from the top. */
	final int[][] touches = new int[10][];
	/**
	 * Kept so close() can undo tests that change the default locale.
	 */
	final Locale locale = Locale.getDefault();
	MockedConstruction<Texture> textures;
	MockedConstruction<Pixmap> pixmaps;
	MockedConstruction<BitmapFont> fonts;
	MockedConstruction<SpriteBatch> batches;

	@Before
	public void engine() {
		// Real file access, so the assets are read from disk.
		Gdx.files = new LwjglFiles();
		Gdx.gl = mock(GL10.class);
		Gdx.graphics = mock(Graphics.class);
		window(800, 480);
		Gdx.input = mock(Input.class);
		// getX and getY on a pointer that is not down throw, so the game must ask isTouched first.
		when(Gdx.input.isTouched(anyInt())).thenAnswer(a -> touches[a.<Integer>getArgument(0)] != null);
		when(Gdx.input.getX(anyInt())).thenAnswer(a -> touches[a.<Integer>getArgument(0)][0]);
		when(Gdx.input.getY(anyInt())).thenAnswer(a -> touches[a.<Integer>getArgument(0)][1]);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(a -> {
			Sound sound = mock(Sound.class);
			loaded.put(sound, a.<FileHandle>getArgument(0).name());
			return sound;
		});
		textures = mockConstruction(Texture.class, (texture, context) -> {
			Object from = context.arguments().get(0);
			// A texture not made from a file is taken to be the overlay built from a pixmap.
			loaded.put(texture, from instanceof FileHandle ? ((FileHandle) from).name() : "overlay");
			// The size of the largest image, for TextureRegion.split.
			when(texture.getWidth()).thenReturn(1024);
			when(texture.getHeight()).thenReturn(1024);
		});
		pixmaps = mockConstruction(Pixmap.class);
		fonts = mockConstruction(BitmapFont.class);
		batches = mockConstruction(SpriteBatch.class);
	}

	@After
	public void close() {
		// Each construction mock must be closed; Mockito refuses a second one on the same class in
		// the same thread.
		textures.close();
		pixmaps.close();
		fonts.close();
		batches.close();
		Locale.setDefault(locale);
	}

	void window(int width, int height) {
		when(Gdx.graphics.getWidth()).thenReturn(width);
		when(Gdx.graphics.getHeight()).thenReturn(height);
	}

	/**
	 * Matched by prefix, so "draw" also counts a font's other draw methods.
	 */
	static List<Invocation> calls(Object mock, String method) {
		return mockingDetails(mock).getInvocations().stream()
				.filter(call -> call.getMethod().getName().startsWith(method)).collect(Collectors.toList());
	}

	/** Renders a frame of the last game made; returns its draws of images made from the named file. */
	List<Invocation> frame(StressPopperJava game, String file) {
		// The batch made last belongs to the game made last.
		SpriteBatch batch = batches.constructed().get(batches.constructed().size() - 1);
		// Cleared so only this frame's calls are returned.
		clearInvocations(batch);
		clearInvocations(fonts.constructed().toArray());
		game.render();
		// A region's draw is matched by its texture's file, a texture's by itself.
		return calls(batch, "draw").stream().filter(call -> file.equals(loaded.get(call.getArgument(0) instanceof TextureRegion
				? call.<TextureRegion>getArgument(0).getTexture() : call.getArgument(0)))).collect(Collectors.toList());
	}

	/** What the last game's counter font (0) or aphorism font (1) wrote in the last frame, or null. */
	String written(int font) {
		// Each game makes two fonts, counter then aphorism: with four made, font 1 is index 3.
		List<Invocation> draws = calls(fonts.constructed().get(fonts.constructed().size() - 2 + font), "draw");
		return draws.isEmpty() ? null : draws.get(0).getArgument(1).toString();
	}

	/** How often the method was called on the sounds and textures whose file name matches. */
	int called(String files, String method) {
		// files is a regular expression over the whole file name.
		return loaded.entrySet().stream().filter(made -> made.getValue().matches(files))
				.mapToInt(made -> calls(made.getKey(), method).size()).sum();
	}

	int played(String files) {
		return called(files, "play");
	}

	/** A finger down at x, y for a frame, then lifted for one. */
	void tap(StressPopperJava game, int x, int y) {
		touches[0] = new int[] {x, y};
		// "" names no file: the frame is only rendered.
		frame(game, "");
		touches[0] = null;
		frame(game, "");
	}
}
