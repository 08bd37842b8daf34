/*
 * Holds integer ids as public static fields, split into a block of plain int literals and a block
 * copied from the generated R class. The literal block is laid out as lettered groups with
 * numbered suffixes; its values do not follow R, so they change only when edited here. The R block
 * mixes layout ids, meant for calls such as LayoutInflater.inflate or setContentView, with
 * drawable ids, meant for calls such as ImageView.setImageResource. No field is final, so none can
 * be a switch case label and any code may reassign one.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Abstract only so it cannot be instantiated directly; every field is static and reached through
 * the class name.
 */
public abstract class DrawableIds
{
    /**
     * Each letter A to Z has five literal fields: the bare name and suffixes 0 to 3. Within one
     * suffix column the values rise with the letter, for example drawableA0 2131558516 and then
     * drawableB0 2131558517. The steps are uneven, though (drawableE0 2131558520, drawableF0
     * 2131558542), so no field can be computed from a neighbour by adding an offset.
     */
    public static int drawableA = 2131558457;

    /**
     * Every suffix-0 value lies above every bare value: the highest bare literal is drawableZ
     * 2131558487 and the lowest suffix-0 literal of this A to Z run is 2131558516.
     */
    public static int drawableA0 = 2131558516;

    public static int drawableA1 = 2131558634;

    public static int drawableA2 = 2131558696;

    public static int drawableA3 = 2131558877;

    public static int drawableB = 2131558458;

    public static int drawableB0 = 2131558517;

    public static int drawableB1 = 2131558635;

    public static int drawableB2 = 2131558697;

    public static int drawableB3 = 2131558878;

    public static int drawableC = 2131558459;

    public static int drawableC0 = 2131558518;

    public static int drawableC1 = 2131558636;

    public static int drawableC2 = 2131558698;

    public static int drawableC3 = 2131558879;

    public static int drawableD = 2131558460;

    public static int drawableD0 = 2131558519;

    public static int drawableD1 = 2131558637;

    public static int drawableD2 = 2131558699;

    public static int drawableD3 = 2131558880;

    public static int drawableE = 2131558461;

    public static int drawableE0 = 2131558520;

    public static int drawableE1 = 2131558638;

    public static int drawableE2 = 2131558700;

    public static int drawableE3 = 2131558881;

    /**
     * Here the bare column skips a value, going from drawableE 2131558461 to drawableF 2131558463.
     * The gaps are part of the fixed literals and are not filled by any field here.
     */
    public static int drawableF = 2131558463;

    public static int drawableF0 = 2131558542;

    public static int drawableF1 = 2131558639;

    public static int drawableF2 = 2131558701;

    public static int drawableF3 = 2131558882;

    public static int drawableG = 2131558464;

    public static int drawableG0 = 2131558543;

    public static int drawableG1 = 2131558640;

    public static int drawableG2 = 2131558702;

    public static int drawableG3 = 2131558883;

    public static int drawableH = 2131558465;

    public static int drawableH0 = 2131558544;

    public static int drawableH1 = 2131558644;

    public static int drawableH2 = 2131558703;

    public static int drawableH3 = 2131558884;

    public static int drawableI = 2131558468;

    public static int drawableI0 = 2131558545;

    public static int drawableI1 = 2131558646;

    public static int drawableI2 = 2131558704;

    public static int drawableI3 = 2131558885;

    public static int drawableJ = 2131558469;

    public static int drawableJ0 = 2131558546;

    public static int drawableJ1 = 2131558648;

    public static int drawableJ2 = 2131558709;

    public static int drawableJ3 = 2131558887;

    public static int drawableK = 2131558470;

    public static int drawableK0 = 2131558547;

    public static int drawableK1 = 2131558649;

    public static int drawableK2 = 2131558710;

    public static int drawableK3 = 2131558889;

    public static int drawableL = 2131558471;

    public static int drawableL0 = 2131558548;

    public static int drawableL1 = 2131558650;

    public static int drawableL2 = 2131558711;

    public static int drawableL3 = 2131558891;

    public static int drawableM = 2131558472;

    public static int drawableM0 = 2131558549;

    public static int drawableM1 = 2131558651;

    public static int drawableM2 = 2131558712;

    public static int drawableM3 = 2131558892;

    public static int drawableN = 2131558473;

    public static int drawableN0 = 2131558573;

    public static int drawableN1 = 2131558652;

    public static int drawableN2 = 2131558713;

    public static int drawableN3 = 2131558893;

    public static int drawableO = 2131558474;

    public static int drawableO0 = 2131558574;

    public static int drawableO1 = 2131558653;

    public static int drawableO2 = 2131558714;

    public static int drawableO3 = 2131558894;

    public static int drawableP = 2131558476;

    public static int drawableP0 = 2131558576;

    public static int drawableP1 = 2131558654;

    public static int drawableP2 = 2131558715;

    public static int drawableP3 = 2131558895;

    public static int drawableQ = 2131558477;

    public static int drawableQ0 = 2131558577;

    public static int drawableQ1 = 2131558655;

    public static int drawableQ2 = 2131558716;

    public static int drawableQ3 = 2131558897;

    public static int drawableR = 2131558478;

    public static int drawableR0 = 2131558578;

    public static int drawableR1 = 2131558656;

    public static int drawableR2 = 2131558717;

    public static int drawableR3 = 2131558898;

    public static int drawableS = 2131558480;

    public static int drawableS0 = 2131558579;

    public static int drawableS1 = 2131558657;

    public static int drawableS2 = 2131558718;

    public static int drawableS3 = 2131558899;

    public static int drawableT = 2131558481;

    public static int drawableT0 = 2131558580;

    public static int drawableT1 = 2131558658;

    public static int drawableT2 = 2131558719;

    public static int drawableT3 = 2131558901;

    public static int drawableU = 2131558482;

    public static int drawableU0 = 2131558581;

    public static int drawableU1 = 2131558659;

    public static int drawableU2 = 2131558720;

    public static int drawableU3 = 2131558903;

    public static int drawableV = 2131558483;

    public static int drawableV0 = 2131558582;

    public static int drawableV1 = 2131558663;

    public static int drawableV2 = 2131558722;

    public static int drawableV3 = 2131558904;

    public static int drawableW = 2131558484;

    public static int drawableW0 = 2131558583;

    public static int drawableW1 = 2131558664;

    public static int drawableW2 = 2131558723;

    public static int drawableW3 = 2131558908;

    public static int drawableX = 2131558485;

    public static int drawableX0 = 2131558584;

    public static int drawableX1 = 2131558665;

    public static int drawableX2 = 2131558724;

    public static int drawableX3 = 2131558909;

    public static int drawableY = 2131558486;

    public static int drawableY0 = 2131558585;

    public static int drawableY1 = 2131558666;

    public static int drawableY2 = 2131558726;

    public static int drawableY3 = 2131558911;

    public static int drawableZ = 2131558487;

    public static int drawableZ0 = 2131558586;

    public static int drawableZ1 = 2131558667;

    public static int drawableZ2 = 2131558728;

    public static int drawableZ3 = 2131558912;

    /**
     * Letters La to Lq carry a fifth suffix, 4, which the A to Z groups lack. Although declared
     * after A to Z, the L groups come first in value within each column. Read column by column
     * (bare, then 0, 1, 2, 3, 4), with the L groups before A to Z, the literals form one strictly
     * rising sequence. For example, drawableLz 2131558456 is followed by drawableA 2131558457, and
     * drawableZ3 2131558912 by drawableLa4 2131558914.
     */
    public static int drawableLa = 2131558428;

    public static int drawableLa0 = 2131558488;

    public static int drawableLa1 = 2131558587;

    public static int drawableLa2 = 2131558668;

    public static int drawableLa3 = 2131558729;

    public static int drawableLa4 = 2131558914;

    public static int drawableLb = 2131558429;

    public static int drawableLb0 = 2131558489;

    public static int drawableLb1 = 2131558588;

    public static int drawableLb2 = 2131558669;

    public static int drawableLb3 = 2131558730;

    public static int drawableLb4 = 2131558915;

    public static int drawableLc = 2131558430;

    public static int drawableLc0 = 2131558490;

    public static int drawableLc1 = 2131558591;

    public static int drawableLc2 = 2131558670;

    public static int drawableLc3 = 2131558732;

    public static int drawableLc4 = 2131558917;

    public static int drawableLd = 2131558431;

    public static int drawableLd0 = 2131558491;

    public static int drawableLd1 = 2131558592;

    public static int drawableLd2 = 2131558671;

    public static int drawableLd3 = 2131558733;

    public static int drawableLd4 = 2131558918;

    public static int drawableLe = 2131558432;

    public static int drawableLe0 = 2131558492;

    public static int drawableLe1 = 2131558593;

    public static int drawableLe2 = 2131558672;

    public static int drawableLe3 = 2131558734;

    public static int drawableLe4 = 2131558919;

    public static int drawableLf = 2131558433;

    public static int drawableLf0 = 2131558493;

    public static int drawableLf1 = 2131558594;

    public static int drawableLf2 = 2131558673;

    public static int drawableLf3 = 2131558735;

    public static int drawableLf4 = 2131558920;

    public static int drawableLg = 2131558434;

    public static int drawableLg0 = 2131558494;

    public static int drawableLg1 = 2131558595;

    public static int drawableLg2 = 2131558674;

    public static int drawableLg3 = 2131558736;

    public static int drawableLg4 = 2131558921;

    public static int drawableLh = 2131558437;

    public static int drawableLh0 = 2131558495;

    public static int drawableLh1 = 2131558597;

    public static int drawableLh2 = 2131558675;

    public static int drawableLh3 = 2131558737;

    public static int drawableLh4 = 2131558923;

    public static int drawableLi = 2131558438;

    public static int drawableLi0 = 2131558496;

    public static int drawableLi1 = 2131558599;

    public static int drawableLi2 = 2131558676;

    public static int drawableLi3 = 2131558739;

    public static int drawableLi4 = 2131558924;

    public static int drawableLj = 2131558439;

    public static int drawableLj0 = 2131558497;

    public static int drawableLj1 = 2131558600;

    public static int drawableLj2 = 2131558677;

    public static int drawableLj3 = 2131558740;

    public static int drawableLj4 = 2131558925;

    public static int drawableLk = 2131558440;

    public static int drawableLk0 = 2131558498;

    public static int drawableLk1 = 2131558601;

    public static int drawableLk2 = 2131558678;

    public static int drawableLk3 = 2131558741;

    public static int drawableLk4 = 2131558926;

    public static int drawableLl = 2131558441;

    public static int drawableLl0 = 2131558499;

    public static int drawableLl1 = 2131558603;

    public static int drawableLl2 = 2131558679;

    public static int drawableLl3 = 2131558742;

    public static int drawableLl4 = 2131558927;

    public static int drawableLm = 2131558442;

    public static int drawableLm0 = 2131558500;

    public static int drawableLm1 = 2131558604;

    public static int drawableLm2 = 2131558680;

    public static int drawableLm3 = 2131558743;

    public static int drawableLm4 = 2131558928;

    public static int drawableLn = 2131558443;

    public static int drawableLn0 = 2131558501;

    public static int drawableLn1 = 2131558605;

    public static int drawableLn2 = 2131558681;

    /**
     * The suffix-3 column jumps here, from drawableLm3 2131558743 to drawableLn3 2131558827, yet
     * still rises. Lookups must stay by name, since values near this jump are far apart.
     */
    public static int drawableLn3 = 2131558827;

    public static int drawableLn4 = 2131558929;

    public static int drawableLo = 2131558444;

    public static int drawableLo0 = 2131558502;

    public static int drawableLo1 = 2131558606;

    public static int drawableLo2 = 2131558682;

    public static int drawableLo3 = 2131558828;

    public static int drawableLo4 = 2131558930;

    public static int drawableLp = 2131558445;

    public static int drawableLp0 = 2131558503;

    public static int drawableLp1 = 2131558607;

    public static int drawableLp2 = 2131558683;

    public static int drawableLp3 = 2131558829;

    public static int drawableLp4 = 2131558931;

    public static int drawableLq = 2131558446;

    public static int drawableLq0 = 2131558504;

    public static int drawableLq1 = 2131558608;

    public static int drawableLq2 = 2131558684;

    public static int drawableLq3 = 2131558830;

    /**
     * drawableLq4 2131558932 is the largest literal in this class and the last of the suffix-4
     * column.
     */
    public static int drawableLq4 = 2131558932;

    /**
     * From Lr to Lz each letter stops at suffix 3, so there is no drawableLr4 through drawableLz4.
     * Code that builds field names by pattern would find nothing for those.
     */
    public static int drawableLr = 2131558447;

    public static int drawableLr0 = 2131558505;

    public static int drawableLr1 = 2131558609;

    public static int drawableLr2 = 2131558685;

    public static int drawableLr3 = 2131558845;

    public static int drawableLs = 2131558448;

    public static int drawableLs0 = 2131558506;

    public static int drawableLs1 = 2131558610;

    public static int drawableLs2 = 2131558686;

    public static int drawableLs3 = 2131558846;

    public static int drawableLt = 2131558449;

    public static int drawableLt0 = 2131558508;

    public static int drawableLt1 = 2131558611;

    public static int drawableLt2 = 2131558687;

    public static int drawableLt3 = 2131558847;

    public static int drawableLu = 2131558450;

    public static int drawableLu0 = 2131558509;

    public static int drawableLu1 = 2131558612;

    public static int drawableLu2 = 2131558688;

    public static int drawableLu3 = 2131558870;

    public static int drawableLv = 2131558451;

    public static int drawableLv0 = 2131558510;

    public static int drawableLv1 = 2131558613;

    public static int drawableLv2 = 2131558691;

    public static int drawableLv3 = 2131558871;

    public static int drawableLw = 2131558453;

    public static int drawableLw0 = 2131558511;

    public static int drawableLw1 = 2131558614;

    public static int drawableLw2 = 2131558692;

    public static int drawableLw3 = 2131558873;

    public static int drawableLx = 2131558454;

    public static int drawableLx0 = 2131558513;

    public static int drawableLx1 = 2131558616;

    public static int drawableLx2 = 2131558693;

    public static int drawableLx3 = 2131558874;

    public static int drawableLy = 2131558455;

    public static int drawableLy0 = 2131558514;

    public static int drawableLy1 = 2131558617;

    public static int drawableLy2 = 2131558694;

    public static int drawableLy3 = 2131558875;

    public static int drawableLz = 2131558456;

    public static int drawableLz0 = 2131558515;

    public static int drawableLz1 = 2131558618;

    public static int drawableLz2 = 2131558695;

    public static int drawableLz3 = 2131558876;

    /**
     * From here each field copies an R constant when the class is initialised. Callers refer to
     * these fields rather than to R, so renaming a layout or drawable resource breaks compilation
     * only in this file. Layout ids go to inflate or setContentView, and drawable ids go to image
     * or background setters.
     */
    public static int actionPanel = R.layout.action_panel;

    /**
     * These three, and the list, placeholder and icon fields that follow, are R.drawable ids among
     * layout neighbours. They must be passed where a drawable is expected, not to inflate.
     */
    public static int albumGridBackgroundDefault = R.drawable.album_grid_background_default;

    public static int albumGridCoverDefault = R.drawable.album_grid_cover_default;

    public static int albumGridPlaceholder = R.drawable.album_grid_placeholder;

    public static int albumItemLayout = R.layout.album_item_layout;

    /**
     * This is the list counterpart of albumGridCoverDefault: a separate drawable id, and nothing
     * here ties the grid and list variants together.
     */
    public static int albumListCoverDefault = R.drawable.album_list_cover_default;

    public static int albumListPlaceholder = R.drawable.album_list_placeholder;

    public static int albumPickerItem = R.layout.album_picker_item;

    /**
     * Another drawable id, distinct from both placeholder drawables above.
     */
    public static int albumPlaceholderIcon = R.drawable.album_placeholder_icon;

    public static int apkListItem = R.layout.apk_list_item;

    public static int appBar = R.layout.app_bar;

    public static int appDataListItem = R.layout.app_data_list_item;

    public static int backup = R.layout.backup;

    public static int backupProgressLayout = R.layout.backup_progress_layout;

    public static int bottomOptionsList = R.layout.bottom_options_list;

    public static int browserLayout = R.layout.browser_layout;

    public static int buttonList = R.layout.button_list;

    public static int button_text = R.layout.button_text;

    public static int cacheItem = R.layout.cache_item;

    public static int checkableItem = R.layout.checkable_item;

    /**
     * A drawable id between layout ids; the same caution about passing it only where a drawable is
     * expected applies.
     */
    public static int closeIcon = R.drawable.close_icon;

    /**
     * cloudBackup and cloudNoBackup are two separate drawable ids. They carry no state, so
     * whichever code shows them decides which one to use.
     */
    public static int cloudBackup = R.drawable.cloud_backup;

    public static int cloudNoBackup = R.drawable.cloud_no_backup;

    public static int colorPicker = R.layout.color_picker;

    public static int containerToolbar = R.layout.container_toolbar;

    public static int coordinatorRecycler = R.layout.coordinator_recycler;

    public static int crop_motion = R.layout.crop_motion;

    /**
     * defaultArt and defaultSkinBackground are both drawables; they are not layouts despite
     * sitting in this mixed block.
     */
    public static int defaultArt = R.drawable.default_art;

    public static int defaultSkinBackground = R.drawable.default_skin_background;

    public static int detailCard = R.layout.detail_card;

    public static int detailLayout = R.layout.detail_layout;

    public static int detailScreen = R.layout.detail_screen;

    public static int detailsList = R.layout.details_list;

    /**
     * The hollow and filled circle entries are two distinct drawable ids. A caller switches
     * between them by choosing the field, since neither holds a colour of its own here.
     */
    public static int drawCircleHollowWithColor = R.drawable.draw_circle_hollow_with_color;

    public static int drawCircleWithColor = R.drawable.draw_circle_with_color;

    public static int dual_button = R.layout.dual_button;

    public static int editInputLayout = R.layout.edit_input_layout;

    public static int edit_form = R.layout.edit_form;

    public static int emptyState = R.layout.empty_state;

    public static int fingerprintLock = R.layout.fingerprint_lock;

    /**
     * Four drawables numbered 1 to 4. StringIds has floatingMenuSubtitleType1,
     * floatingMenuSubtitleType4 and subtitle arguments for types 2 and 3 with matching numbers.
     * Nothing in these files maps a number to a field, so a caller picking by type must map it
     * itself.
     */
    public static int floatingMenuIconType1 = R.drawable.floating_menu_icon_type1;

    public static int floatingMenuIconType2 = R.drawable.floating_menu_icon_type2;

    public static int floatingMenuIconType3 = R.drawable.floating_menu_icon_type3;

    public static int floatingMenuIconType4 = R.drawable.floating_menu_icon_type4;

    public static int fourText = R.layout.four_text;

    public static int frameContainer = R.layout.frame_container;

    public static int galleryLayout = R.layout.gallery_layout;

    public static int groupChildItem = R.layout.group_child_item;

    public static int groupHeaderItem = R.layout.group_header_item;

    public static int historyPopup = R.layout.history_popup;

    /**
     * ic_checked and ic_unchecked are separate drawable ids; the checked state lives with the
     * caller, which chooses between the two fields.
     */
    public static int ic_checked = R.drawable.ic_checked;

    public static int ic_unchecked = R.drawable.ic_unchecked;

    public static int imageButtonPair = R.layout.image_button_pair;

    public static int imagePreview = R.layout.image_preview;

    public static int imageRow = R.layout.image_row;

    public static int imageText = R.layout.image_text;

    public static int includedContent = R.layout.included_content;

    public static int infoPanel = R.layout.info_panel;

    public static int infoPanelLayout = R.layout.info_panel_layout;

    public static int inputForm = R.layout.input_form;

    public static int itemDetail = R.layout.item_detail;

    public static int itemKindVideo = R.layout.item_kind_video;

    public static int item_language = R.layout.item_language;

    public static int listItemLayout = R.layout.list_item_layout;

    public static int listLayout = R.layout.list_layout;

    public static int listScreen = R.layout.list_screen;

    public static int listWithHeader = R.layout.list_with_header;

    public static int listWithTitle = R.layout.list_with_title;

    public static int loadingList = R.layout.loading_list;

    public static int loadingToolbar = R.layout.loading_toolbar;

    public static int lockKeypad = R.layout.lock_keypad;

    public static int lockScreenLayout = R.layout.lock_screen_layout;

    public static int mainCoordinator = R.layout.main_coordinator;

    public static int mainDrawer = R.layout.main_drawer;

    public static int mainList = R.layout.main_list;

    public static int mainPager = R.layout.main_pager;

    public static int mainScreen = R.layout.main_screen;

    public static int main_menu = R.layout.main_menu;

    public static int mediaCompactItem = R.layout.media_compact_item;

    public static int mediaDetailItem = R.layout.media_detail_item;

    public static int mediaGridItem = R.layout.media_grid_item;

    public static int mediaItemLayout = R.layout.media_item_layout;

    public static int mediaThumbItem = R.layout.media_thumb_item;

    public static int mediaViewer = R.layout.media_viewer;

    public static int moreMenuPopup = R.layout.more_menu_popup;

    public static int motionPanel = R.layout.motion_panel;

    public static int nestedScrollToolbar = R.layout.nested_scroll_toolbar;

    /**
     * nextIcon, playIcon, previousIcon and stopIcon are drawable ids scattered in alphabetical
     * order among layouts; each is used only where a drawable is expected.
     */
    public static int nextIcon = R.drawable.next_icon;

    public static int numberLock = R.layout.number_lock;

    public static int numberLockLayout = R.layout.number_lock_layout;

    public static int playIcon = R.drawable.play_icon;

    public static int playerControls = R.layout.player_controls;

    public static int playerScreen = R.layout.player_screen;

    public static int playlistItem = R.layout.playlist_item;

    public static int popupMore = R.layout.popup_more;

    public static int previousIcon = R.drawable.previous_icon;

    public static int proScreen = R.layout.pro_screen;

    public static int progressItem = R.layout.progress_item;

    public static int progressToolbar = R.layout.progress_toolbar;

    public static int radioGroup = R.layout.radio_group;

    public static int radioOptions = R.layout.radio_options;

    public static int radioSettingsLayout = R.layout.radio_settings_layout;

    public static int recyclerContainer = R.layout.recycler_container;

    public static int recyclerList = R.layout.recycler_list;

    public static int recyclerText = R.layout.recycler_text;

    public static int recycler_toolbar = R.layout.recycler_toolbar;

    public static int scrollScreen = R.layout.scroll_screen;

    public static int scrollableScreen = R.layout.scrollable_screen;

    public static int secdoorHome = R.layout.secdoor_home;

    public static int secdoorSettings = R.layout.secdoor_settings;

    public static int secdoor_logo = R.layout.secdoor_logo;

    public static int selectableItem = R.layout.selectable_item;

    /**
     * StringIds also has a field named settings, holding R.string.settings. This one is a layout
     * id, so a static import of both would clash, and qualified names keep them apart.
     */
    public static int settings = R.layout.settings;

    public static int settingsGroupLayout = R.layout.settings_group_layout;

    public static int settingsScreen = R.layout.settings_screen;

    public static int six_text = R.layout.six_text;

    /**
     * A drawable id; it is the last drawable in this class, and the remaining fields are all
     * layouts.
     */
    public static int stopIcon = R.drawable.stop_icon;

    public static int summaryText = R.layout.summary_text;

    public static int switchSettingsLayout = R.layout.switch_settings_layout;

    public static int switch_setting = R.layout.switch_setting;

    public static int textEntry = R.layout.text_entry;

    public static int textEntryDialog = R.layout.text_entry_dialog;

    public static int textList = R.layout.text_list;

    public static int threeButton = R.layout.three_button;

    public static int threeText = R.layout.three_text;

    public static int toolbarFrame = R.layout.toolbar_frame;

    public static int toolbarFrameLayout = R.layout.toolbar_frame_layout;

    public static int toolbarRecycler = R.layout.toolbar_recycler;

    public static int toolbarScroll = R.layout.toolbar_scroll;

    public static int trashLayout = R.layout.trash_layout;

    public static int trashList = R.layout.trash_list;

    public static int twoTextItem = R.layout.two_text_item;

    public static int two_text = R.layout.two_text;

    public static int vaultList = R.layout.vault_list;

    public static int videoPlayer = R.layout.video_player;

    /**
     * The last field. Adding a layout or drawable here needs only a new R reference, with no
     * change to the literal block above.
     */
    public static int viewerBarLayout = R.layout.viewer_bar_layout;
}
