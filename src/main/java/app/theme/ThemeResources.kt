package app.theme

import com.alvato.vault.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat

/**
 * Utility object providing themed resources for different visual styles.
 *
 * This object abstracts away resource selection logic based on the chosen
 * artwork style. A style value of 2 selects the palette variants; any other
 * value selects the accent variants.
 *
 * **Resource Categories:**
 * - Icons (small and large variants)
 * - Banners and logos
 * - Accent and background colors
 * - File type icons
 *
 * **Usage Example:**
 * ```
 * val iconRes = ThemeResources.getLargeIconRes(artworkStyle)
 * val fileIcon = ThemeResources.getStyledIconRes(0, artworkStyle)
 * val accentColor = ThemeResources.getAccentColor(context, artworkStyle)
 * ```
 */
object ThemeResources {

    /**
     * Returns the appropriate large icon resource based on the artwork style.
     *
     * @param artworkStyle The selected artwork style.
     * @return The resource ID for the large icon.
     */
    fun getLargeIconRes(artworkStyle: Int): Int =
        when (artworkStyle) {
            // Only the exact value 2 picks the palette variant; 0, negative and any unknown style
            // fall to the accent variant.
            2 -> R.drawable.foreground_large
            else -> R.drawable.ic_large
        }

    /**
     * Returns the appropriate small icon resource based on the artwork style.
     *
     * @param artworkStyle The selected artwork style.
     * @return The resource ID for the small icon.
     */
    fun getSmallIconRes(artworkStyle: Int): Int =
        when (artworkStyle) {
            // Same split as getLargeIconRes: style 2 pairs foreground_small with foreground_large,
            // and every other style uses the ic_ pair.
            2 -> R.drawable.foreground_small
            else -> R.drawable.ic_small
        }

    /**
     * Returns the appropriate file type icon resource based on the artwork style.
     *
     * @param index The file type index.
     * @param artworkStyle The selected artwork style.
     * @return The resource ID for the file type icon.
     */
    fun getStyledIconRes(index: Int, artworkStyle: Int): Int =
        when (artworkStyle) {
            // Both tables share one index order, e.g. index 4 gives ic_file_text_palette for style
            // 2 and ic_file_text otherwise.
            2 -> getPaletteRes(index)
            else -> getBaseRes(index)
        }

    /**
     * Loads and returns the icon bitmap for the specified artwork style.
     *
     * @param context The application context.
     * @param artworkStyle The selected artwork style.
     * @return The loaded bitmap.
     */
    fun loadIconBitmap(context: Context, artworkStyle: Int): Bitmap =
        BitmapFactory.decodeResource(
            context.resources,
            when (artworkStyle) {
                // Decodes a new bitmap on every call; the style split matches the other switches,
                // with the palette variant only for 2.
                2 -> R.drawable.ic_palette
                else -> R.drawable.ic_accent
            },
        )

    /**
     * Loads and returns the logo bitmap for the specified artwork style.
     *
     * @param context The application context.
     * @param artworkStyle The selected artwork style.
     * @return The loaded bitmap.
     */
    fun loadLogoBitmap(context: Context, artworkStyle: Int): Bitmap =
        BitmapFactory.decodeResource(
            context.resources,
            when (artworkStyle) {
                // Same rule as the other style switches: 2 gives logo_palette, everything else
                // gives logo_accent.
                2 -> R.drawable.logo_palette
                else -> R.drawable.logo_accent
            },
        )

    /**
     * Loads and returns the banner bitmap for the specified artwork style.
     *
     * @param context The application context.
     * @param artworkStyle The selected artwork style.
     * @return The loaded bitmap.
     */
    fun loadBannerBitmap(context: Context, artworkStyle: Int): Bitmap =
        BitmapFactory.decodeResource(
            context.resources,
            when (artworkStyle) {
                2 -> R.drawable.banner_palette
                else -> R.drawable.banner_accent
            },
        )

    /**
     * Loads and returns the default artwork bitmap.
     *
     * @param context The application context.
     * @return The loaded default bitmap.
     */
    fun loadDefaultBitmap(context: Context): Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_default)

    /**
     * Returns the accent color for the specified artwork style.
     *
     * @param context The application context.
     * @param artworkStyle The selected artwork style.
     * @return The accent color as an integer.
     */
    fun getAccentColor(context: Context, artworkStyle: Int): Int =
        if (artworkStyle == 2)
            /**
             * Uses an equality test instead of when, but keeps the same rule: only 2 selects the
             * palette color.
             */
            ContextCompat.getColor(context, R.color.colorAccentPalette)
        else
            ContextCompat.getColor(context, R.color.colorAccent)

    /**
     * Returns the background color for the specified artwork style.
     *
     * @param context The application context.
     * @param artworkStyle The selected artwork style.
     * @return The background color as an integer.
     */
    fun getBackgroundColor(context: Context, artworkStyle: Int): Int =
        if (artworkStyle == 2)
            ContextCompat.getColor(context, R.color.colorBackgroundPalette)
        else
            ContextCompat.getColor(context, R.color.colorBackground)

    /**
     * Returns the palette-style file type icon resource.
     *
     * @param index The file type index.
     * @return The resource ID for the palette-style icon.
     */
    fun getPaletteRes(index: Int): Int =
        when (index) {
            // Indices 0 to 8 map to specific file icons; any other index, negative or above 8,
            // falls back to the generic ic_file_palette.
            0 -> R.drawable.ic_file_music_palette
            1 -> R.drawable.ic_file_audio_palette
            2 -> R.drawable.ic_file_video_palette
            3 -> R.drawable.ic_file_image_palette
            4 -> R.drawable.ic_file_text_palette
            5 -> R.drawable.ic_file_activity_palette
            6 -> R.drawable.ic_file_crash_palette
            7 -> R.drawable.ic_file_provider_palette
            8 -> R.drawable.ic_file_theme_palette
            else -> R.drawable.ic_file_palette
        }

    /**
     * Returns the default file type icon resource.
     *
     * @param index The file type index.
     * @return The resource ID for the default icon.
     */
    fun getBaseRes(index: Int): Int =
        when (index) {
            // Keep this index order in step with getPaletteRes so a file type shows the same kind
            // of icon in both styles.
            0 -> R.drawable.ic_file_music
            1 -> R.drawable.ic_file_audio
            2 -> R.drawable.ic_file_video
            3 -> R.drawable.ic_file_image
            4 -> R.drawable.ic_file_text
            5 -> R.drawable.ic_file_activity
            6 -> R.drawable.ic_file_crash
            7 -> R.drawable.ic_file_provider
            8 -> R.drawable.ic_file_theme
            else -> R.drawable.ic_file
        }
}
