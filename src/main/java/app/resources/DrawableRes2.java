/*
 * Gathers drawable resource ids from R.drawable under static fields, so code can name an image
 * through this class. Each field is only an int id; the image is loaded when it is passed to
 * ContextCompat.getDrawable or ImageView.setImageResource, which pick the variant for the current
 * density and configuration. The class is abstract and holds only these fields, so it cannot be
 * instantiated itself.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Drawable resources, each read from R.drawable.
 */
public abstract class DrawableRes2
{
    /**
     * Drawables loaded from the same id share constant state, so call mutate() before tinting one
     * or changing its alpha; otherwise other copies of that image change with it.
     */
    public static int BACKSPACE_ICON = R.drawable.backspace_icon;

    public static int BACK_PAGE_ICON = R.drawable.back_page_icon;

    /**
     * Two separate ids: the caller picks one by orientation, whereas a single id with a
     * drawable-land variant would be picked by the system.
     */
    public static int BG_LANDSCAPE = R.drawable.bg_landscape;

    public static int BG_PORTRAIT = R.drawable.bg_portrait;

    public static int DOT_ICON = R.drawable.dot_icon;

    /**
     * FORMAT_EXCEL through FORMAT_WORD are six ids of their own. excelIcon, fileIcon, pdfIcon,
     * pptIcon, textIcon, wordIcon and zipIcon point at different entries, so changing one set
     * leaves the other as it is.
     */
    public static int FORMAT_EXCEL = R.drawable.format_excel;

    public static int FORMAT_FILE = R.drawable.format_file;

    public static int FORMAT_PDF = R.drawable.format_pdf;

    public static int FORMAT_SLIDE = R.drawable.format_slide;

    public static int FORMAT_TEXT = R.drawable.format_text;

    public static int FORMAT_WORD = R.drawable.format_word;

    public static int NUMBER_TILES = R.drawable.number_tiles;

    public static int STEALTH_OFF_ICON = R.drawable.stealth_off_icon;

    public static int STEALTH_ON_ICON = R.drawable.stealth_on_icon;

    public static int albumPlaceholderBackground = R.drawable.album_placeholder_background;

    public static int albumPlaceholderIcon = R.drawable.album_placeholder_icon;

    public static int albumPrimaryIcon = R.drawable.album_primary_icon;

    public static int albumSecondaryIconOne = R.drawable.album_secondary_icon_one;

    public static int albumSecondaryIconTwo = R.drawable.album_secondary_icon_two;

    public static int apkPlaceholder = R.drawable.apk_placeholder;

    public static int audioPlaceholder = R.drawable.audio_placeholder;

    public static int avatarDefault = R.drawable.avatar_default;

    public static int avatarVip = R.drawable.avatar_vip;

    public static int bgLightOff = R.drawable.bg_light_off;

    public static int bgLightOn = R.drawable.bg_light_on;

    public static int bg_home_gradient = R.drawable.bg_home_gradient;

    public static int boostMenuIcon = R.drawable.boost_menu_icon;

    public static int boostRocket = R.drawable.boost_rocket;

    public static int cloudSynced = R.drawable.cloud_synced;

    public static int cloudUnsynced = R.drawable.cloud_unsynced;

    public static int collapsedIcon = R.drawable.collapsed_icon;

    /**
     * defaultApkIcon, defaultAppIcon and ic_default_app_icon are three separate entries, as is
     * apkPlaceholder.
     */
    public static int defaultApkIcon = R.drawable.default_apk_icon;

    public static int defaultAppIcon = R.drawable.default_app_icon;

    public static int defaultCover = R.drawable.default_cover;

    public static int excelIcon = R.drawable.excel_icon;

    public static int expandedIcon = R.drawable.expanded_icon;

    public static int fileIcon = R.drawable.file_icon;

    public static int fingerprintIcon = R.drawable.fingerprint_icon;

    /**
     * hotPlaceholderRes and the placeholder fields below each name their own entry; unlike some
     * DimenRes fields, no two fields in this class share an id.
     */
    public static int hotPlaceholderRes = R.drawable.hot_placeholder_res;

    public static int icBackupDone = R.drawable.ic_backup_done;

    public static int icBackupNone = R.drawable.ic_backup_none;

    public static int icMoveDone = R.drawable.ic_move_done;

    public static int icMoveError = R.drawable.ic_move_error;

    public static int icMovePending = R.drawable.ic_move_pending;

    /**
     * icSelected/icUnselected, iconSelected/iconUnselected, selectedIcon/unselectedIcon and
     * ic_select/ic_unselect name eight different drawables, so editing one pair leaves the others
     * as they are.
     */
    public static int icSelected = R.drawable.ic_selected;

    public static int icUnselected = R.drawable.ic_unselected;

    public static int ic_default_app_icon = R.drawable.ic_default_app_icon;

    public static int ic_default_avatar = R.drawable.ic_default_avatar;

    public static int ic_default_placeholder = R.drawable.ic_default_placeholder;

    public static int ic_select = R.drawable.ic_select;

    public static int ic_spinner = R.drawable.ic_spinner;

    public static int ic_unselect = R.drawable.ic_unselect;

    public static int ic_website_placeholder = R.drawable.ic_website_placeholder;

    public static int iconAlbumGrid = R.drawable.icon_album_grid;

    public static int iconAlbumList = R.drawable.icon_album_list;

    public static int iconBackedUp = R.drawable.icon_backed_up;

    public static int iconBackup = R.drawable.icon_backup;

    public static int iconNotBackedUp = R.drawable.icon_not_backed_up;

    public static int iconRestore = R.drawable.icon_restore;

    public static int iconSelected = R.drawable.icon_selected;

    public static int iconUnselected = R.drawable.icon_unselected;

    public static int imgMediaDefault = R.drawable.img_media_default;

    public static int img_finish = R.drawable.img_finish;

    public static int loadingBackground = R.drawable.loading_background;

    /**
     * If an entry is an AnimatedVectorDrawable or AnimationDrawable, loading it does not start it;
     * the caller must call start() on the Drawable.
     */
    public static int loadingIcon = R.drawable.loading_icon;

    public static int mediaOverlay = R.drawable.media_overlay;

    public static int mediaPlaceholder = R.drawable.media_placeholder;

    public static int musicCover = R.drawable.music_cover;

    public static int notificationIcon = R.drawable.notification_icon;

    public static int pdfIcon = R.drawable.pdf_icon;

    public static int placeholder = R.drawable.placeholder;

    public static int placeholderBackground = R.drawable.placeholder_background;

    public static int placeholderIcon = R.drawable.placeholder_icon;

    public static int placeholderRes = R.drawable.placeholder_res;

    public static int planCardNormal = R.drawable.plan_card_normal;

    public static int planCardSelected = R.drawable.plan_card_selected;

    /**
     * Numbered like the modes 0, 1 and 2 that MusicPlayer.setRepeatMode takes: repeat list, repeat
     * one, shuffle.
     */
    public static int playModeIcon0 = R.drawable.play_mode_icon0;

    public static int playModeIcon1 = R.drawable.play_mode_icon1;

    public static int playModeIcon2 = R.drawable.play_mode_icon2;

    public static int pptIcon = R.drawable.ppt_icon;

    public static int preview_placeholder_bg = R.drawable.preview_placeholder_bg;

    public static int preview_placeholder_icon = R.drawable.preview_placeholder_icon;

    public static int primaryIconRes = R.drawable.primary_icon_res;

    public static int primaryRes = R.drawable.primary_res;

    public static int secondaryIconRes = R.drawable.secondary_icon_res;

    public static int secondaryRes = R.drawable.secondary_res;

    public static int selectedIcon = R.drawable.selected_icon;

    public static int singleButtonBackground = R.drawable.single_button_background;

    public static int styledAlbumIcon = R.drawable.styled_album_icon;

    public static int textIcon = R.drawable.text_icon;

    public static int thumbPlaceholderBg = R.drawable.thumb_placeholder_bg;

    public static int thumbPlaceholderIcon = R.drawable.thumb_placeholder_icon;

    public static int unselectedIcon = R.drawable.unselected_icon;

    public static int vipStatusActive = R.drawable.vip_status_active;

    public static int vipStatusInactive = R.drawable.vip_status_inactive;

    public static int wordIcon = R.drawable.word_icon;

    public static int zipIcon = R.drawable.zip_icon;
}
