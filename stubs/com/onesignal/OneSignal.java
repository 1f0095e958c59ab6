// Stand-in for the OneSignal 3 push SDK (not served here): it records the start-up settings only.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private static Builder started;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** The builder whose init() ran last, or null before. */
    public static Builder getStarted() {
        return started;
    }

    public static class Builder {
        public final Context context;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            started = this;
        }
    }
}
