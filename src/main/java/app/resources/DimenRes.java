/*
 * Gathers dimension resource ids from R.dimen under static fields. Each is an id:
 * Resources.getDimensionPixelSize turns it into whole pixels for the current density, so an entry
 * declared as 8dp reads as 24 at density 3.0, while getDimension keeps the fraction. Some fields
 * share one resource, so editing that entry changes every name bound to it.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Dimension resources, each read from R.dimen.
 */
public abstract class DimenRes
{
    public static int DOT_MARGIN = R.dimen.dot_margin;

    /**
     * Same id as dotSize.
     */
    public static int DOT_SIZE = R.dimen.dot_size;

    public static int albumCornerRadius = R.dimen.album_corner_radius;

    public static int album_card_corner_radius = R.dimen.album_card_corner_radius;

    public static int arcLineWidth = R.dimen.arc_line_width;

    public static int borderWidth = R.dimen.border_width;

    public static int bottomInset = R.dimen.bottom_inset;

    public static int bottomSpace = R.dimen.bottom_space;

    public static int cardCornerRadius = R.dimen.card_corner_radius;

    public static int circleSize = R.dimen.circle_size;

    public static int contentBottomPadding = R.dimen.content_bottom_padding;

    /**
     * Same id as contentBottomPadding, so both names read one value.
     */
    public static int content_bottom_padding = R.dimen.content_bottom_padding;

    public static int cornerRadius = R.dimen.corner_radius;

    public static int coverSize = R.dimen.cover_size;

    public static int dividerSpacing = R.dimen.divider_spacing;

    public static int dotOffsetX = R.dimen.dot_offset_x;

    public static int dotOffsetY = R.dimen.dot_offset_y;

    /**
     * Same entry as DOT_SIZE; dotSizeActive and dotSizeNormal are separate entries.
     */
    public static int dotSize = R.dimen.dot_size;

    public static int dotSizeActive = R.dimen.dot_size_active;

    public static int dotSizeNormal = R.dimen.dot_size_normal;

    public static int dp_160 = R.dimen.dp_160;

    public static int dp_72 = R.dimen.dp_72;

    public static int gaugeStroke = R.dimen.gauge_stroke;

    /**
     * A separate entry from gaugeStroke, not a second name for it.
     */
    public static int gaugeStrokeWidth = R.dimen.gauge_stroke_width;

    public static int gridSpacing = R.dimen.grid_spacing;

    /**
     * Same id as gridSpacing.
     */
    public static int grid_spacing = R.dimen.grid_spacing;

    public static int guideOffset = R.dimen.guide_offset;

    public static int insetBottom = R.dimen.inset_bottom;

    public static int insetTop = R.dimen.inset_top;

    public static int itemSpacing = R.dimen.item_spacing;

    public static int listBottomPadding = R.dimen.list_bottom_padding;

    public static int listItemSpacing = R.dimen.list_item_spacing;

    public static int listPadding = R.dimen.list_padding;

    /**
     * Same id as listBottomPadding; listItemSpacing and listPadding are separate entries.
     */
    public static int list_bottom_padding = R.dimen.list_bottom_padding;

    public static int markRadius = R.dimen.mark_radius;

    public static int markRadiusLarge = R.dimen.mark_radius_large;

    public static int moveProgressStroke = R.dimen.move_progress_stroke;

    public static int patternLineWidth = R.dimen.pattern_line_width;

    /**
     * For offsets, getDimensionPixelOffset truncates, while getDimensionPixelSize rounds and keeps
     * any non-zero value at 1 px or more: 0.3 px gives 0 and 1 respectively.
     */
    public static int popupOffsetY = R.dimen.popup_offset_y;

    public static int progressStroke = R.dimen.progress_stroke;

    public static int progress_stroke_width = R.dimen.progress_stroke_width;

    public static int ringStrokeWidth = R.dimen.ring_stroke_width;

    public static int sectorStrokeWidth = R.dimen.sector_stroke_width;

    public static int sizeTopMargin = R.dimen.size_top_margin;

    public static int spacing = R.dimen.spacing;

    public static int tabletMarker = R.dimen.tablet_marker;

    public static int target_size = R.dimen.target_size;
}
