/*
 * Gathers layout resource ids from R.layout under static fields, so screens, adapters and views
 * can name a layout through this class. Each field is an int id; the view tree is built only when
 * the id is passed to setContentView or LayoutInflater.inflate, and each inflate builds a new
 * tree. The class is abstract and holds only these fields, so it cannot be instantiated itself.
 * Unlike DimenRes, no two fields here share a resource.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Layout resources, each read from R.layout.
 */
public abstract class LayoutIds
{
    public static int FileUtils2 = R.layout.file_utils2;

    /**
     * For a RecyclerView row, inflate(id, parent, false) takes the root's layout params from the
     * parent and leaves attaching to the RecyclerView; attaching at inflate time makes
     * RecyclerView throw because the view already has a parent.
     */
    public static int albumGridItem = R.layout.album_grid_item;

    public static int albumItem = R.layout.album_item;

    public static int albumListItem = R.layout.album_list_item;

    public static int albumPickerItem = R.layout.album_picker_item;

    public static int albumSelectItem = R.layout.album_select_item;

    public static int animationCard = R.layout.animation_card;

    public static int audioItem = R.layout.audio_item;

    public static int browser = R.layout.browser;

    public static int buttonToolbar = R.layout.button_toolbar;

    public static int chat_input_bar = R.layout.chat_input_bar;

    /**
     * If a layout like this backs a RemoteViews, as in a custom notification, it may only use
     * views and layouts that RemoteViews supports, or inflation fails when the other process shows
     * it.
     */
    public static int cloudSyncNotification = R.layout.cloud_sync_notification;

    public static int cloudSyncProgressNotification = R.layout.cloud_sync_progress_notification;

    public static int cloudSyncResultNotification = R.layout.cloud_sync_result_notification;

    public static int coordinatorList = R.layout.coordinator_list;

    public static int coordinatorMain = R.layout.coordinator_main;

    public static int detailInfo = R.layout.detail_info;

    public static int dialog_info = R.layout.dialog_info;

    public static int downloadProgressNotification = R.layout.download_progress_notification;

    public static int editTextForm = R.layout.edit_text_form;

    public static int encryptedMediaItem = R.layout.encrypted_media_item;

    public static int fileItem = R.layout.file_item;

    public static int iconText = R.layout.icon_text;

    public static int imageButtonBar = R.layout.image_button_bar;

    public static int imageTextItem = R.layout.image_text_item;

    /**
     * If this layout's root is a merge tag, it must be inflated into a parent with attachToRoot
     * true, or inflate throws.
     */
    public static int included_settings_scroll = R.layout.included_settings_scroll;

    public static int infoPanel = R.layout.info_panel;

    public static int itemFileChild = R.layout.item_file_child;

    public static int itemFileGroup = R.layout.item_file_group;

    public static int item_checkable_row = R.layout.item_checkable_row;

    public static int item_icon_text_row = R.layout.item_icon_text_row;

    public static int item_switch = R.layout.item_switch;

    public static int layout_button_bar = R.layout.layout_button_bar;

    public static int layout_image_preview = R.layout.layout_image_preview;

    public static int layout_main_pager = R.layout.layout_main_pager;

    public static int layout_recycler_toolbar = R.layout.layout_recycler_toolbar;

    public static int layout_scroll_toolbar = R.layout.layout_scroll_toolbar;

    public static int layout_toolbar_container = R.layout.layout_toolbar_container;

    public static int layout_toolbar_select = R.layout.layout_toolbar_select;

    public static int linearTextPair = R.layout.linear_text_pair;

    public static int listFrame = R.layout.list_frame;

    /**
     * lock_board_keyboard and lock_board_preview are separate layouts, each inflated on its own.
     */
    public static int lock_board_keyboard = R.layout.lock_board_keyboard;

    public static int lock_board_preview = R.layout.lock_board_preview;

    public static int mainLayout = R.layout.main_layout;

    public static int mainSide = R.layout.main_side;

    public static int main_content = R.layout.main_content;

    public static int main_with_collapsible_list = R.layout.main_with_collapsible_list;

    public static int main_with_scroll_form = R.layout.main_with_scroll_form;

    public static int mediaGridItem = R.layout.media_grid_item;

    public static int mediaItem = R.layout.media_item;

    public static int menu_browser_windows = R.layout.menu_browser_windows;

    public static int moveFileItem = R.layout.move_file_item;

    public static int nestedScroll = R.layout.nested_scroll;

    public static int nestedScrollPager = R.layout.nested_scroll_pager;

    public static int patternLock = R.layout.pattern_lock;

    public static int player = R.layout.player;

    public static int profileDetail = R.layout.profile_detail;

    public static int progress = R.layout.progress;

    public static int progressRow = R.layout.progress_row;

    public static int progressToolbar = R.layout.progress_toolbar;

    /**
     * A separate entry from progressToolbar, not another name for it.
     */
    public static int progress_toolbar_2 = R.layout.progress_toolbar_2;

    public static int recyclerScreen = R.layout.recycler_screen;

    public static int recycler_detail = R.layout.recycler_detail;

    public static int recycler_list_2 = R.layout.recycler_list_2;

    public static int recycler_toolbar_3 = R.layout.recycler_toolbar_3;

    public static int scroll_content = R.layout.scroll_content;

    public static int searchBar = R.layout.search_bar;

    public static int secdoor_screen = R.layout.secdoor_screen;

    public static int singleFrame = R.layout.single_frame;

    public static int singleText = R.layout.single_text;

    /**
     * A separate entry from singleText.
     */
    public static int single_text_2 = R.layout.single_text_2;

    public static int statsRow = R.layout.stats_row;

    public static int textRows = R.layout.text_rows;

    public static int thumbnailItem = R.layout.thumbnail_item;

    public static int toolbarLayout = R.layout.toolbar_layout;

    public static int userAvatar = R.layout.user_avatar;

    public static int view_album_status = R.layout.view_album_status;

    public static int viewer = R.layout.viewer;

    /**
     * The done, failed and progress layouts are three entries, so a change to one is not seen in
     * the others.
     */
    public static int webDownloadDoneNotification = R.layout.web_download_done_notification;

    public static int webDownloadFailedNotification = R.layout.web_download_failed_notification;

    public static int webDownloadProgressNotification = R.layout.web_download_progress_notification;
}
