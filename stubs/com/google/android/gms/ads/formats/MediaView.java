// Stand-in for Google Mobile Ads' formats.MediaView (play-services-ads 17-19, not served here): the frame a
// native ad's image or video goes in; the stand-in ads have no media, so it stays empty.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
