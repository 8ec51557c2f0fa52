package it.evmezo.stresspopperjava;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Random;

public class Aforisma {
	
	private FileHandle  handle;
	private String content;
	private String[]    lines;
	private int aforismi;
	
	public Aforisma (String lang) {
		
		// create the FileHandle
	    handle = Gdx.files.internal("aforismi_" + lang + ".txt");
	    
	    // read the content as a String
	    content = handle.readString();
	    
	    // the following uses the "\r?\n"-Regex to split the input text into lines
	    lines = content.split("\\r?\\n");
	    
	    // An empty file still gives one empty line, so nextInt never gets a zero bound.
	    aforismi = lines.length;
	    
	}
	
	/**
	 * Returns one line picked uniformly at random; a trailing empty line in the file can be picked
	 * too.
	 */
	public String getAforisma() {
		
		Random rand = new Random();
	    int i = rand.nextInt(aforismi); 

		return lines[i];
		
	}

}
