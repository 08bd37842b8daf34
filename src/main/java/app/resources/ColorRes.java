/*
 * Gathers color resource ids from R.color under static fields, so code can name a color through
 * this class. Each field is an int id, not an ARGB value: ContextCompat.getColor(context,
 * ColorRes.white) resolves it, and the result follows the current configuration, such as a
 * values-night entry in dark mode. The class is abstract and holds only these fields, so it cannot
 * be instantiated itself.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Color resources, each read from R.color.
 */
public abstract class ColorRes
{
    /**
     * Passing an id straight to something like TextView.setTextColor(int) reads the id number as
     * ARGB and shows an unrelated color, so it must be resolved first.
     */
    public static int accentText = R.color.accent_text;

    public static int activeDot = R.color.active_dot;

    public static int alert_color = R.color.alert_color;

    public static int background = R.color.background;

    public static int defaultIconTint = R.color.default_icon_tint;

    public static int deleteIconTint = R.color.delete_icon_tint;

    public static int divider = R.color.divider;

    public static int filenameHighlight = R.color.filename_highlight;

    /**
     * gaugeProgress, progressActive, progressForeground, progress_color and ringProgress are five
     * separate entries, so editing one in XML leaves the others unchanged.
     */
    public static int gaugeProgress = R.color.gauge_progress;

    public static int highlight = R.color.highlight;

    public static int highlightText = R.color.highlight_text;

    public static int iconNormal = R.color.icon_normal;

    public static int iconSelected = R.color.icon_selected;

    public static int iconTint = R.color.icon_tint;

    public static int menuCircle = R.color.menu_circle;

    public static int moveProgressBg = R.color.move_progress_bg;

    public static int moveProgressFg = R.color.move_progress_fg;

    public static int planNormalText = R.color.plan_normal_text;

    public static int planSelectedText = R.color.plan_selected_text;

    public static int popupBackground = R.color.popup_background;

    public static int progressActive = R.color.progress_active;

    public static int progressBackground = R.color.progress_background;

    public static int progressForeground = R.color.progress_foreground;

    public static int progressTrack = R.color.progress_track;

    public static int progress_color = R.color.progress_color;

    /**
     * The four ring colors are listed alphabetically, so Fourth comes before Second and Third.
     */
    public static int ringColorFirst = R.color.ring_color_first;

    public static int ringColorFourth = R.color.ring_color_fourth;

    public static int ringColorSecond = R.color.ring_color_second;

    public static int ringColorThird = R.color.ring_color_third;

    public static int ringProgress = R.color.ring_progress;

    public static int ringTrack = R.color.ring_track;

    public static int secdoorGuideBg = R.color.secdoor_guide_bg;

    public static int secondaryText = R.color.secondary_text;

    public static int slotBBackground = R.color.slot_b_background;

    public static int slotCBackground = R.color.slot_c_background;

    public static int snackbarBackground = R.color.snackbar_background;

    /**
     * If an entry is a color state list, getColor returns its default color, while
     * ContextCompat.getColorStateList returns the whole list.
     */
    public static int stateIconTint = R.color.state_icon_tint;

    public static int titleText = R.color.title_text;

    public static int toolbarTitle = R.color.toolbar_title;

    public static int top_bar_contrast_color = R.color.top_bar_contrast_color;

    /**
     * Eight ids in Start/End pairs for High, Mid, Low and Min, each one resolved on its own.
     */
    public static int usageHighEnd = R.color.usage_high_end;

    public static int usageHighStart = R.color.usage_high_start;

    public static int usageLowEnd = R.color.usage_low_end;

    public static int usageLowStart = R.color.usage_low_start;

    public static int usageMidEnd = R.color.usage_mid_end;

    public static int usageMidStart = R.color.usage_mid_start;

    public static int usageMinEnd = R.color.usage_min_end;

    public static int usageMinStart = R.color.usage_min_start;

    public static int white = R.color.white;
}
