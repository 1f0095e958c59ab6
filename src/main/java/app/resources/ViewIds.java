/*
 * Holds 496 int constants that identify views and attribute values, declared as one contiguous run
 * from 2131361792 to 2131362287 in which each field is one greater than the one before it. Names
 * are in ascending String.compareTo order, which puts the upper-case block first and places digits
 * and capitals before underscores and lower-case letters, so a field's offset from the first value
 * equals its position in that order. Every field is a public static final int set to a literal, so
 * the Java compiler inlines each value into any class that reads it, and code compiled against
 * these values keeps the old numbers until it is recompiled.
 */
package app.resources;

/** Generated view and attribute value resource ids. */
public final class ViewIds {
  /**
   * First and lowest value of the run. Every other field equals this value plus its zero-based
   * position, so subtracting 2131361792 from any id here gives an index from 0 to 495 that can
   * address a 496-element array.
   */
  public static final int ALT = 2131361792;

  /**
   * Comes before BOTTOM_START because 'E' sorts before 'S' at the eighth character, so the two
   * differ by exactly 1.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  public static final int CIRCLE = 2131361795;

  public static final int CTRL = 2131361796;

  public static final int FLOWER = 2131361797;

  public static final int FUNCTION = 2131361798;

  public static final int META = 2131361799;

  public static final int SHIFT = 2131361800;

  public static final int SYM = 2131361801;

  public static final int TOP_END = 2131361802;

  /**
   * Last of the twelve upper-case names, at offset 11. The upper-case block ends here because
   * every capital letter sorts below every lower-case one, so the next value, 2131361804, starts
   * the lower-case names.
   */
  public static final int TOP_START = 2131361803;

  /**
   * Offset 12, so 2131361792 + 12 = 2131361804. The prefix 'accessibility_a' sorts before
   * 'accessibility_c', so this name precedes the whole custom-action series.
   */
  public static final int accessibility_action_clickable_span = 2131361804;

  /**
   * The custom-action series that begins here has 32 names, but they are in text order, not
   * numeric order. Suffix 5, for example, is 2131361832, which is 27 above suffix 0, not 5, so a
   * value cannot be found by adding the suffix to this one.
   */
  public static final int accessibility_custom_action_0 = 2131361805;

  public static final int accessibility_custom_action_1 = 2131361806;

  /**
   * Sits directly after suffix 1 because the string '10' sorts before '2', so its value is suffix
   * 1's value plus one: 2131361806 + 1.
   */
  public static final int accessibility_custom_action_10 = 2131361807;

  public static final int accessibility_custom_action_11 = 2131361808;

  public static final int accessibility_custom_action_12 = 2131361809;

  public static final int accessibility_custom_action_13 = 2131361810;

  public static final int accessibility_custom_action_14 = 2131361811;

  public static final int accessibility_custom_action_15 = 2131361812;

  public static final int accessibility_custom_action_16 = 2131361813;

  public static final int accessibility_custom_action_17 = 2131361814;

  public static final int accessibility_custom_action_18 = 2131361815;

  public static final int accessibility_custom_action_19 = 2131361816;

  /**
   * Reached only after all of suffixes 10 to 19, so it lies 12 above suffix 0 (2131361817 −
   * 2131361805).
   */
  public static final int accessibility_custom_action_2 = 2131361817;

  public static final int accessibility_custom_action_20 = 2131361818;

  public static final int accessibility_custom_action_21 = 2131361819;

  public static final int accessibility_custom_action_22 = 2131361820;

  public static final int accessibility_custom_action_23 = 2131361821;

  public static final int accessibility_custom_action_24 = 2131361822;

  public static final int accessibility_custom_action_25 = 2131361823;

  public static final int accessibility_custom_action_26 = 2131361824;

  public static final int accessibility_custom_action_27 = 2131361825;

  public static final int accessibility_custom_action_28 = 2131361826;

  public static final int accessibility_custom_action_29 = 2131361827;

  /**
   * Follows suffixes 20 to 29 for the same text-order reason, so code that walks the numeric
   * suffixes has to name each field rather than step through consecutive values.
   */
  public static final int accessibility_custom_action_3 = 2131361828;

  public static final int accessibility_custom_action_30 = 2131361829;

  public static final int accessibility_custom_action_31 = 2131361830;

  public static final int accessibility_custom_action_4 = 2131361831;

  public static final int accessibility_custom_action_5 = 2131361832;

  public static final int accessibility_custom_action_6 = 2131361833;

  public static final int accessibility_custom_action_7 = 2131361834;

  public static final int accessibility_custom_action_8 = 2131361835;

  /**
   * Last of the 32 custom-action names, 31 above suffix 0. The series therefore fills a contiguous
   * block of 32 values, even though the suffix order inside that block is not numeric.
   */
  public static final int accessibility_custom_action_9 = 2131361836;

  /**
   * Precedes action_bar because '0' (code 48) sorts before '_' (code 95). Its offset from ALT is
   * 45.
   */
  public static final int action0 = 2131361837;

  public static final int action_bar = 2131361838;

  public static final int action_bar_activity_content = 2131361839;

  public static final int action_bar_container = 2131361840;

  public static final int action_bar_root = 2131361841;

  public static final int action_bar_spinner = 2131361842;

  public static final int action_bar_subtitle = 2131361843;

  public static final int action_bar_title = 2131361844;

  public static final int action_container = 2131361845;

  public static final int action_context_bar = 2131361846;

  public static final int action_divider = 2131361847;

  public static final int action_image = 2131361848;

  /**
   * Reading any of these fields from another class does not initialize ViewIds, because Java
   * resolves a constant variable at compile time and no field access remains at run time.
   */
  public static final int action_menu_divider = 2131361849;

  public static final int action_menu_presenter = 2131361850;

  public static final int action_mode_bar = 2131361851;

  public static final int action_mode_bar_stub = 2131361852;

  public static final int action_mode_close_button = 2131361853;

  public static final int action_text = 2131361854;

  public static final int actions = 2131361855;

  public static final int activity_chooser_view_content = 2131361856;

  public static final int ad_app_icon = 2131361857;

  public static final int ad_choices_container = 2131361858;

  public static final int ad_unit = 2131361859;

  public static final int add = 2131361860;

  public static final int adjust_height = 2131361861;

  public static final int adjust_width = 2131361862;

  /**
   * Capital letters inside a name also sort by code value. 'alertTitle' precedes 'all' because 'e'
   * < 'l' at the third character, and the later capital does not move it.
   */
  public static final int alertTitle = 2131361863;

  public static final int all = 2131361864;

  public static final int always = 2131361865;

  public static final int appCompatTextView = 2131361866;

  public static final int async = 2131361867;

  public static final int auto = 2131361868;

  public static final int banner_body = 2131361869;

  public static final int banner_content_root = 2131361870;

  public static final int banner_image = 2131361871;

  public static final int banner_root = 2131361872;

  public static final int banner_title = 2131361873;

  public static final int barrier = 2131361874;

  public static final int beginning = 2131361875;

  public static final int blocking = 2131361876;

  public static final int body_scroll = 2131361877;

  public static final int bottom = 2131361878;

  public static final int bottomAppBar = 2131361879;

  public static final int browser_actions_header_text = 2131361880;

  public static final int browser_actions_menu_item_icon = 2131361881;

  public static final int browser_actions_menu_item_text = 2131361882;

  public static final int browser_actions_menu_items = 2131361883;

  public static final int browser_actions_menu_view = 2131361884;

  public static final int btnBackGroundColor = 2131361885;

  public static final int btnCancel = 2131361886;

  public static final int btnCenterHorizontal = 2131361887;

  public static final int btnCenterVertical = 2131361888;

  public static final int btnClockAlignAndSize = 2131361889;

  public static final int btnClockHandStyle = 2131361890;

  public static final int btnDateColor = 2131361891;

  public static final int btnDateFormat = 2131361892;

  public static final int btnDialerNumberColor = 2131361893;

  public static final int btnDigitalClock = 2131361894;

  public static final int btnDigitalClockColor = 2131361895;

  public static final int btnLabelColor = 2131361896;

  public static final int btnNeverAsk = 2131361897;

  public static final int btnNo = 2131361898;

  public static final int btnOk = 2131361899;

  public static final int btnPrimaryDialColor = 2131361900;

  /**
   * Precedes btnRateLater because capital 'A' (65) sorts below 'a' (97) at the fifth character.
   * Java field names are case-sensitive, so a lookup by name must use exactly this case.
   */
  public static final int btnRAteNow = 2131361901;

  public static final int btnRateLater = 2131361902;

  public static final int btnResetDefault = 2131361903;

  public static final int btnSave = 2131361904;

  public static final int btnSecondaryDialColor = 2131361905;

  public static final int btnSetAlarm = 2131361906;

  public static final int btnSetScreensaver = 2131361907;

  public static final int btnShowDate = 2131361908;

  public static final int btnShowHandMarker = 2131361909;

  public static final int btnShowSecond = 2131361910;

  public static final int btnShowTailHand = 2131361911;

  public static final int btnSpeakTime = 2131361912;

  public static final int btnSpeakTimeBetween = 2131361913;

  public static final int btnSpeakTimePeriodically = 2131361914;

  public static final int btnSure = 2131361915;

  public static final int btnYes = 2131361916;

  /**
   * Every btn name with a capital after the prefix comes before this one, since 'Y' (89) is below
   * 'c' (99). The lower-case btn names run from 2131361917 to 2131361931.
   */
  public static final int btncontactus = 2131361917;

  public static final int btneightdoller = 2131361918;

  public static final int btnfeedback = 2131361919;

  public static final int btnfordoller = 2131361920;

  public static final int btnlanguage = 2131361921;

  public static final int btnmoreapps = 2131361922;

  public static final int btnrichdoller = 2131361923;

  public static final int btnsetwallpaper = 2131361924;

  public static final int btnshare = 2131361925;

  public static final int btnsixdoller = 2131361926;

  public static final int btnsupporttodeveloper = 2131361927;

  public static final int btntendoller = 2131361928;

  public static final int btntitlelanguage = 2131361929;

  public static final int btntwodoller = 2131361930;

  public static final int btnupgradepro = 2131361931;

  /**
   * Offset 140 from ALT: 2131361792 + 140 = 2131361932.
   */
  public static final int button = 2131361932;

  public static final int buttonPanel = 2131361933;

  public static final int cancel_action = 2131361934;

  public static final int cancel_button = 2131361935;

  public static final int cardClock = 2131361936;

  public static final int card_content_root = 2131361937;

  public static final int card_root = 2131361938;

  public static final int center = 2131361939;

  public static final int center_horizontal = 2131361940;

  public static final int center_vertical = 2131361941;

  public static final int cglanguage = 2131361942;

  public static final int chains = 2131361943;

  public static final int charabic = 2131361944;

  public static final int chbangali = 2131361945;

  public static final int checkbox = 2131361946;

  public static final int checked = 2131361947;

  public static final int chenglish = 2131361948;

  public static final int chgujarati = 2131361949;

  public static final int chhindi = 2131361950;

  public static final int chip = 2131361951;

  public static final int chip_group = 2131361952;

  public static final int chpunjabi = 2131361953;

  public static final int chronometer = 2131361954;

  public static final int ckDigitalClock = 2131361955;

  public static final int ckShowDate = 2131361956;

  public static final int ckbHideSlideToUnlockLabel = 2131361957;

  /**
   * The interval series is ordered as text: 10, 15, 1hour, 20, 25, 30, 45, 50 and then 5minute.
   * 'h' follows the digits and '5m' follows '50', so the values do not rise with the number in
   * each name.
   */
  public static final int ckbInterval10minute = 2131361958;

  public static final int ckbInterval15minute = 2131361959;

  public static final int ckbInterval1hour = 2131361960;

  public static final int ckbInterval20minute = 2131361961;

  public static final int ckbInterval25minute = 2131361962;

  public static final int ckbInterval30minute = 2131361963;

  public static final int ckbInterval45minute = 2131361964;

  public static final int ckbInterval50minute = 2131361965;

  /**
   * Highest of the nine interval ids at 2131361966, although its name holds the smallest number.
   * Comparing these ids numerically says nothing about the intervals their names mention.
   */
  public static final int ckbInterval5minute = 2131361966;

  public static final int ckbShowHandMarker = 2131361967;

  public static final int ckbShowSecond = 2131361968;

  public static final int ckbShowTailHand = 2131361969;

  public static final int ckbSpeakTime = 2131361970;

  public static final int ckbSpeakTimePeriodically = 2131361971;

  /**
   * Precedes clear_text since 'S' (83) sorts below 'e' (101). For the same reason the three clStep
   * names run One, Three, Two.
   */
  public static final int clStepOne = 2131361972;

  public static final int clStepThree = 2131361973;

  public static final int clStepTwo = 2131361974;

  public static final int clear_text = 2131361975;

  public static final int clip_horizontal = 2131361976;

  public static final int clip_vertical = 2131361977;

  public static final int clock = 2131361978;

  public static final int clockSizeSeekBar = 2131361979;

  public static final int clockView = 2131361980;

  public static final int collapseActionView = 2131361981;

  public static final int collapse_button = 2131361982;

  public static final int color_indicator = 2131361983;

  public static final int confirm_button = 2131361984;

  public static final int container = 2131361985;

  public static final int content = 2131361986;

  public static final int contentPanel = 2131361987;

  public static final int contentad_body = 2131361988;

  public static final int contentad_call_to_action = 2131361989;

  public static final int contentad_headline = 2131361990;

  public static final int contentad_imagevideo = 2131361991;

  public static final int coordinator = 2131361992;

  public static final int coordinatorLayoutMain = 2131361993;

  public static final int custom = 2131361994;

  public static final int customPanel = 2131361995;

  public static final int cut = 2131361996;

  public static final int dark = 2131361997;

  public static final int date_picker_actions = 2131361998;

  public static final int decor_content_parent = 2131361999;

  public static final int default_activity_button = 2131362000;

  public static final int design_bottom_sheet = 2131362001;

  public static final int design_menu_item_action_area = 2131362002;

  public static final int design_menu_item_action_area_stub = 2131362003;

  public static final int design_menu_item_text = 2131362004;

  public static final int design_navigation_view = 2131362005;

  public static final int dialog_button = 2131362006;

  public static final int dialog_tvMessagePurchase = 2131362007;

  public static final int dialog_tvMessageRate = 2131362008;

  public static final int dimensions = 2131362009;

  public static final int direct = 2131362010;

  public static final int disableHome = 2131362011;

  public static final int dotsIndicator = 2131362012;

  public static final int dropdown_menu = 2131362013;

  public static final int edit_query = 2131362014;

  /**
   * Every value in this class is distinct and a compile-time constant, so any of these fields can
   * serve as a case label in a switch over an id, and no two labels taken from here can collide.
   */
  public static final int edtLabel = 2131362015;

  public static final int end = 2131362016;

  public static final int end_padder = 2131362017;

  public static final int enterAlways = 2131362018;

  public static final int enterAlwaysCollapsed = 2131362019;

  public static final int exitUntilCollapsed = 2131362020;

  public static final int expand_activities_button = 2131362021;

  public static final int expanded_menu = 2131362022;

  public static final int fab = 2131362023;

  public static final int fade = 2131362024;

  public static final int fbDone = 2131362025;

  public static final int fill = 2131362026;

  public static final int fill_horizontal = 2131362027;

  public static final int fill_vertical = 2131362028;

  public static final int filled = 2131362029;

  public static final int filter_chip = 2131362030;

  public static final int fitToContents = 2131362031;

  public static final int fixed = 2131362032;

  public static final int forever = 2131362033;

  public static final int frCloseAppAdview = 2131362034;

  public static final int frFbHomeBanner = 2131362035;

  public static final int frHomeBanner = 2131362036;

  /**
   * The three native frames sort One, Three, Two, so their values are 2131362037, 2131362038 and
   * 2131362039 in that order rather than by the number word in the name.
   */
  public static final int frNativeOne = 2131362037;

  public static final int frNativeThree = 2131362038;

  public static final int frNativeTwo = 2131362039;

  public static final int frResetAdview = 2131362040;

  public static final int ghost_view = 2131362041;

  public static final int ghost_view_holder = 2131362042;

  public static final int give_us_a_review_landmine_button = 2131362043;

  public static final int give_us_a_review_landmine_main_layout = 2131362044;

  public static final int give_us_a_review_landmine_text_1 = 2131362045;

  public static final int give_us_a_review_landmine_text_2 = 2131362046;

  public static final int gone = 2131362047;

  public static final int group_divider = 2131362048;

  public static final int groups = 2131362049;

  public static final int guideline = 2131362050;

  /**
   * A name that extends another by a trailing digit sorts right after it, so guideline2 is
   * guideline plus one.
   */
  public static final int guideline2 = 2131362051;

  public static final int hideable = 2131362052;

  public static final int home = 2131362053;

  public static final int homeAsUp = 2131362054;

  public static final int icon = 2131362055;

  public static final int icon_group = 2131362056;

  public static final int icon_only = 2131362057;

  public static final int ifRoom = 2131362058;

  public static final int image = 2131362059;

  public static final int image_content_root = 2131362060;

  public static final int image_preview = 2131362061;

  public static final int image_root = 2131362062;

  public static final int image_view = 2131362063;

  public static final int info = 2131362064;

  public static final int invisible = 2131362065;

  public static final int italic = 2131362066;

  public static final int item_touch_helper_previous_elevation = 2131362067;

  public static final int ivApp = 2131362068;

  public static final int ivCheck = 2131362069;

  public static final int ivClock = 2131362070;

  public static final int ivUncheck = 2131362071;

  public static final int ivdot = 2131362072;

  public static final int labeled = 2131362073;

  public static final int largeLabel = 2131362074;

  public static final int left = 2131362075;

  public static final int light = 2131362076;

  public static final int line1 = 2131362077;

  /**
   * The class declares line1 and line3 and nothing between them, so line3 is line1 plus one, not
   * plus two.
   */
  public static final int line3 = 2131362078;

  public static final int listMode = 2131362079;

  /**
   * Follows listMode because 'M' (77) sorts below '_' (95) at the fifth character.
   */
  public static final int list_item = 2131362080;

  public static final int llButton = 2131362081;

  public static final int llFontStyle = 2131362082;

  public static final int llLabel = 2131362083;

  public static final int llScreenSaverClock = 2131362084;

  public static final int llSize = 2131362085;

  public static final int llSpeakTimeFormat = 2131362086;

  public static final int llSpeakTimeInterval = 2131362087;

  public static final int llTime = 2131362088;

  /**
   * Every capitalised ll name, through llTime, comes first. llbottom and llupgradetop follow at
   * 2131362089 and 2131362090.
   */
  public static final int llbottom = 2131362089;

  public static final int llupgradetop = 2131362090;

  public static final int masked = 2131362091;

  public static final int media_actions = 2131362092;

  public static final int menusetting = 2131362093;

  public static final int message = 2131362094;

  public static final int message_body = 2131362095;

  public static final int message_title = 2131362096;

  public static final int middle = 2131362097;

  public static final int mini = 2131362098;

  /**
   * Sorts before modal_root because 'c' precedes 'r' after the shared prefix. The same rule places
   * each *_content_root name ahead of its *_root partner for the banner, card and image names,
   * though not always directly next to it.
   */
  public static final int modal_content_root = 2131362099;

  public static final int modal_root = 2131362100;

  public static final int month_grid = 2131362101;

  public static final int month_navigation_bar = 2131362102;

  public static final int month_navigation_fragment_toggle = 2131362103;

  public static final int month_navigation_next = 2131362104;

  public static final int month_navigation_previous = 2131362105;

  public static final int month_title = 2131362106;

  public static final int mtrl_calendar_day_selector_frame = 2131362107;

  public static final int mtrl_calendar_days_of_week = 2131362108;

  public static final int mtrl_calendar_frame = 2131362109;

  public static final int mtrl_calendar_main_pane = 2131362110;

  public static final int mtrl_calendar_months = 2131362111;

  public static final int mtrl_calendar_selection_frame = 2131362112;

  public static final int mtrl_calendar_text_input_frame = 2131362113;

  public static final int mtrl_calendar_year_selector_frame = 2131362114;

  public static final int mtrl_card_checked_layer_id = 2131362115;

  public static final int mtrl_child_content_container = 2131362116;

  public static final int mtrl_internal_children_alpha_tag = 2131362117;

  public static final int mtrl_picker_fullscreen = 2131362118;

  public static final int mtrl_picker_header = 2131362119;

  public static final int mtrl_picker_header_selection_text = 2131362120;

  public static final int mtrl_picker_header_title_and_selection = 2131362121;

  public static final int mtrl_picker_header_toggle = 2131362122;

  public static final int mtrl_picker_text_input_date = 2131362123;

  public static final int mtrl_picker_text_input_range_end = 2131362124;

  public static final int mtrl_picker_text_input_range_start = 2131362125;

  public static final int mtrl_picker_title_text = 2131362126;

  public static final int multiply = 2131362127;

  public static final int native_ad_body = 2131362128;

  public static final int native_ad_call_to_action = 2131362129;

  public static final int native_ad_container = 2131362130;

  public static final int native_ad_icon = 2131362131;

  public static final int native_ad_media = 2131362132;

  public static final int native_ad_social_context = 2131362133;

  public static final int native_ad_sponsored_label = 2131362134;

  /**
   * The eight native_ad names fill 2131362128 to 2131362135, sorted by the text after the shared
   * prefix.
   */
  public static final int native_ad_title = 2131362135;

  public static final int navigation_header_container = 2131362136;

  public static final int never = 2131362137;

  public static final int noScroll = 2131362138;

  public static final int none = 2131362139;

  public static final int normal = 2131362140;

  public static final int notification_background = 2131362141;

  public static final int notification_main_column = 2131362142;

  public static final int notification_main_column_container = 2131362143;

  public static final int off = 2131362144;

  public static final int on = 2131362145;

  public static final int os_bgimage_notif_bgimage = 2131362146;

  public static final int os_bgimage_notif_bgimage_align_layout = 2131362147;

  public static final int os_bgimage_notif_bgimage_right_aligned = 2131362148;

  public static final int os_bgimage_notif_body = 2131362149;

  public static final int os_bgimage_notif_title = 2131362150;

  public static final int outline = 2131362151;

  public static final int packed = 2131362152;

  public static final int parallax = 2131362153;

  public static final int parent = 2131362154;

  public static final int parentPanel = 2131362155;

  public static final int parent_matrix = 2131362156;

  public static final int password_toggle = 2131362157;

  public static final int peekHeight = 2131362158;

  public static final int percent = 2131362159;

  public static final int pin = 2131362160;

  public static final int primary_button = 2131362161;

  public static final int progress_circular = 2131362162;

  public static final int progress_horizontal = 2131362163;

  public static final int radio = 2131362164;

  /**
   * '12hr' sorts before '24hr', and both digits sort before 'S'. So rb12hr, rb24hr, rbShowOnLock
   * and rbShowOnUnLock take consecutive values starting at 2131362165.
   */
  public static final int rb12hr = 2131362165;

  public static final int rb24hr = 2131362166;

  public static final int rbShowOnLock = 2131362167;

  public static final int rbShowOnUnLock = 2131362168;

  public static final int rgFont = 2131362169;

  public static final int rgScreenSaver = 2131362170;

  public static final int rgSpeakTimeFormat = 2131362171;

  public static final int right = 2131362172;

  public static final int right_icon = 2131362173;

  public static final int right_side = 2131362174;

  public static final int rlscreen = 2131362175;

  public static final int root = 2131362176;

  public static final int rounded = 2131362177;

  public static final int save_non_transition_alpha = 2131362178;

  public static final int save_overlay_view = 2131362179;

  /**
   * Offset 388: 2131361792 + 388 = 2131362180. An index found by subtracting ALT stays in range
   * only while the run has no gaps.
   */
  public static final int sbSize = 2131362180;

  public static final int scale = 2131362181;

  public static final int screen = 2131362182;

  public static final int screenClock = 2131362183;

  public static final int scroll = 2131362184;

  public static final int scrollIndicatorDown = 2131362185;

  public static final int scrollIndicatorUp = 2131362186;

  public static final int scrollView = 2131362187;

  public static final int scrollable = 2131362188;

  /**
   * The ten search_ names take 2131362189 through 2131362198. 'bar' precedes 'button' because 'a'
   * < 'u'.
   */
  public static final int search_badge = 2131362189;

  public static final int search_bar = 2131362190;

  public static final int search_button = 2131362191;

  public static final int search_close_btn = 2131362192;

  public static final int search_edit_frame = 2131362193;

  public static final int search_go_btn = 2131362194;

  public static final int search_mag_icon = 2131362195;

  public static final int search_plate = 2131362196;

  public static final int search_src_text = 2131362197;

  public static final int search_voice_btn = 2131362198;

  public static final int secondary_button = 2131362199;

  public static final int select_dialog_listview = 2131362200;

  public static final int selected = 2131362201;

  public static final int shimmer_tv = 2131362202;

  public static final int shortcut = 2131362203;

  public static final int showCustom = 2131362204;

  public static final int showHome = 2131362205;

  public static final int showTitle = 2131362206;

  public static final int skipCollapsed = 2131362207;

  public static final int slide = 2131362208;

  public static final int smallLabel = 2131362209;

  public static final int snackbar_action = 2131362210;

  public static final int snackbar_text = 2131362211;

  public static final int snap = 2131362212;

  public static final int snapMargins = 2131362213;

  public static final int spacer = 2131362214;

  public static final int split_action_bar = 2131362215;

  public static final int spread = 2131362216;

  public static final int spread_inside = 2131362217;

  public static final int src_atop = 2131362218;

  public static final int src_in = 2131362219;

  public static final int src_over = 2131362220;

  public static final int standard = 2131362221;

  public static final int start = 2131362222;

  public static final int status_bar_latest_event_content = 2131362223;

  public static final int stretch = 2131362224;

  public static final int submenuarrow = 2131362225;

  public static final int submit_area = 2131362226;

  public static final int tabMode = 2131362227;

  /**
   * The eight tag_ names occupy 2131362228 to 2131362235. The compiler sees them as plain int like
   * every other field here, so type checking does not tell one group of ids from another.
   */
  public static final int tag_accessibility_actions = 2131362228;

  public static final int tag_accessibility_clickable_spans = 2131362229;

  public static final int tag_accessibility_heading = 2131362230;

  public static final int tag_accessibility_pane_title = 2131362231;

  public static final int tag_screen_reader_focusable = 2131362232;

  public static final int tag_transition_group = 2131362233;

  public static final int tag_unhandled_key_event_manager = 2131362234;

  public static final int tag_unhandled_key_listeners = 2131362235;

  public static final int test_checkbox_android_button_tint = 2131362236;

  public static final int test_checkbox_app_button_tint = 2131362237;

  public static final int text = 2131362238;

  /**
   * Follows text directly. The capitalised textEnd, textSpacerNoButtons, textSpacerNoTitle and
   * textStart come next, before the underscore names.
   */
  public static final int text2 = 2131362239;

  public static final int textEnd = 2131362240;

  public static final int textSpacerNoButtons = 2131362241;

  public static final int textSpacerNoTitle = 2131362242;

  public static final int textStart = 2131362243;

  public static final int text_input_end_icon = 2131362244;

  public static final int text_input_start_icon = 2131362245;

  /**
   * Sorts after text_input_start_icon, not beside text_input, because '_' (95) is below 'i' (105)
   * at the fifth character.
   */
  public static final int textinput_counter = 2131362246;

  public static final int textinput_error = 2131362247;

  public static final int textinput_helper_text = 2131362248;

  public static final int time = 2131362249;

  public static final int timeselectionview = 2131362250;

  public static final int title = 2131362251;

  public static final int titleDividerNoCustom = 2131362252;

  public static final int title_template = 2131362253;

  public static final int top = 2131362254;

  public static final int topPanel = 2131362255;

  public static final int touch_outside = 2131362256;

  public static final int transition_current_scene = 2131362257;

  public static final int transition_layout_save = 2131362258;

  public static final int transition_position = 2131362259;

  public static final int transition_scene_layoutid_cache = 2131362260;

  public static final int transition_transform = 2131362261;

  /**
   * The capitalised tv names run from here to tvStepTwo at 2131362273. tv_end_time and
   * tv_start_time follow because '_' sorts after every capital.
   */
  public static final int tvAd = 2131362262;

  public static final int tvBackgroundColor = 2131362263;

  public static final int tvDateColor = 2131362264;

  public static final int tvDateFormat = 2131362265;

  public static final int tvDialerNumberColor = 2131362266;

  public static final int tvDigitalClockColor = 2131362267;

  public static final int tvLabelColor = 2131362268;

  public static final int tvPrimaryDialColor = 2131362269;

  public static final int tvSecondaryDialColor = 2131362270;

  public static final int tvStepOne = 2131362271;

  public static final int tvStepThree = 2131362272;

  public static final int tvStepTwo = 2131362273;

  public static final int tv_end_time = 2131362274;

  public static final int tv_start_time = 2131362275;

  public static final int unchecked = 2131362276;

  public static final int uniform = 2131362277;

  public static final int unlabeled = 2131362278;

  public static final int up = 2131362279;

  public static final int useLogo = 2131362280;

  public static final int view_offset_helper = 2131362281;

  public static final int visible = 2131362282;

  /**
   * Offset 491: 2131361792 + 491 = 2131362283. Only four values lie above it.
   */
  public static final int vpClocks = 2131362283;

  public static final int wide = 2131362284;

  public static final int withText = 2131362285;

  public static final int wrap = 2131362286;

  /**
   * Last and highest value, equal to 2131361792 + 495. It stays 16121360 below Integer.MAX_VALUE
   * (2147483647), so every value is positive, and adding any offset from 0 to 495 to ALT stays
   * within int range.
   */
  public static final int wrap_content = 2131362287;
}
