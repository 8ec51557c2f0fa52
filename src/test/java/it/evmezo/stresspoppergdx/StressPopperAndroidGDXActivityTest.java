/*
 * Boots the launcher activity under Robolectric and checks what its setup leaves behind: the
 * launch intent points at this activity, the orientation is landscape, the window is fullscreen,
 * the first "UDID" log entry carries the android_id put into settings, and the game is the
 * application listener. It also checks the content is a RelativeLayout with the game surface first
 * and the banner view second, pinned to the top and centred. A second test runs setup with no id
 * in settings and checks that a log message is still written. Both tests switch off native loading
 * before building the activity.
 */
package it.evmezo.stresspoppergdx;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StressPopperAndroidGDXActivityTest {

	@Test
	public void launcherStartsTheGameLandscapeFullScreenUnderTheBanner() {
		// libGDX 0.9.9 has no native library for every JVM; the game view needs none here.
		GdxNativesLoader.disableNativesLoading = true;
		// Android serves this key from its secure table; Robolectric keeps it where it is put.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5e771e55c0ffee01");
		// The intent comes from the package manager, so the assertion below also shows that the
		// manifest makes this activity the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("it.evmezo.stresspoppergdx");
		// setup() runs create, start and resume, so the layout and the log entry exist before any
		// assertion.
		StressPopperAndroidGDXActivity activity = Robolectric.buildActivity(StressPopperAndroidGDXActivity.class, launch).setup().get();

		assertEquals(StressPopperAndroidGDXActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("5e771e55c0ffee01", ShadowLog.getLogsForTag("UDID").get(0).msg);
		assertSame(activity.app, activity.getApplicationListener());

		// Child 0 of the content frame is the view the activity set as its content.
		RelativeLayout layout = (RelativeLayout) activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		// Children draw in order, so the banner at index 1 sits over the game surface.
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof SurfaceView);
		assertTrue(layout.getChildAt(1) instanceof MobclixMMABannerXLAdView);
		// getRules() is indexed by the verb constants, and TRUE marks a rule that is set.
		int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
	}

	@Test
	public void aDeviceWithNoIdStillLogsAMessage() {
		GdxNativesLoader.disableNativesLoading = true;
		// No intent and no android_id are given here, so the id lookup has nothing to return.
		Robolectric.buildActivity(StressPopperAndroidGDXActivity.class).setup();
		// Android's Log throws on a null message; Robolectric's keeps it.
		assertNotNull(ShadowLog.getLogsForTag("UDID").get(0).msg);
	}
}
