/*
 * Exposes menu resource ids as public static int fields, each copied from R.menu when the class is
 * first initialized. The fields are not final, so they are not compile-time constants and cannot
 * be case labels in a switch.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Menu resources, each read from R.menu.
 */
public abstract class MenuIds
{
    /**
     * Field names do not always match the resource names: menuAlbum holds R.menu.menu_album and
     * bookmarkEdit holds R.menu.bookmark_edit.
     */
    public static int KernelService = R.menu.kernel_service;

    public static int bookmark = R.menu.bookmark;

    public static int bookmarkEdit = R.menu.bookmark_edit;

    public static int breakinPhoto = R.menu.breakin_photo;

    public static int breakin_menu = R.menu.breakin_menu;

    public static int cloud_sync = R.menu.cloud_sync;

    public static int filePicker = R.menu.file_picker;

    public static int ghostGallery = R.menu.ghost_gallery;

    public static int mediaDisplay = R.menu.media_display;

    public static int menuAlbum = R.menu.menu_album;

    public static int menu_main = R.menu.menu_main;

    public static int menu_music_profile = R.menu.menu_music_profile;

    public static int menu_null = R.menu.menu_null;

    public static int menu_player = R.menu.menu_player;

    public static int select = R.menu.select;

    public static int selectActionMode = R.menu.select_action_mode;
}
