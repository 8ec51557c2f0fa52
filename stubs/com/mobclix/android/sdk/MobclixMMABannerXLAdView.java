// Stand-in for the Mobclix ad banner, an ad service that is not rebuilt: a plain View that shows no ad.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {
	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
