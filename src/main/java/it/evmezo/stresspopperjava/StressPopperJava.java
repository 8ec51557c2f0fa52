/*
 * Runs a bubble-wrap popping game. create loads the sounds, the density-dependent textures and a
 * dimmed overlay, then lays out the bubbles. Each render call first polls touches through
 * touchControl, then draws. game is 0 for the splash screen and becomes 1 on a touch. While
 * popsToGo is above zero, touches pop bubbles; at zero the overlay, a restart button and a random
 * aphorism appear until the button calls newSheet. Drawing puts y upward from the bottom, so touch
 * y is flipped against H.
 */
package it.evmezo.stresspopperjava;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Locale;

public class StressPopperJava implements ApplicationListener {

	// variabile per definire la dimensione della bolla
	private int d = 84;
	private int bx = 200;
	private int by = 70;
	/**
	 * Number of pointers polled per frame; touchDown keeps one held flag per pointer, so a press
	 * acts only on the frame it starts.
	 */
	private int touches = 10;
	public int claps = 0;
	private int game = 0;
	/**
	 * At 0 no bubbles go above H - 80 and the counter is drawn at 1.5*d - 20; at 1 bubbles fill
	 * the screen and the counter sits at H - 40.
	 */
	private int PRO = 0;
	
	private SpriteBatch batch;
	private Texture texture;
	private TextureRegion[] pops, popped;
	private Texture textureButtons;
	private TextureRegion[] itaButtons, engButtons;
	private BitmapFont font, fontAforisma;	
	public float W, H;
	private int dpi;
	/**
	 * popsToGo counts unpopped bubbles; popsOnSheet keeps the total so newSheet can restore it.
	 */
	private int popsToGo;
	int[] touchDown;
	private int popsOnSheet;
	private Texture splashTexture;
	private TextureRegion[] splash;
	private Pixmap overlay;
	private Texture overlayTexture;
	private String lang;
	String aforisma;
	
	Sound sounds[];

	private ArrayList<Bolla> bolle;

	public StressPopperJava(int densityDpi) {
		
		this.dpi = densityDpi;
	}

	@Override
	public void create() {		
			
		lang = Locale.getDefault().getLanguage();
		// Any language other than Italian falls back to English, which selects both the aphorism
		// file and the button row.
		if (!lang.equals("it")) { lang = "en"; }
		
		font = new BitmapFont();
		font.setColor(Color.RED);
		font.setScale(2, 2);
		fontAforisma = new BitmapFont();
		fontAforisma.setColor(Color.WHITE);
		fontAforisma.setScale(1.6f, 1.6f);
		
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		
		sounds = new Sound[7];
		touchDown = new int[touches];
		for (int p = 0; p < touches ; p++) { touchDown[p] = 0 ; } 
		sounds[0] = Gdx.audio.newSound(Gdx.files.internal("scoppio1.wav"));
		sounds[1] = Gdx.audio.newSound(Gdx.files.internal("scoppio2.wav"));
		sounds[2] = Gdx.audio.newSound(Gdx.files.internal("scoppio3.wav"));
		sounds[3] = Gdx.audio.newSound(Gdx.files.internal("scoppio4.wav"));
		sounds[4] = Gdx.audio.newSound(Gdx.files.internal("scoppio5.wav"));
		sounds[5] = Gdx.audio.newSound(Gdx.files.internal("scoppio6.wav"));
		sounds[6] = Gdx.audio.newSound(Gdx.files.internal("claps.mp3"));
		
		bolle  = new ArrayList<Bolla>();		
				
		// carico la texture delle bolle, in base alla densita' dpi utilizzo quella in alta o bassa risuluzione
		if (dpi >= 240) { 
			// Dense screens use 84-pixel bubble cells and 332x83 buttons. Row 0 of the bubble
			// sheet holds the intact bubble, and row 1 holds the popped frames indexed by
			// Bolla.frame.
			d = 84;
		  texture = new Texture(Gdx.files.internal("texture_bolle.png"));
		  pops   = TextureRegion.split(texture, d, d)[0];	
		  popped =  TextureRegion.split(texture, d, d)[1];	
		  bx = 332;
		  by = 83;
		  textureButtons = new Texture(Gdx.files.internal("texture_buttons_mdpi.png"));
		  // Button row 1 is Italian and row 0 English; only column 0 is ever drawn.
		  itaButtons = TextureRegion.split(textureButtons, bx, by)[1];
		  engButtons = TextureRegion.split(textureButtons, bx, by)[0];
		} else { 
			d = 53;
		  texture = new Texture(Gdx.files.internal("texture_bolle_mdpi.png"));
		  pops   = TextureRegion.split(texture, d, d)[0];	
		  popped =  TextureRegion.split(texture, d, d)[1];	
		  bx = 200;
		  by = 70;
		  textureButtons = new Texture(Gdx.files.internal("texture_buttons.png"));
		  itaButtons = TextureRegion.split(textureButtons, bx, by)[1];
		  engButtons = TextureRegion.split(textureButtons, bx, by)[0];
		}
		   
		// carico la texture per la splash screen
		splashTexture = new Texture(Gdx.files.internal("splash1024.png"));
		// Only the first 1024x748 region is used, and render stretches it to the screen.
		splash = TextureRegion.split(splashTexture, 1024, 748)[0];
		
		// Sizes round up to a power of two: W = 800 gives log2 ≈ 9.64, ceil 10, so 1024; H = 480
		// gives 512. Drawn at the origin, it covers the screen.
		int w = (int) Math.pow(2,Math.ceil(Math.log(W)/Math.log(2)));
		int h = (int) Math.pow(2,Math.ceil(Math.log(H)/Math.log(2)));
		overlay = new Pixmap(w, h, Pixmap.Format.RGBA8888); 
		overlay.setColor(.2f,.2f,.2f, .7f);
		overlay.fillRectangle(0, 0, w, h);
		overlayTexture = new Texture(overlay);
		
		batch = new SpriteBatch();
		// Needs W, H, d and sounds, all set above.
		addBolle();

		Gdx.gl.glClearColor(0.76f, 0.76f, 0.76f, 1);
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// A press on the splash sets game to 1 only after this poll has marked the pointer held,
		// so the same press cannot pop a bubble on the next frame.
		boolean touched = touchControl();

		batch.begin();
		if (game == 1) {
		for (Bolla bolla : bolle) {
			if (bolla.popped == 1) {
				batch.draw(popped[bolla.frame], bolla.x, bolla.y );
			} else {				
				batch.draw(pops[0], bolla.x, bolla.y );
			}
		}
		
		
		// The claps flag makes the applause and the aphorism pick happen once per cleared sheet;
		// newSheet clears it.
		if (popsToGo == 0) {
			if (claps == 0 ) {
				sounds[6].play();
				claps = 1;
				aforisma = new Aforisma(lang).getAforisma();
			}
			
			// Drawn after the bubbles, the overlay dims them. The button is centred: W = 800 and
			// bx = 332 give x = 234.
			batch.draw(overlayTexture, 0, 0);
			// scrivo il bottone per generare nuove bolle
				if (lang.equals("it")) { batch.draw(itaButtons[0], (int) W/2 - bx/2, (int) H/2 - by/2); }
				else { batch.draw(engButtons[0], (int) W/2 - bx/2, (int) H/2 - by/2); }
			fontAforisma.drawWrapped(batch, aforisma, 30, 80, W - 60, BitmapFont.HAlignment.CENTER);
		} else {
			float popY = H - 40;
			float popX = W/2 - 100;
			if (PRO == 0) { popY = (float) (1.5*d) - 20; }
			font.draw(batch, "Pops to go: " + popsToGo, popX, popY);
		}
		
		} else {
			batch.draw(splash[0], 0, 0, W, H);
			if (touched) {
				game = 1;
			}
		}
		
		batch.end();
	}

	public boolean touchControl() {
		boolean touched = false;
	
	
		// se viene premuto controllo se è su una bolla:
		for (int i = 0; i < touches; i++) {
			if (Gdx.input.isTouched(i)) {
				touched = true;
			float tx = Gdx.input.getX(i);
			// Input y counts from the top, so it is flipped to match drawing coordinates.
			float ty = H - Gdx.input.getY(i);
			if ( game == 1 ) {
			
			// While bubbles remain, each touch tests every bubble. Once none remain, only a fresh
			// press inside the centred bx by by rectangle starts a new sheet.
			if ( popsToGo > 0 ) {
							
			for (Bolla bolla: bolle) {
				// A bubble is hit when the squared distance from its centre (x + d/2, y + d/2) is
				// below the squared radius; with d = 84 that means within 42 pixels.
				double dx = Math.pow(bolla.x + d/2 - tx, 2) ;
				double dy = Math.pow(bolla.y + d/2 - ty, 2);
				if ( ((dx + dy) < Math.pow(d/2f, 2)) && (bolla.popped == 0) && (touchDown[i] == 0) ) {
					bolla.getPopped();
					popsToGo--;
				}
			}
			} else if ( (tx > W/2 - bx/2 && tx < W/2 + bx/2) && (ty > H/2-by/2 && ty < H/2+by/2) && touchDown[i] == 0) {
					// se tocco il bottone per la nuova pellicola
					// lancio la funzione per rigenerare le bolle

					
					newSheet();
				
			}
			}
			// Held pointers stay at 1 until released, which blocks repeat pops from one press.
			touchDown[i] = 1;
			} else {
				touchDown[i] = 0;
			}
		}
		return touched;
		
	}	
	
	
	

	/**
	 * Reuses the same Bolla objects and clears only popped, so positions stay as laid out. The
	 * counters are reset inside the loop, so they change only when bolle has entries.
	 */
	public void newSheet() {
		
		for (Bolla bolla: bolle) {
			bolla.popped = 0;
			popsToGo = popsOnSheet;
			claps = 0;
		}

	}

	@Override
	public void dispose() {
		texture.dispose();
		overlay.dispose();
		textureButtons.dispose();
		splashTexture.dispose();
		overlayTexture.dispose();
		batch.dispose();
		font.dispose();
		fontAforisma.dispose();
		bolle.clear();
		// Covers all seven sounds, including the applause.
		for (int i = 0; i < sounds.length; i++) {
			sounds[i].dispose();
		}

	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resize(int width, int height) {
		// Only W and H change; the bubble layout stays, and the overlay is rebuilt only in resume.
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
	}

	@Override
	public void resume() {
		
		// Rebuilds the overlay from the current W and H, disposing the old pixmap and texture
		// first.
		Gdx.gl.glClearColor(0.76f, 0.76f, 0.76f, 1);
		int w = (int) Math.pow(2,Math.ceil(Math.log(W)/Math.log(2)));
		int h = (int) Math.pow(2,Math.ceil(Math.log(H)/Math.log(2)));
		overlay.dispose();
		overlayTexture.dispose();
		overlay = new Pixmap(w, h, Pixmap.Format.RGBA8888); 
		overlay.setColor(.2f,.2f,.2f, .7f);
		overlay.fillRectangle(0, 0, w, h);
		overlayTexture = new Texture(overlay);
		
	}

	private void addBolle() {

		float x = 0;
		float y = 0;		
		// With H = 480 and d = 84, 480 % 84 = 60 > 5, so rows sit at y = 5, 84.8, 164.6, 244.4,
		// 324.2 and 404.0. The last row is skipped because 414 > H - 80 = 400.
		if ( (int) H % d > 5 ) { y = y + 5; } 
		int row = 0;

			while(y + 10 <= H) {
			// Odd rows start half a bubble off the left edge, even rows at 0; loops stop when
			// under 10 pixels would remain on screen.
			x = -d/2;
			row++;			
				// le righe alterne partono sfalsate di mezza bolla
				if ( row % 2 == 0  ) { x = 0; }
				while(x + 10 <= W) {
					int drawBolla = 1 ;
					if ( y + 10 > (H - 80 )) { drawBolla = 0; }
					if ( PRO == 1 ) { drawBolla = 1; }
					if ( drawBolla == 1 ) 
					{ 
					addBolla((int) x, (int) y);
					// Every placed bubble raises both counters.
					popsToGo++; 
					popsOnSheet++;
					}
					
					x += d;
				}
				y += d * 0.95;
			}	
			


	}

	protected void addBolla(int x, int y) {

		// All bubbles share the game's sounds array.
		Bolla bolla = new Bolla(x, y, 1, sounds);
		bolle.add(bolla);

	}

}
