/*
 * Hosts the game on Android. It forces landscape and hides the title and status bars. It reads the
 * screen density and passes it to the game, which uses it to pick its texture set. It then stacks
 * the game's view and a banner ad in one RelativeLayout that becomes the content view.
 */
package it.evmezo.stresspoppergdx;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import it.evmezo.stresspopperjava.StressPopperJava;

public class StressPopperAndroidGDXActivity extends AndroidApplication {
	StressPopperJava app;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    
	    // Compute the density of the device in dpi
	    DisplayMetrics metrics = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics( metrics );
	    int densityDpi = metrics.densityDpi;
	    
	    // Window features must be requested before setContentView, which runs at the end of this
	    // method.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // our custom base layout
	    RelativeLayout layout = new RelativeLayout(this);
	      
	    //set fullscreen mode
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		    
	    String android_id = Settings.System.getString(super.getContentResolver(), 
                "android_id"); 
	    Log.v("UDID", String.valueOf(android_id));
	    // pass density in dpi to the game constructor
	    app = new StressPopperJava(densityDpi);
	    
	    // initializeForView returns the game's rendering View rather than setting it as the
	    // content, so it can share a layout with the ad.
	    View gameView = initializeForView(app, false);
	    
	    layout.addView(gameView);
	    
	    MobclixMMABannerXLAdView adView = new MobclixMMABannerXLAdView(this);

	    RelativeLayout.LayoutParams adParams = 
	      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
	                                      RelativeLayout.LayoutParams.WRAP_CONTENT); 
	    // The ad is added after the game view, so it is drawn over the game, pinned to the top
	    // centre at its own wrapped size.
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL); 

	    layout.addView(adView, adParams);
	    
	   
	    // attach our custom layout with the game view and the ad view
	    setContentView(layout); 
	    
	    

	  }

	}
