/*
 * Shows the stored clock preferences in a settings screen and writes each edit back to the shared
 * PrefManager store as soon as it happens. initViews binds the widgets and attaches all listeners,
 * then loadSettings pushes saved values, or built-in defaults, into the widgets. Colour cards go
 * through onClick, which picks a numeric type code and the current colour, then showColorPicker,
 * whose OK button maps the same code back to a preference key and a swatch. Checkboxes and the
 * font radio group write through the two onCheckedChanged overloads. Up to three native ads are
 * loaded into cards unless the purchase flag is set, and the reset dialog clears the store while
 * keeping the purchase flag and app language.
 */
package com.prilavex.stationclock.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prilavex.stationclock.AppStationClocks;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.base.BaseActivity;
import com.prilavex.stationclock.util.AdHelper;
import com.prilavex.stationclock.util.PrefManager;
import com.prilavex.stationclock.widget.CircularTextView;
import com.prilavex.stationclock.widget.CustomEdittext;
import com.prilavex.stationclock.widget.CustomTextview;

/**
 * Acts as the click listener for the colour and reset cards, as well as the checkbox and
 * radio-group listener. A single shared handler therefore has to tell its sources apart, by object
 * identity for cards and by view id for checkboxes.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Colour cards open the picker and resetCard opens the reset dialog. The three native-ad cards
     * are containers whose children are replaced when an ad loads.
     */
    private CardView backgroundCard, primaryDialCard, secondaryDialCard, numberCard, secondCard, minuteHoursCard, labelColorCard, digitalClockColorCard, dateColorCard, resetCard, nativeAdCard1, nativeAdCard2, nativeAdCard3;
    /**
     * Colour swatches that mirror the stored colour for each card. showColorPicker updates the
     * matching swatch after a colour is saved.
     */
    private CircularTextView backgroundView, primaryDialView, secondaryDialView, numberView, secondView, minuteHoursView, labelColorView, digitalClockColorView, dateColorView;
    /**
     * The progress value is the clock size minus 50, so the stored size is always at least 50.
     */
    private AppCompatSeekBar sizeSeekBar;
    /**
     * hour12Check and hour24Check are kept opposite by onCheckedChanged. The three interval boxes
     * are stored independently, so more than one can be on at a time.
     */
    private CheckBox speakCheck, hour12Check, hour24Check, showSecondCheck, showDigitalClockCheck, showDateCheck, interval15Check, interval30Check, interval1HourCheck;
    /**
     * Its first six children are expected to be RadioButtons. A child's index is the stored font
     * style and also the typeface index.
     */
    private RadioGroup fontGroup;
    /**
     * Its text is stored trimmed under the label key on every keystroke.
     */
    private CustomEdittext labelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because every findView lookup searches it.
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled here, and the navigation listener just below finishes the
        // activity, the same as the back button does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Widgets are bound and their listeners attached before loadSettings runs at the end of
        // this method. As a result, loading values can fire these listeners and write the shown
        // values straight back into the store.
        sizeSeekBar = findView(R.id.activity_setting_seekbar_size);
        primaryDialCard = findView(R.id.activity_setting_card_PrimaryDial_color);
        secondaryDialCard = findView(R.id.activity_setting_card_SecondaryDial_color);
        backgroundCard = findView(R.id.activity_setting_card_bgcolor);
        numberCard = findView(R.id.activity_setting_card_number_color);
        secondCard = findView(R.id.activity_setting_card_secondcolor);
        minuteHoursCard = findView(R.id.activity_setting_card_minutehourscolor);
        labelColorCard = findView(R.id.activity_setting_card_labelcolor);
        digitalClockColorCard = findView(R.id.activity_setting_card_digitalclockcolor);
        dateColorCard = findView(R.id.activity_setting_card_datecolor);
        resetCard = findView(R.id.activity_setting_card_reset);

        backgroundView = findView(R.id.activity_setting_tv_bgcolor);
        primaryDialView = findView(R.id.activity_setting_tv_PrimaryDial_color);
        secondaryDialView = findView(R.id.activity_setting_tv_SecondaryDial_color);
        numberView = findView(R.id.activity_setting_tv_numbercolor);
        secondView = findView(R.id.activity_setting_tv_secondcolor);
        minuteHoursView = findView(R.id.activity_setting_tv_minutehourscolor);
        labelColorView = findView(R.id.activity_setting_tv_labelcolor);
        digitalClockColorView = findView(R.id.activity_setting_tv_digitalclockcolor);
        dateColorView = findView(R.id.activity_setting_tv_datecolor);

        speakCheck = findView(R.id.activity_setting_ck_speaktime);
        hour12Check = findView(R.id.activity_setting_ck_12hr);
        hour24Check = findView(R.id.activity_setting_ck_24hr);
        showSecondCheck = findView(R.id.activity_setting_ck_show_secondhand);

        labelEdit = findView(R.id.activity_setting_edt_label);
        showDigitalClockCheck = findView(R.id.activity_setting_ck_show_digitalclock);
        showDateCheck = findView(R.id.activity_setting_ck_show_date);
        fontGroup = findView(R.id.activity_setting_rbg_font);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is offset by 50 before saving. For example, progress 30 stores a size
                // of 80, and progress 0 stores 50.
                PrefManager.getInstance().putValue(getString(R.string.prefKeyClockSize), i + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // This activity handles all of these cards in onClick, which uses identity comparison to
        // choose the colour slot.
        backgroundCard.setOnClickListener(this);
        primaryDialCard.setOnClickListener(this);
        secondaryDialCard.setOnClickListener(this);
        numberCard.setOnClickListener(this);
        secondCard.setOnClickListener(this);
        minuteHoursCard.setOnClickListener(this);
        labelColorCard.setOnClickListener(this);
        digitalClockColorCard.setOnClickListener(this);
        dateColorCard.setOnClickListener(this);
        resetCard.setOnClickListener(this);

        speakCheck.setOnCheckedChangeListener(this);
        hour12Check.setOnCheckedChangeListener(this);
        hour24Check.setOnCheckedChangeListener(this);
        showSecondCheck.setOnCheckedChangeListener(this);
        showDigitalClockCheck.setOnCheckedChangeListener(this);
        showDateCheck.setOnCheckedChangeListener(this);
        fontGroup.setOnCheckedChangeListener(this);

        // Only onTextChanged does any work. The other two callbacks are required by TextWatcher
        // and are left empty.
        labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label is saved trimmed on each change, so "  Home " is stored as "Home"
                // while the field itself keeps the spaces.
                PrefManager.getInstance().putValue(getString(R.string.prefKeyLabel), charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        nativeAdCard1 = findView(R.id.card_nativead1);
        nativeAdCard2 = findView(R.id.card_nativead2);
        nativeAdCard3 = findView(R.id.card_nativead3);
        // Ads are requested only when the purchase flag is false and AdHelper reports a network.
        // Each card gets its own loader, so each one fills or hides independently.
        if (!PrefManager.getInstance().getValue(getString(R.string.prefKeyPurchase), false)) {
            if (AdHelper.isNetworkAvailable(this, false, false, false)) {
                loadNativeAd(nativeAdCard1);
                loadNativeAd(nativeAdCard2);
                loadNativeAd(nativeAdCard3);
            }
        }

        // The interval boxes are bound after the ad setup but still before loadSettings, so their
        // listeners are also in place when their saved values are applied.
        interval15Check = findView(R.id.activity_setting_ck_interval_15minute);
        interval30Check = findView(R.id.activity_setting_ck_interval_30minute);
        interval1HourCheck = findView(R.id.activity_setting_ck_interval_1hour);
        interval15Check.setOnCheckedChangeListener(this);
        interval30Check.setOnCheckedChangeListener(this);
        interval1HourCheck.setOnCheckedChangeListener(this);

        // This must come last, because it reads the widgets bound above and relies on the fonts
        // and listeners already being set.
        loadSettings();
    }

    /**
     * Every default used here must match the default in onClick for the same key. Otherwise the
     * picker would open on a different colour than the swatch shows when nothing has been saved
     * yet.
     */
    private void loadSettings() {
        ((RadioButton) fontGroup.getChildAt(0)).setTypeface(AppStationClocks.getInstance().getTypeface(0));
        ((RadioButton) fontGroup.getChildAt(1)).setTypeface(AppStationClocks.getInstance().getTypeface(1));
        ((RadioButton) fontGroup.getChildAt(2)).setTypeface(AppStationClocks.getInstance().getTypeface(2));
        ((RadioButton) fontGroup.getChildAt(3)).setTypeface(AppStationClocks.getInstance().getTypeface(3));
        ((RadioButton) fontGroup.getChildAt(4)).setTypeface(AppStationClocks.getInstance().getTypeface(4));
        ((RadioButton) fontGroup.getChildAt(5)).setTypeface(AppStationClocks.getInstance().getTypeface(5));
        // The stored font index selects the child to check, with a default of 0. Checking it fires
        // the radio-group listener, which stores the same index back.
        RadioButton radioButton = (RadioButton) fontGroup.getChildAt(PrefManager.getInstance().getValue(getString(R.string.prefKeyFontStyle), 0));
        radioButton.setChecked(true);
        // The seek bar covers clock sizes starting at 50
        sizeSeekBar.setProgress(PrefManager.getInstance().getValue(getString(R.string.prefKeyClockSize), 100) - 50);

        // Each swatch shows the stored colour for its key, or the app colour resource when the key
        // is absent.
        backgroundView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyBackGroundColor), ContextCompat.getColor(this, R.color.colorBackground)));
        primaryDialView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyPrimaryDialColor), ContextCompat.getColor(this, R.color.colorPrimaryDial)));
        secondaryDialView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeySecondaryDialColor), ContextCompat.getColor(this, R.color.colorSecondaryDial)));
        numberView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyNumberColor), ContextCompat.getColor(this, R.color.colorPrimary)));
        secondView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeySecondColor), ContextCompat.getColor(this, R.color.colorSecond)));
        minuteHoursView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyMinuteHoursColor), ContextCompat.getColor(this, R.color.colorPrimary)));
        digitalClockColorView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyDigitalClockColor), ContextCompat.getColor(this, R.color.colorNumber)));
        dateColorView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyDateColor), ContextCompat.getColor(this, R.color.colorPrimary)));
        labelColorView.setSolidColor(PrefManager.getInstance().getValue(getString(R.string.prefKeyLabelColor), ContextCompat.getColor(this, R.color.colorPrimary)));

        showSecondCheck.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyShowSecond), true));
        speakCheck.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyisSpeak), true));
        // The 24-hour box is set from the 12-hour box's state, not from its own key, so the two
        // always start out opposite.
        hour12Check.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyis12Hr), true));
        hour24Check.setChecked(!hour12Check.isChecked());
        // When no label is stored, the app name string is shown. setText also fires the watcher,
        // which saves the trimmed text.
        labelEdit.setText(PrefManager.getInstance().getValue(getString(R.string.prefKeyLabel), getString(R.string.prilavex)));
        // The cursor is placed at the trimmed length only when there is some text. An empty field
        // leaves the selection alone.
        if (labelEdit.getText().toString().trim().length() > 0)
            labelEdit.setSelection(labelEdit.getText().toString().trim().length());
        showDigitalClockCheck.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyShowDigitalClock), true));
        showDateCheck.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyShowDate), true));

        interval15Check.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyInterval15minute), false));
        interval30Check.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyInterval30minute), false));
        // Only the one-hour interval defaults to on. The 15- and 30-minute intervals default to
        // off.
        interval1HourCheck.setChecked(PrefManager.getInstance().getValue(getString(R.string.prefKeyInterval1hour), true));
    }

    /**
     * Network availability is checked again here, so a call that skips the check in initViews
     * still makes no request while offline. A fresh ad view is inflated for each call, so the
     * three cards never share a view.
     */
    void loadNativeAd(final CardView container) {
        if (AdHelper.isNetworkAvailable(this, false, false, false)) {
            LayoutInflater li = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            final NativeContentAdView adView = (NativeContentAdView) li.inflate(R.layout.ad_content, null);
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeadvanceid));
            // On success, the ad view is filled before it is attached. The container is emptied
            // first so that only one ad view ends up inside it, and it is then made visible.
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                    populateNativeAd(unifiedNativeAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                }
            });
            AdLoader adLoader = builder
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load hides the whole card, so no empty card space is left
                            // behind.
                            container.setVisibility(View.GONE);
                        }

                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each child view is registered for its ad role before text is set and before setNativeAd. The
     * getters used below return these registered views, so the order matters. Only the headline,
     * body, call-to-action and advertiser get text. The media and logo views are registered but
     * not filled here.
     */
    private void populateNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_imagevideo));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        adView.setNativeAd(nativeAd);
    }

    /**
     * type is the slot code from onClick (1 to 9), and color is the colour the wheel starts on.
     * Nothing is saved until OK is pressed, because the live-selection callback below is empty.
     */
    private void showColorPicker(int type, int color) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(getString(R.string.cheese_color4))
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton(getString(R.string.alert_ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        CircularTextView textView = null;
                        switch (type) {
                            case 1:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyBackGroundColor), selectedColor);
                                textView = backgroundView;
                                break;
                            case 2:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyPrimaryDialColor), selectedColor);
                                textView = primaryDialView;
                                break;
                            case 3:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeySecondaryDialColor), selectedColor);
                                textView = secondaryDialView;
                                break;
                            case 4:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyNumberColor), selectedColor);
                                textView = numberView;
                                break;
                            case 5:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeySecondColor), selectedColor);
                                textView = secondView;
                                break;
                            case 6:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyMinuteHoursColor), selectedColor);
                                textView = minuteHoursView;
                                break;
                            case 7:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyLabelColor), selectedColor);
                                textView = labelColorView;
                                break;
                            case 8:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyDigitalClockColor), selectedColor);
                                textView = digitalClockColorView;
                                break;
                            case 9:
                                PrefManager.getInstance().putValue(getString(R.string.prefKeyDateColor), selectedColor);
                                textView = dateColorView;
                                break;
                            default:
                                return;
                        }
                        textView.setSolidColor(selectedColor);
                    }
                })
                .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Each card maps to a type code and its currently stored colour, read with the same defaults
     * as loadSettings. For example, tapping dateColorCard gives type 9 and the stored date colour.
     */
    @Override
    public void onClick(View view) {
        int type = 0;
        int color = 0;
        if (view == backgroundCard) {
            type = 1;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyBackGroundColor), ContextCompat.getColor(this, R.color.colorBackground));
        } else if (view == primaryDialCard) {
            type = 2;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyPrimaryDialColor), ContextCompat.getColor(this, R.color.colorPrimaryDial));
        } else if (view == secondaryDialCard) {
            type = 3;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeySecondaryDialColor), ContextCompat.getColor(this, R.color.colorSecondaryDial));
        } else if (view == numberCard) {
            type = 4;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyNumberColor), ContextCompat.getColor(this, R.color.colorPrimary));
        } else if (view == secondCard) {
            type = 5;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeySecondColor), ContextCompat.getColor(this, R.color.colorSecond));
        } else if (view == minuteHoursCard) {
            type = 6;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyMinuteHoursColor), ContextCompat.getColor(this, R.color.colorPrimary));
        } else if (view == labelColorCard) {
            type = 7;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyLabelColor), ContextCompat.getColor(this, R.color.colorPrimary));
        } else if (view == digitalClockColorCard) {
            type = 8;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyDigitalClockColor), ContextCompat.getColor(this, R.color.colorNumber));
        } else if (view == dateColorCard) {
            type = 9;
            color = PrefManager.getInstance().getValue(getString(R.string.prefKeyDateColor), ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            if (view == resetCard) {
                showResetDialog();
            }
            return;
        }
        showColorPicker(type, color);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Each case persists one checkbox state under its own key. Ids with no matching case are
        // ignored.
        switch (view.getId()) {
            case R.id.activity_setting_ck_show_secondhand:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyShowSecond), checked);
                break;
            // Checking 12-hour unchecks 24-hour, which fires the 24-hour case with false. That
            // case then tries to check 12-hour, which is already checked, so no further event
            // fires and the recursion ends. Both paths store true for the 12-hour key.
            case R.id.activity_setting_ck_12hr:
                hour24Check.setChecked(!checked);
                PrefManager.getInstance().putValue(getString(R.string.prefKeyis12Hr), checked);
                break;
            // The key holds the 12-hour state, so the 24-hour value is stored inverted. For
            // example, checking 24-hour stores false.
            case R.id.activity_setting_ck_24hr:
                hour12Check.setChecked(!checked);
                PrefManager.getInstance().putValue(getString(R.string.prefKeyis12Hr), !checked);
                break;
            case R.id.activity_setting_ck_speaktime:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyisSpeak), checked);
                break;
            case R.id.activity_setting_ck_show_digitalclock:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyShowDigitalClock), checked);
                break;
            case R.id.activity_setting_ck_show_date:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyShowDate), checked);
                break;
            case R.id.activity_setting_ck_interval_15minute:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyInterval15minute), checked);
                break;
            case R.id.activity_setting_ck_interval_30minute:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyInterval30minute), checked);
                break;
            case R.id.activity_setting_ck_interval_1hour:
                PrefManager.getInstance().putValue(getString(R.string.prefKeyInterval1hour), checked);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        int i = -1;
        if (((RadioButton) fontGroup.getChildAt(0)).isChecked()) {
            i = 0;
        } else if (((RadioButton) fontGroup.getChildAt(1)).isChecked()) {
            i = 1;
        } else if (((RadioButton) fontGroup.getChildAt(2)).isChecked()) {
            i = 2;
        } else if (((RadioButton) fontGroup.getChildAt(3)).isChecked()) {
            i = 3;
        } else if (((RadioButton) fontGroup.getChildAt(4)).isChecked()) {
            i = 4;
        } else if (((RadioButton) fontGroup.getChildAt(5)).isChecked()) {
            i = 5;
        }
        // i stays -1 when none of the six children is checked, for example after the check is
        // cleared. In that case the stored font is left unchanged.
        if (i != -1)
            PrefManager.getInstance().putValue(getString(R.string.prefKeyFontStyle), i);
    }

    @Override
    public void onBackPressed() {
        // This simply closes the screen. The settings need no final save here, because every
        // change was already written to the store.
        finish();
    }

    /**
     * The dialog's title feature and window attributes are set before show is called. It cannot be
     * cancelled, so only the yes or no text closes it.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_are_you_sure, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The existing window attributes are copied first so that only the width and height
        // change. The result is a dialog as wide as the screen and as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
            lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (window != null)
            window.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        CustomTextview message = (CustomTextview) dialogLayout.findViewById(R.id.dialog_warning_tvMessage);
        message.setText(getString(R.string.msw_reset));
        CustomTextview yes = (CustomTextview) dialogLayout.findViewById(R.id.dialog_warning_tvYes);
        CustomTextview no = (CustomTextview) dialogLayout.findViewById(R.id.dialog_warning_tvNo);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Purchase state and app language survive the reset
                boolean isInApp = PrefManager.getInstance().getValue(getString(R.string.prefKeyPurchase), false);
                int language = AppStationClocks.getPrefManager().getValue(getString(R.string.prefKeyAppLanguage), 0);
                PrefManager.getInstance().clear();
                // Reloading after the clear refreshes every widget from the defaults. Because the
                // listeners are still attached, this can also write those default values back into
                // the store.
                loadSettings();
                PrefManager.getInstance().putValue(getString(R.string.prefKeyPurchase), isInApp);
                PrefManager.getInstance().putValue(getString(R.string.prefKeyAppLanguage), language);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
