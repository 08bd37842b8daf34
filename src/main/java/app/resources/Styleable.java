/*
 * Exposes declare-styleable data from R.styleable. Each int[] field is an attribute array to pass
 * to obtainStyledAttributes, and each int field after it is a position in that array for reading
 * the returned TypedArray. An index has meaning only with its own array. The arrays are assigned
 * by reference, so each array field and its R.styleable counterpart are the same array object.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Declare-styleable arrays and their attribute indexes, each read from R.styleable.
 */
public abstract class Styleable
{
    /**
     * For example, obtainStyledAttributes(attrs, AdvanceFunItemView) returns a TypedArray whose
     * slot AdvanceFunItemView_advanceTitle holds the advanceTitle value set in the layout, if any.
     */
    public static int[] AdvanceFunItemView = R.styleable.AdvanceFunItemView;

    public static int AdvanceFunItemView_advanceIcon = R.styleable.AdvanceFunItemView_advanceIcon;

    public static int AdvanceFunItemView_advanceSubtitle = R.styleable.AdvanceFunItemView_advanceSubtitle;

    public static int AdvanceFunItemView_advanceTitle = R.styleable.AdvanceFunItemView_advanceTitle;

    public static int[] BadgeImageView = R.styleable.BadgeImageView;

    public static int BadgeImageView_dotColor = R.styleable.BadgeImageView_dotColor;

    public static int BadgeImageView_dotOffset = R.styleable.BadgeImageView_dotOffset;

    public static int BadgeImageView_dotSize = R.styleable.BadgeImageView_dotSize;

    public static int[] DetailsEmptyView = R.styleable.DetailsEmptyView;

    public static int DetailsEmptyView_icon = R.styleable.DetailsEmptyView_icon;

    public static int DetailsEmptyView_title = R.styleable.DetailsEmptyView_title;

    public static int[] GradientProgressView = R.styleable.GradientProgressView;

    public static int GradientProgressView_borderWidth = R.styleable.GradientProgressView_borderWidth;

    public static int GradientProgressView_lineWidth = R.styleable.GradientProgressView_lineWidth;

    public static int[] MainSideItemView = R.styleable.MainSideItemView;

    public static int MainSideItemView_mainSideChecked = R.styleable.MainSideItemView_mainSideChecked;

    public static int MainSideItemView_mainSideIcon = R.styleable.MainSideItemView_mainSideIcon;

    public static int MainSideItemView_mainSideTitle = R.styleable.MainSideItemView_mainSideTitle;

    public static int[] SecdoorItemView = R.styleable.SecdoorItemView;

    public static int SecdoorItemView_desc = R.styleable.SecdoorItemView_desc;

    public static int SecdoorItemView_divider = R.styleable.SecdoorItemView_divider;

    public static int SecdoorItemView_logo = R.styleable.SecdoorItemView_logo;

    public static int SecdoorItemView_title = R.styleable.SecdoorItemView_title;

    public static int[] SimpleEmptyView = R.styleable.SimpleEmptyView;

    /**
     * DetailsEmptyView and SimpleEmptyView both declare icon and title, yet their indexes are
     * separate fields tied to separate arrays. Use SimpleEmptyView_icon only on a TypedArray built
     * from SimpleEmptyView.
     */
    public static int SimpleEmptyView_icon = R.styleable.SimpleEmptyView_icon;

    public static int SimpleEmptyView_title = R.styleable.SimpleEmptyView_title;

    public static int[] TrashKindItemView = R.styleable.TrashKindItemView;

    public static int TrashKindItemView_desc = R.styleable.TrashKindItemView_desc;

    public static int TrashKindItemView_icon = R.styleable.TrashKindItemView_icon;

    public static int TrashKindItemView_title = R.styleable.TrashKindItemView_title;

    /**
     * The SettingsItemView and SwitchItemView groups are renamed: the array field starts in lower
     * case and the index fields drop the underscore, so settingsItemViewDesc holds
     * R.styleable.SettingsItemView_desc.
     */
    public static int[] settingsItemView = R.styleable.SettingsItemView;

    public static int settingsItemViewDesc = R.styleable.SettingsItemView_desc;

    public static int settingsItemViewShowArrow = R.styleable.SettingsItemView_showArrow;

    public static int settingsItemViewShowDivTop = R.styleable.SettingsItemView_showDivTop;

    public static int settingsItemViewShowSwitch = R.styleable.SettingsItemView_showSwitch;

    public static int settingsItemViewTitle = R.styleable.SettingsItemView_title;

    public static int[] switchItemView = R.styleable.SwitchItemView;

    public static int switchItemViewIcon = R.styleable.SwitchItemView_icon;

    public static int switchItemViewShowDivTop = R.styleable.SwitchItemView_showDivTop;

    public static int switchItemViewTitle = R.styleable.SwitchItemView_title;
}
