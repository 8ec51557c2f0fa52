/*
 * One bubble on the sheet, at pixel coordinates from the bottom-left. getPopped acts only once: it
 * picks popped frame 0 to 5 and plays one of the first six sounds.
 */
package it.evmezo.stresspopperjava;

import com.badlogic.gdx.audio.Sound;

import java.util.Random;

class Bolla {

	  public int x;
	  public int y;

	  public int popped = 0;
	  public int frame  = 0;
	  public Sound sounds[];

	  public Bolla(int x, int y, int type, Sound soundShot[]) {
	    this.x = x;
	    this.y = y;
	    popped = 0;
	    this.sounds = soundShot;
	  }
	  
	  public void getPopped () {
		  
		  if (popped == 0) {
			  Random rand = new Random();
			  frame = rand.nextInt(6);
			  popped = 1;
			  int r = rand.nextInt(6);
			  sounds[r].play();
		  }
		  
	  }

	  

	}
