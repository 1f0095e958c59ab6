package app.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.AppStationClock;

import app.settings.AppSettings;

/**
 * Helpers the clock code shares: colours read from settings, the start that centres a digit
 * block, settings scaled to a range, the card tint, and string builders.
 */
public final class ValueMapper {
    private ValueMapper() {
    }

    /** The colour stored under key, with the colour resource as its default. */
    public static int resolveColor(AppStationClock.Companion app, int colorRes, AppSettings settings, String key) {
        return colorOf(app.getInstance(), colorRes, settings, key);
    }

    public static int getPrefColor(AppStationClock.Companion app, int colorRes, AppSettings settings, String key) {
        return resolveColor(app, colorRes, settings, key);
    }

    public static int colorSetting(AppStationClock.Companion app, int colorRes, AppSettings settings, String key) {
        return resolveColor(app, colorRes, settings, key);
    }

    /**
     * The drawers paint the digital clock in the "digitalclockcolor" colour: while "showdigitalclock"
     * is off that colour is transparent, so the face is drawn without it.
     */
    private static int colorOf(Context context, int colorRes, AppSettings settings, String key) {
        if ("digitalclockcolor".equals(key) && !settings.getBoolean("showdigitalclock", true)) {
            return Color.TRANSPARENT;
        }
        return settings.getInt(key, ContextCompat.getColor(context, colorRes));
    }

    /** center - (count * unit + span) / div: where a block of that size starts to sit centred. */
    public static float mapValue(float unit, float count, float span, float div, float center) {
        return center - (unit * count + span) / div;
    }

    public static float map(float unit, float count, float span, float div, float center) {
        return mapValue(unit, count, span, div, center);
    }

    /** The float stored under key, scaled by range / div. */
    public static float mapFloat(AppSettings settings, String key, float def, float range, float div) {
        return settings.getFloat(key, def) * range / div;
    }

    public static float map(AppSettings settings, String key, float def, float range, float div) {
        return mapFloat(settings, key, def, range, div);
    }

    public static float scaledFloat(AppSettings settings, String key, float def, float range, float div) {
        return mapFloat(settings, key, def, range, div);
    }

    public static float scaledSetting(AppSettings settings, String key, float def, float range, float div) {
        return mapFloat(settings, key, def, range, div);
    }

    /** Tints the card with the colour stored under key. */
    public static void applyBackgroundColor(AppStationClock.Companion app, int colorRes, AppSettings settings, String key, MaterialCardView card) {
        card.setCardBackgroundColor(resolveColor(app, colorRes, settings, key));
    }

    public static void tintBackground(AppStationClock.Companion app, int colorRes, AppSettings settings, String key, MaterialCardView card) {
        applyBackgroundColor(app, colorRes, settings, key, card);
    }

    public static void applyCardColor(Context context, int colorRes, AppSettings settings, String key, MaterialCardView card) {
        card.setCardBackgroundColor(colorOf(context, colorRes, settings, key));
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendLast(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
