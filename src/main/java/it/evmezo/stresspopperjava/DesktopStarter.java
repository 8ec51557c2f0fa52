/*
 * Runs the game in an 800x480 desktop window; 240 dpi selects the large textures.
 */
package it.evmezo.stresspopperjava;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class DesktopStarter {
	public static void main( String[] args ) {
		new JoglApplication( new StressPopperJava(240), "Stress Popper Java", 800, 480, false );
	}
}
