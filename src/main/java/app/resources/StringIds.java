/*
 * Holds integer string ids as public static fields, in a block of plain int literals followed by a
 * block copied from the generated R class. Only the id is stored, and the text is resolved when a
 * caller passes it to a lookup such as Context.getString. The text therefore follows the locale in
 * force at that call, while a string cached earlier does not. No field is final, so none can be a
 * switch case label and any code may reassign one.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Abstract only so it cannot be instantiated directly; all access is static.
 */
public abstract class StringIds
{
    /**
     * Letters A to N each have six literal fields: the bare name and suffixes 0 to 4. Within a
     * column the values rise with the letter, for example stringA0 2131951924 and stringB0
     * 2131951926, but the steps vary. No id can be computed from a neighbour.
     */
    public static int stringA = 2131951752;

    public static int stringA0 = 2131951924;

    public static int stringA1 = 2131952136;

    public static int stringA2 = 2131952393;

    public static int stringA3 = 2131952547;

    public static int stringA4 = 2131952685;

    public static int stringB = 2131951756;

    public static int stringB0 = 2131951926;

    public static int stringB1 = 2131952139;

    public static int stringB2 = 2131952394;

    public static int stringB3 = 2131952548;

    public static int stringB4 = 2131952687;

    public static int stringC = 2131951757;

    public static int stringC0 = 2131951927;

    public static int stringC1 = 2131952149;

    public static int stringC2 = 2131952396;

    public static int stringC3 = 2131952549;

    public static int stringC4 = 2131952691;

    public static int stringD = 2131951758;

    public static int stringD0 = 2131951928;

    public static int stringD1 = 2131952159;

    public static int stringD2 = 2131952407;

    public static int stringD3 = 2131952550;

    public static int stringD4 = 2131952693;

    public static int stringE = 2131951759;

    public static int stringE0 = 2131951930;

    public static int stringE1 = 2131952160;

    public static int stringE2 = 2131952408;

    public static int stringE3 = 2131952551;

    public static int stringE4 = 2131952703;

    public static int stringF = 2131951760;

    public static int stringF0 = 2131951931;

    public static int stringF1 = 2131952162;

    public static int stringF2 = 2131952411;

    public static int stringF3 = 2131952552;

    public static int stringF4 = 2131952704;

    public static int stringG = 2131951763;

    public static int stringG0 = 2131951934;

    public static int stringG1 = 2131952163;

    public static int stringG2 = 2131952417;

    public static int stringG3 = 2131952553;

    public static int stringG4 = 2131952711;

    /**
     * The bare column jumps here, from stringG 2131951763 to stringH 2131951778, and still rises.
     */
    public static int stringH = 2131951778;

    public static int stringH0 = 2131951935;

    public static int stringH1 = 2131952165;

    public static int stringH2 = 2131952418;

    public static int stringH3 = 2131952554;

    public static int stringH4 = 2131952715;

    public static int stringI = 2131951780;

    public static int stringI0 = 2131951936;

    public static int stringI1 = 2131952169;

    public static int stringI2 = 2131952425;

    public static int stringI3 = 2131952555;

    public static int stringI4 = 2131952717;

    public static int stringJ = 2131951781;

    public static int stringJ0 = 2131951937;

    public static int stringJ1 = 2131952170;

    public static int stringJ2 = 2131952426;

    public static int stringJ3 = 2131952556;

    public static int stringJ4 = 2131952722;

    public static int stringK = 2131951783;

    public static int stringK0 = 2131951938;

    public static int stringK1 = 2131952171;

    public static int stringK2 = 2131952427;

    public static int stringK3 = 2131952557;

    public static int stringK4 = 2131952726;

    public static int stringL = 2131951788;

    public static int stringL0 = 2131951939;

    public static int stringL1 = 2131952175;

    public static int stringL2 = 2131952428;

    public static int stringL3 = 2131952558;

    public static int stringL4 = 2131952727;

    public static int stringM = 2131951790;

    public static int stringM0 = 2131951940;

    public static int stringM1 = 2131952176;

    public static int stringM2 = 2131952429;

    public static int stringM3 = 2131952559;

    public static int stringM4 = 2131952728;

    public static int stringN = 2131951797;

    public static int stringN0 = 2131951941;

    public static int stringN1 = 2131952178;

    public static int stringN2 = 2131952430;

    public static int stringN3 = 2131952560;

    /**
     * stringN4 2131952731 is the largest literal in this class and ends the suffix-4 column.
     */
    public static int stringN4 = 2131952731;

    /**
     * Letters O to Z stop at suffix 3: there is no stringO4 through stringZ4, so code forming
     * names by pattern finds nothing for them.
     */
    public static int stringO = 2131951798;

    public static int stringO0 = 2131951942;

    public static int stringO1 = 2131952184;

    public static int stringO2 = 2131952431;

    public static int stringO3 = 2131952561;

    public static int stringP = 2131951800;

    public static int stringP0 = 2131951943;

    public static int stringP1 = 2131952185;

    public static int stringP2 = 2131952432;

    public static int stringP3 = 2131952562;

    public static int stringQ = 2131951821;

    public static int stringQ0 = 2131951944;

    public static int stringQ1 = 2131952189;

    public static int stringQ2 = 2131952433;

    /**
     * The suffix-3 column jumps from stringP3 2131952562 to stringQ3 2131952575 and then to
     * stringR3 2131952591; the order still rises.
     */
    public static int stringQ3 = 2131952575;

    public static int stringR = 2131951822;

    public static int stringR0 = 2131951945;

    public static int stringR1 = 2131952190;

    public static int stringR2 = 2131952435;

    public static int stringR3 = 2131952591;

    public static int stringS = 2131951825;

    public static int stringS0 = 2131951949;

    public static int stringS1 = 2131952191;

    public static int stringS2 = 2131952441;

    public static int stringS3 = 2131952592;

    public static int stringT = 2131951829;

    public static int stringT0 = 2131951951;

    public static int stringT1 = 2131952192;

    public static int stringT2 = 2131952442;

    public static int stringT3 = 2131952595;

    public static int stringU = 2131951830;

    public static int stringU0 = 2131951952;

    public static int stringU1 = 2131952194;

    public static int stringU2 = 2131952444;

    public static int stringU3 = 2131952596;

    public static int stringV = 2131951834;

    public static int stringV0 = 2131951953;

    public static int stringV1 = 2131952196;

    public static int stringV2 = 2131952445;

    public static int stringV3 = 2131952598;

    public static int stringW = 2131951835;

    public static int stringW0 = 2131951954;

    public static int stringW1 = 2131952199;

    public static int stringW2 = 2131952446;

    public static int stringW3 = 2131952602;

    public static int stringX = 2131951839;

    public static int stringX0 = 2131951955;

    public static int stringX1 = 2131952206;

    public static int stringX2 = 2131952448;

    public static int stringX3 = 2131952604;

    public static int stringY = 2131951843;

    public static int stringY0 = 2131951956;

    public static int stringY1 = 2131952213;

    public static int stringY2 = 2131952449;

    public static int stringY3 = 2131952605;

    public static int stringZ = 2131951844;

    public static int stringZ0 = 2131951958;

    public static int stringZ1 = 2131952214;

    public static int stringZ2 = 2131952450;

    public static int stringZ3 = 2131952606;

    /**
     * Letters La to Lz each have all six fields, bare and suffixes 0 to 4. Within each column the
     * L groups come before A to Z in value. Read that way, column by column with L first, the
     * literals form one strictly rising sequence. For example, stringLz 2131951750 is followed by
     * stringA 2131951752, and stringZ3 2131952606 by stringLa4 2131952607.
     */
    public static int stringLa = 2131951646;

    public static int stringLa0 = 2131951850;

    public static int stringLa1 = 2131951959;

    public static int stringLa2 = 2131952215;

    public static int stringLa3 = 2131952451;

    public static int stringLa4 = 2131952607;

    public static int stringLb = 2131951650;

    public static int stringLb0 = 2131951852;

    public static int stringLb1 = 2131951960;

    public static int stringLb2 = 2131952216;

    public static int stringLb3 = 2131952455;

    public static int stringLb4 = 2131952608;

    public static int stringLc = 2131951651;

    public static int stringLc0 = 2131951854;

    public static int stringLc1 = 2131951968;

    public static int stringLc2 = 2131952217;

    public static int stringLc3 = 2131952461;

    public static int stringLc4 = 2131952609;

    public static int stringLd = 2131951652;

    public static int stringLd0 = 2131951855;

    public static int stringLd1 = 2131951969;

    public static int stringLd2 = 2131952218;

    public static int stringLd3 = 2131952462;

    public static int stringLd4 = 2131952611;

    public static int stringLe = 2131951653;

    public static int stringLe0 = 2131951856;

    public static int stringLe1 = 2131951970;

    /**
     * The suffix-2 column jumps from stringLd2 2131952218 to stringLe2 2131952238 here, still
     * rising.
     */
    public static int stringLe2 = 2131952238;

    public static int stringLe3 = 2131952464;

    public static int stringLe4 = 2131952612;

    public static int stringLf = 2131951655;

    public static int stringLf0 = 2131951857;

    public static int stringLf1 = 2131951993;

    public static int stringLf2 = 2131952240;

    public static int stringLf3 = 2131952465;

    public static int stringLf4 = 2131952613;

    public static int stringLg = 2131951656;

    public static int stringLg0 = 2131951858;

    public static int stringLg1 = 2131951995;

    public static int stringLg2 = 2131952241;

    public static int stringLg3 = 2131952469;

    public static int stringLg4 = 2131952615;

    public static int stringLh = 2131951659;

    public static int stringLh0 = 2131951859;

    public static int stringLh1 = 2131951996;

    public static int stringLh2 = 2131952275;

    public static int stringLh3 = 2131952471;

    public static int stringLh4 = 2131952620;

    public static int stringLi = 2131951661;

    public static int stringLi0 = 2131951860;

    public static int stringLi1 = 2131951997;

    public static int stringLi2 = 2131952276;

    public static int stringLi3 = 2131952473;

    public static int stringLi4 = 2131952621;

    public static int stringLj = 2131951664;

    public static int stringLj0 = 2131951862;

    public static int stringLj1 = 2131951998;

    public static int stringLj2 = 2131952277;

    public static int stringLj3 = 2131952474;

    public static int stringLj4 = 2131952622;

    public static int stringLk = 2131951665;

    public static int stringLk0 = 2131951863;

    public static int stringLk1 = 2131951999;

    public static int stringLk2 = 2131952279;

    public static int stringLk3 = 2131952475;

    public static int stringLk4 = 2131952626;

    public static int stringLl = 2131951666;

    public static int stringLl0 = 2131951865;

    public static int stringLl1 = 2131952003;

    public static int stringLl2 = 2131952281;

    public static int stringLl3 = 2131952476;

    public static int stringLl4 = 2131952628;

    public static int stringLm = 2131951669;

    public static int stringLm0 = 2131951869;

    public static int stringLm1 = 2131952004;

    public static int stringLm2 = 2131952282;

    public static int stringLm3 = 2131952478;

    public static int stringLm4 = 2131952629;

    public static int stringLn = 2131951683;

    public static int stringLn0 = 2131951872;

    public static int stringLn1 = 2131952010;

    /**
     * A further jump in suffix 2, from stringLm2 2131952282 to stringLn2 2131952357.
     */
    public static int stringLn2 = 2131952357;

    public static int stringLn3 = 2131952490;

    public static int stringLn4 = 2131952634;

    public static int stringLo = 2131951684;

    public static int stringLo0 = 2131951873;

    public static int stringLo1 = 2131952011;

    public static int stringLo2 = 2131952359;

    public static int stringLo3 = 2131952492;

    public static int stringLo4 = 2131952641;

    public static int stringLp = 2131951689;

    public static int stringLp0 = 2131951875;

    public static int stringLp1 = 2131952016;

    public static int stringLp2 = 2131952361;

    public static int stringLp3 = 2131952495;

    public static int stringLp4 = 2131952645;

    public static int stringLq = 2131951690;

    public static int stringLq0 = 2131951876;

    public static int stringLq1 = 2131952017;

    public static int stringLq2 = 2131952363;

    public static int stringLq3 = 2131952496;

    public static int stringLq4 = 2131952653;

    public static int stringLr = 2131951691;

    public static int stringLr0 = 2131951880;

    public static int stringLr1 = 2131952018;

    public static int stringLr2 = 2131952372;

    public static int stringLr3 = 2131952500;

    public static int stringLr4 = 2131952654;

    public static int stringLs = 2131951692;

    public static int stringLs0 = 2131951904;

    public static int stringLs1 = 2131952019;

    public static int stringLs2 = 2131952374;

    public static int stringLs3 = 2131952504;

    public static int stringLs4 = 2131952661;

    public static int stringLt = 2131951699;

    public static int stringLt0 = 2131951908;

    public static int stringLt1 = 2131952021;

    public static int stringLt2 = 2131952376;

    public static int stringLt3 = 2131952505;

    public static int stringLt4 = 2131952662;

    public static int stringLu = 2131951701;

    public static int stringLu0 = 2131951910;

    public static int stringLu1 = 2131952043;

    public static int stringLu2 = 2131952385;

    public static int stringLu3 = 2131952514;

    public static int stringLu4 = 2131952663;

    /**
     * stringLv is a literal and is unrelated to stringLv_0 further down, which comes from R; the
     * two names differ only by the underscore suffix.
     */
    public static int stringLv = 2131951703;

    public static int stringLv0 = 2131951911;

    public static int stringLv1 = 2131952083;

    public static int stringLv2 = 2131952386;

    public static int stringLv3 = 2131952534;

    public static int stringLv4 = 2131952673;

    public static int stringLw = 2131951707;

    public static int stringLw0 = 2131951912;

    public static int stringLw1 = 2131952095;

    public static int stringLw2 = 2131952387;

    public static int stringLw3 = 2131952543;

    public static int stringLw4 = 2131952676;

    public static int stringLx = 2131951720;

    public static int stringLx0 = 2131951913;

    public static int stringLx1 = 2131952110;

    public static int stringLx2 = 2131952390;

    public static int stringLx3 = 2131952544;

    public static int stringLx4 = 2131952679;

    public static int stringLy = 2131951728;

    public static int stringLy0 = 2131951916;

    public static int stringLy1 = 2131952125;

    public static int stringLy2 = 2131952391;

    public static int stringLy3 = 2131952545;

    public static int stringLy4 = 2131952680;

    public static int stringLz = 2131951750;

    public static int stringLz0 = 2131951921;

    public static int stringLz1 = 2131952127;

    public static int stringLz2 = 2131952392;

    public static int stringLz3 = 2131952546;

    public static int stringLz4 = 2131952684;

    /**
     * From here each field copies an R.string constant when the class is initialised, so callers
     * use these names instead of R directly. Renaming a string resource breaks compilation in this
     * file only. Where a resource holds format placeholders, getString(id, args) fills them, while
     * getString(id) returns them unfilled.
     */
    public static int accessMessage = R.string.access_message;

    public static int accessName = R.string.access_name;

    /**
     * The account fields are five separate ids with no link between them here; each caller picks
     * the one it needs.
     */
    public static int accountLabelFormat = R.string.account_label_format;

    public static int accountNameAlternate = R.string.account_name_alternate;

    public static int accountNameDefault = R.string.account_name_default;

    public static int accountPromptFormat = R.string.account_prompt_format;

    public static int accountRejected = R.string.account_rejected;

    public static int albumNotEmpty = R.string.album_not_empty;

    public static int alertNoticeMessage = R.string.alert_notice_message;

    public static int alertNoticeTitle = R.string.alert_notice_title;

    public static int alternateConfirmButton = R.string.alternate_confirm_button;

    public static int alternateConfirmMessage = R.string.alternate_confirm_message;

    public static int apkCountFormat = R.string.apk_count_format;

    public static int apkEmpty = R.string.apk_empty;

    public static int appDataCountFormat = R.string.app_data_count_format;

    public static int appDataEmpty = R.string.app_data_empty;

    public static int attemptsLockedMessage = R.string.attempts_locked_message;

    /**
     * autoPlayOff and autoPlayOn are a pair of separate ids that carry no state. The caller picks
     * one from its own flag, as with the other on/off pairs in this class.
     */
    public static int autoPlayOff = R.string.auto_play_off;

    public static int autoPlayOn = R.string.auto_play_on;

    public static int backupCompleted = R.string.backup_completed;

    public static int backupTip = R.string.backup_tip;

    public static int bookmarkAddedToast = R.string.bookmark_added_toast;

    public static int cancelableConfirmMessage = R.string.cancelable_confirm_message;

    /**
     * Seven category ids, Autumn to Universe, in field-name order. None is linked to the twelve
     * topic ids near the end of the class.
     */
    public static int categoryAutumn = R.string.category_autumn;

    public static int categoryBeautyGirl = R.string.category_beauty_girl;

    public static int categoryRainbow = R.string.category_rainbow;

    public static int categoryScenery = R.string.category_scenery;

    public static int categorySky = R.string.category_sky;

    public static int categorySpring = R.string.category_spring;

    public static int categoryUniverse = R.string.category_universe;

    public static int checking_restore = R.string.checking_restore;

    /**
     * The clean group and item fields pair a size id with a title id for each level; they are
     * independent values that happen to be declared side by side.
     */
    public static int cleanGroupSize = R.string.clean_group_size;

    public static int cleanGroupTitle = R.string.clean_group_title;

    public static int cleanItemsSize = R.string.clean_items_size;

    public static int cleanItemsTitle = R.string.clean_items_title;

    public static int cleanListTitle = R.string.clean_list_title;

    public static int cleanSizeFormat = R.string.clean_size_format;

    public static int cloudDownloading = R.string.cloud_downloading;

    public static int cloudStorage = R.string.cloud_storage;

    public static int cloudSyncing = R.string.cloud_syncing;

    public static int cloud_sync = R.string.cloud_sync;

    /**
     * cloud_sync_off_desc and cloud_sync_on_desc are another off/on pair, next to cloud_sync
     * itself; all three are distinct ids.
     */
    public static int cloud_sync_off_desc = R.string.cloud_sync_off_desc;

    public static int cloud_sync_on_desc = R.string.cloud_sync_on_desc;

    public static int completed = R.string.completed;

    public static int completedFormat = R.string.completed_format;

    public static int confirmAltMessage = R.string.confirm_alt_message;

    public static int confirmButton = R.string.confirm_button;

    /**
     * The confirm pattern and confirm PIN fields come as hint and prompt ids for each lock kind,
     * four distinct values in all.
     */
    public static int confirmPatternHint = R.string.confirm_pattern_hint;

    public static int confirmPatternPrompt = R.string.confirm_pattern_prompt;

    public static int confirmPinHint = R.string.confirm_pin_hint;

    public static int confirmPinPrompt = R.string.confirm_pin_prompt;

    public static int copySuccess = R.string.copy_success;

    public static int countDialogMessage = R.string.count_dialog_message;

    public static int countDialogTitle = R.string.count_dialog_title;

    public static int countMessageFormat = R.string.count_message_format;

    public static int countPromptMessage = R.string.count_prompt_message;

    public static int countPromptTitle = R.string.count_prompt_title;

    public static int currentPlan = R.string.current_plan;

    public static int darkModeLabel = R.string.dark_mode_label;

    public static int defaultAlbumName = R.string.default_album_name;

    public static int defaultAlbumNamePrimary = R.string.default_album_name_primary;

    public static int defaultAlbumNameSecondary = R.string.default_album_name_secondary;

    public static int defaultPromptMessage = R.string.default_prompt_message;

    public static int defaultPromptTitle = R.string.default_prompt_title;

    public static int defaultSubtitle = R.string.default_subtitle;

    public static int defaultTitle = R.string.default_title;

    public static int defaultUserName = R.string.default_user_name;

    public static int defaultVipName = R.string.default_vip_name;

    public static int deleteConfirm = R.string.delete_confirm;

    public static int deleteConfirmMessage = R.string.delete_confirm_message;

    public static int deleteConfirmTitle = R.string.delete_confirm_title;

    public static int deleteDoneMessage = R.string.delete_done_message;

    public static int deleteDoneTitle = R.string.delete_done_title;

    public static int deleteSuccessDesc = R.string.delete_success_desc;

    public static int deleteSuccessTitle = R.string.delete_success_title;

    public static int deleteWarningMessage = R.string.delete_warning_message;

    public static int deleteWarningTitle = R.string.delete_warning_title;

    public static int deletedDescFormat = R.string.deleted_desc_format;

    public static int deletedTitle = R.string.deleted_title;

    /**
     * The disabled and enabled description fields are two distinct ids; choosing between them
     * depends on a flag held by the caller.
     */
    public static int descDisabledFormat = R.string.desc_disabled_format;

    public static int descEnabledFormat = R.string.desc_enabled_format;

    public static int detailsEmptyArg = R.string.details_empty_arg;

    public static int detailsEmptyFormat = R.string.details_empty_format;

    public static int deviceAdminExplanation = R.string.device_admin_explanation;

    public static int deviceAdminExplanationExtra = R.string.device_admin_explanation_extra;

    public static int dismissableConfirmMessage = R.string.dismissable_confirm_message;

    public static int dismissableConfirmNegative = R.string.dismissable_confirm_negative;

    public static int dismissableConfirmPositive = R.string.dismissable_confirm_positive;

    public static int dismissableConfirmTitle = R.string.dismissable_confirm_title;

    public static int doPositiveConfirmButton = R.string.do_positive_confirm_button;

    public static int doPositiveConfirmMessage = R.string.do_positive_confirm_message;

    public static int doPositiveConfirmTitle = R.string.do_positive_confirm_title;

    public static int downloadCountFormat = R.string.download_count_format;

    public static int downloadFailed = R.string.download_failed;

    public static int downloadQueued = R.string.download_queued;

    public static int download_started = R.string.download_started;

    public static int downloadedSizeFormat = R.string.downloaded_size_format;

    public static int drawPatternPrompt = R.string.draw_pattern_prompt;

    public static int emptyVideosDesc = R.string.empty_videos_desc;

    public static int enterPinPrompt = R.string.enter_pin_prompt;

    public static int errorNoticeMessage = R.string.error_notice_message;

    public static int errorNoticeTitle = R.string.error_notice_title;

    public static int exitHint = R.string.exit_hint;

    public static int fileNotFound = R.string.file_not_found;

    public static int filenameConfirmMessage = R.string.filename_confirm_message;

    public static int filenameConfirmTitle = R.string.filename_confirm_title;

    public static int fingerprintLabel = R.string.fingerprint_label;

    /**
     * firstGroupTitle, secondGroupTitle, thirdGroupTitle and fourthGroupTitle are scattered
     * alphabetically across the class. They are four separate ids, and their order on screen is
     * set by whichever code reads them, not by their position here.
     */
    public static int firstGroupTitle = R.string.first_group_title;

    /**
     * Part of the numbered floating-menu set: subtitle entries exist for types 1 and 4 and
     * argument entries for types 2 and 3, alongside a general format id and two title ids.
     * DrawableIds holds the icons for types 1 to 4.
     */
    public static int floatingMenuSubtitleArgType2 = R.string.floating_menu_subtitle_arg_type2;

    public static int floatingMenuSubtitleArgType3 = R.string.floating_menu_subtitle_arg_type3;

    public static int floatingMenuSubtitleFormat = R.string.floating_menu_subtitle_format;

    public static int floatingMenuSubtitleType1 = R.string.floating_menu_subtitle_type1;

    public static int floatingMenuSubtitleType4 = R.string.floating_menu_subtitle_type4;

    public static int floatingMenuTitle = R.string.floating_menu_title;

    public static int floatingMenuTitleType4 = R.string.floating_menu_title_type4;

    public static int flowerMessage = R.string.flower_message;

    public static int flowerTitle = R.string.flower_title;

    public static int folderNotEmpty = R.string.folder_not_empty;

    public static int followSystem = R.string.follow_system;

    public static int formattedAlertMessage = R.string.formatted_alert_message;

    public static int formattedErrorMessage = R.string.formatted_error_message;

    public static int formattedInfoMessage = R.string.formatted_info_message;

    public static int formattedNoticeMessage = R.string.formatted_notice_message;

    public static int formattedPromptMessage = R.string.formatted_prompt_message;

    public static int formattedWarningMessage = R.string.formatted_warning_message;

    public static int fourthGroupTitle = R.string.fourth_group_title;

    public static int gallery = R.string.gallery;

    public static int genericConfirmMessage = R.string.generic_confirm_message;

    public static int genericConfirmTitle = R.string.generic_confirm_title;

    public static int ghostPatternSaved = R.string.ghost_pattern_saved;

    public static int guideDoneHint = R.string.guide_done_hint;

    public static int guideDoneTitle = R.string.guide_done_title;

    public static int guideSetupHint = R.string.guide_setup_hint;

    public static int guideSetupTitle = R.string.guide_setup_title;

    public static int hideAppKeyword = R.string.hide_app_keyword;

    public static int hideAppSummary = R.string.hide_app_summary;

    public static int hotMediaEmpty = R.string.hot_media_empty;

    public static int hotMediaSet = R.string.hot_media_set;

    /**
     * The incognito off and on toasts are a pair of ids with no shared state.
     */
    public static int incognitoOffToast = R.string.incognito_off_toast;

    public static int incognitoOnToast = R.string.incognito_on_toast;

    public static int infoPromptButton = R.string.info_prompt_button;

    public static int infoPromptMessage = R.string.info_prompt_message;

    public static int inputPromptButton = R.string.input_prompt_button;

    public static int inputPromptMessage = R.string.input_prompt_message;

    public static int inputPromptTitle = R.string.input_prompt_title;

    public static int installed = R.string.installed;

    public static int insufficientLocalSpace = R.string.insufficient_local_space;

    public static int insufficientSpace = R.string.insufficient_space;

    public static int itemsLabel = R.string.items_label;

    public static int junkButtonInitial = R.string.junk_button_initial;

    public static int junkCleanSizeFormat = R.string.junk_clean_size_format;

    public static int languages = R.string.languages;

    public static int legacyAccessName = R.string.legacy_access_name;

    public static int linkDialogMessage = R.string.link_dialog_message;

    public static int loading = R.string.loading;

    public static int loadingMessage = R.string.loading_message;

    public static int menu_action_message = R.string.menu_action_message;

    public static int menu_action_title = R.string.menu_action_title;

    /**
     * There are three title/subtitle pairs named Zero, One and Two. A caller holding a value from
     * 0 to 2 must map it to these fields itself, since nothing here does so.
     */
    public static int modeOneSubtitle = R.string.mode_one_subtitle;

    public static int modeOneTitle = R.string.mode_one_title;

    public static int modeTwoSubtitle = R.string.mode_two_subtitle;

    public static int modeTwoTitle = R.string.mode_two_title;

    public static int modeZeroSubtitle = R.string.mode_zero_subtitle;

    public static int modeZeroTitle = R.string.mode_zero_title;

    /**
     * monthlyPriceFormat and yearlyPriceFormat, near the end of the class, are separate ids.
     */
    public static int monthlyPriceFormat = R.string.monthly_price_format;

    public static int moveDelTitle = R.string.move_del_title;

    public static int moveInCompleted = R.string.move_in_completed;

    public static int moveInMessage = R.string.move_in_message;

    public static int moveInTitle = R.string.move_in_title;

    public static int moveOutCompleted = R.string.move_out_completed;

    public static int moveOutMessage = R.string.move_out_message;

    public static int moveOutTitle = R.string.move_out_title;

    public static int namedConfirmMessage = R.string.named_confirm_message;

    public static int namedPromptMessage = R.string.named_prompt_message;

    public static int namedPromptTitle = R.string.named_prompt_title;

    public static int negativeDialogMessage = R.string.negative_dialog_message;

    public static int negativeDialogTitle = R.string.negative_dialog_title;

    public static int networkError = R.string.network_error;

    /**
     * networkUnavailable and network_unavailable both copy R.string.network_unavailable, so they
     * start equal. They are still two fields, though, and reassigning one leaves the other
     * unchanged.
     */
    public static int networkUnavailable = R.string.network_unavailable;

    public static int network_unavailable = R.string.network_unavailable;

    public static int newVersionFormat = R.string.new_version_format;

    public static int newVersionFormatArg = R.string.new_version_format_arg;

    public static int noBackupFound = R.string.no_backup_found;

    public static int noFileSelected = R.string.no_file_selected;

    public static int noItemSelected = R.string.no_item_selected;

    public static int noItemsSelected = R.string.no_items_selected;

    public static int noNetwork = R.string.no_network;

    public static int noSecurityAnswerHint = R.string.no_security_answer_hint;

    public static int noSelection = R.string.no_selection;

    public static int noSelectionToast = R.string.no_selection_toast;

    public static int noneSelected = R.string.none_selected;

    public static int noneSelectedTip = R.string.none_selected_tip;

    public static int notInstalled = R.string.not_installed;

    public static int notPlayingText = R.string.not_playing_text;

    public static int noticeTitle = R.string.notice_title;

    public static int notificationTitle = R.string.notification_title;

    public static int numberLockLabel = R.string.number_lock_label;

    public static int okCancelNoticeMessage = R.string.ok_cancel_notice_message;

    public static int okNoticeDefaultMessage = R.string.ok_notice_default_message;

    public static int okNoticeMessage = R.string.ok_notice_message;

    public static int okNoticeVoidMessage = R.string.ok_notice_void_message;

    public static int optionLabelFormat = R.string.option_label_format;

    public static int optionLabelValue = R.string.option_label_value;

    public static int passwordSaved = R.string.password_saved;

    public static int passwordSetTitle = R.string.password_set_title;

    public static int patternDrawAgain = R.string.pattern_draw_again;

    public static int patternDrawHint = R.string.pattern_draw_hint;

    public static int patternHint = R.string.pattern_hint;

    public static int patternLockLabel = R.string.pattern_lock_label;

    /**
     * The pattern and PIN mismatch, same-as-fake and set messages come as parallel ids for each
     * lock kind. Callers must choose the one matching the lock being set.
     */
    public static int patternMismatch = R.string.pattern_mismatch;

    public static int patternPrompt = R.string.pattern_prompt;

    public static int patternSameAsFakeHint = R.string.pattern_same_as_fake_hint;

    public static int patternSameAsFakePassword = R.string.pattern_same_as_fake_password;

    public static int patternSameAsLock = R.string.pattern_same_as_lock;

    public static int patternSameAsLockToast = R.string.pattern_same_as_lock_toast;

    public static int patternSetMessage = R.string.pattern_set_message;

    public static int patternTooShort = R.string.pattern_too_short;

    public static int pinMismatch = R.string.pin_mismatch;

    public static int pinSameAsFakePassword = R.string.pin_same_as_fake_password;

    public static int pinSetMessage = R.string.pin_set_message;

    public static int playingText = R.string.playing_text;

    public static int primaryConfirmMessage = R.string.primary_confirm_message;

    public static int primaryConfirmTitle = R.string.primary_confirm_title;

    public static int proceedButton = R.string.proceed_button;

    public static int processing = R.string.processing;

    public static int progressMessage = R.string.progress_message;

    public static int progressSizeFormat = R.string.progress_size_format;

    public static int promptGenericMessage = R.string.prompt_generic_message;

    public static int quotaLabel = R.string.quota_label;

    /**
     * recentDay and recentDayLabel, like today and todayLabel below, come from different R names
     * and are not interchangeable.
     */
    public static int recentDay = R.string.recent_day;

    public static int recentDayLabel = R.string.recent_day_label;

    public static int restoreLoading = R.string.restore_loading;

    public static int retryButton = R.string.retry_button;

    public static int retryDialogArgument = R.string.retry_dialog_argument;

    public static int retryDialogMessage = R.string.retry_dialog_message;

    public static int retryDialogTitle = R.string.retry_dialog_title;

    public static int retryPromptMessage = R.string.retry_prompt_message;

    public static int retryPromptTitle = R.string.retry_prompt_title;

    public static int revertTip = R.string.revert_tip;

    public static int saveConfirmMessage = R.string.save_confirm_message;

    public static int saveNegativeButton = R.string.save_negative_button;

    public static int savePositiveButton = R.string.save_positive_button;

    public static int savedDescription = R.string.saved_description;

    public static int saved_to = R.string.saved_to;

    public static int saving = R.string.saving;

    /**
     * secdoorDisableMessage and secdoorEnableMessage are a pair with secdoorTitle as a third,
     * separate id.
     */
    public static int secdoorDisableMessage = R.string.secdoor_disable_message;

    public static int secdoorEnableMessage = R.string.secdoor_enable_message;

    public static int secdoorTitle = R.string.secdoor_title;

    public static int secondGroupTitle = R.string.second_group_title;

    public static int secondaryConfirmMessage = R.string.secondary_confirm_message;

    public static int secondaryConfirmTitle = R.string.secondary_confirm_title;

    public static int securityTitle = R.string.security_title;

    public static int selectNothing = R.string.select_nothing;

    public static int selectTitle = R.string.select_title;

    public static int selectedCountFormat = R.string.selected_count_format;

    public static int selectedCountTitle = R.string.selected_count_title;

    /**
     * DrawableIds also has a field named settings, which holds a layout id. The two must be
     * reached by qualified name when both classes are imported.
     */
    public static int settings = R.string.settings;

    public static int settingsHintFormat = R.string.settings_hint_format;

    public static int shareChooserTitle = R.string.share_chooser_title;

    public static int shareConfirmArgument = R.string.share_confirm_argument;

    public static int shareConfirmButton = R.string.share_confirm_button;

    public static int shareConfirmMessage = R.string.share_confirm_message;

    public static int shareFileTooLarge = R.string.share_file_too_large;

    public static int shuffleDescription = R.string.shuffle_description;

    public static int startNoticeContent = R.string.start_notice_content;

    public static int startNoticeTitle = R.string.start_notice_title;

    /**
     * These fields begin with string like the literal block, but they come from R. stringLv_0 in
     * particular is not the literal stringLv.
     */
    public static int stringCloudWaitDownload = R.string.string_cloud_wait_download;

    public static int stringCommonNetworkUnavailableError = R.string.string_common_network_unavailable_error;

    public static int stringLv_0 = R.string.string_lv_0;

    public static int stringNoSpace = R.string.string_no_space;

    public static int stringOperationFailed = R.string.string_operation_failed;

    public static int subscribe = R.string.subscribe;

    /**
     * switch_off_message, switch_on_message and switch_title are three distinct ids following the
     * same off/on pattern.
     */
    public static int switch_off_message = R.string.switch_off_message;

    public static int switch_on_message = R.string.switch_on_message;

    public static int switch_title = R.string.switch_title;

    public static int syncCountFormat = R.string.sync_count_format;

    /**
     * textLightOff and textLightOn form a further off/on pair.
     */
    public static int textLightOff = R.string.text_light_off;

    public static int textLightOn = R.string.text_light_on;

    public static int thirdGroupTitle = R.string.third_group_title;

    public static int titleDefault = R.string.title_default;

    public static int titleType101 = R.string.title_type101;

    public static int titledDialogButton = R.string.titled_dialog_button;

    public static int titledDialogMessage = R.string.titled_dialog_message;

    public static int titledNoticeMessage = R.string.titled_notice_message;

    public static int today = R.string.today;

    public static int todayLabel = R.string.today_label;

    /**
     * There are twelve topic ids, from topic3dRenders to topicWallpapers, in field-name order.
     * Their order here implies nothing about display order.
     */
    public static int topic3dRenders = R.string.topic3d_renders;

    public static int topicAnimals = R.string.topic_animals;

    public static int topicArtsCulture = R.string.topic_arts_culture;

    public static int topicFoodDrink = R.string.topic_food_drink;

    public static int topicHealth = R.string.topic_health;

    public static int topicInteriors = R.string.topic_interiors;

    public static int topicNature = R.string.topic_nature;

    public static int topicPeople = R.string.topic_people;

    public static int topicStreetPhotography = R.string.topic_street_photography;

    public static int topicTexturesPatterns = R.string.topic_textures_patterns;

    public static int topicTravel = R.string.topic_travel;

    public static int topicWallpapers = R.string.topic_wallpapers;

    public static int totalSizeFormat = R.string.total_size_format;

    public static int unlockDescFormat = R.string.unlock_desc_format;

    public static int uploadStarted = R.string.upload_started;

    public static int upload_queued = R.string.upload_queued;

    public static int videoCountFormat = R.string.video_count_format;

    public static int videos = R.string.videos;

    /**
     * The VIP active and inactive fields come as description and title ids for each state, four in
     * total; the caller picks by its own state.
     */
    public static int vipActiveDesc = R.string.vip_active_desc;

    public static int vipActiveTitle = R.string.vip_active_title;

    public static int vipInactiveDesc = R.string.vip_inactive_desc;

    public static int vipInactiveTitle = R.string.vip_inactive_title;

    public static int warningAlertMessage = R.string.warning_alert_message;

    public static int warningNoticeMessage = R.string.warning_notice_message;

    public static int webDownloading = R.string.web_downloading;

    public static int webNameRequired = R.string.web_name_required;

    public static int webUrlRequired = R.string.web_url_required;

    public static int yearlyPriceFormat = R.string.yearly_price_format;

    public static int yesNoDialogMessage = R.string.yes_no_dialog_message;

    /**
     * The last field; adding a string here needs only one more R reference, with no change to the
     * literal block.
     */
    public static int yesNoDialogTitle = R.string.yes_no_dialog_title;
}
