/*
 * Holds integer ids as public static fields for other code to read, and has no methods. The first
 * group is written as plain int literals, so those values stay as typed whatever the generated R
 * class holds. The second group copies R.dimen and R.menu values when the class is initialised. No
 * field is final, so none is a compile-time constant: none can serve as a switch case label, and
 * any code may overwrite one at run time.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly; every member is static
 * and read through the class name.
 */
public abstract class DimenIds
{
    /**
     * There are seven literal fields, dimenA to dimenG, and twenty-six, dimenLa to dimenLz. The Lx
     * group sits below the single letters in value, so dimenLz 2131689504 is followed by dimenA
     * 2131689506. The steps between neighbours are uneven (dimenF 2131689511, dimenG 2131689514),
     * so each field is looked up by name and never derived by adding an offset to another.
     */
    public static int dimenA = 2131689506;

    public static int dimenB = 2131689507;

    public static int dimenC = 2131689508;

    public static int dimenD = 2131689509;

    public static int dimenE = 2131689510;

    public static int dimenF = 2131689511;

    public static int dimenG = 2131689514;

    public static int dimenLa = 2131689474;

    public static int dimenLb = 2131689475;

    public static int dimenLc = 2131689476;

    public static int dimenLd = 2131689477;

    public static int dimenLe = 2131689478;

    public static int dimenLf = 2131689479;

    public static int dimenLg = 2131689480;

    public static int dimenLh = 2131689483;

    public static int dimenLi = 2131689485;

    public static int dimenLj = 2131689486;

    public static int dimenLk = 2131689487;

    public static int dimenLl = 2131689488;

    public static int dimenLm = 2131689489;

    public static int dimenLn = 2131689490;

    public static int dimenLo = 2131689491;

    public static int dimenLp = 2131689492;

    public static int dimenLq = 2131689493;

    public static int dimenLr = 2131689494;

    public static int dimenLs = 2131689495;

    public static int dimenLt = 2131689496;

    public static int dimenLu = 2131689497;

    public static int dimenLv = 2131689498;

    public static int dimenLw = 2131689499;

    public static int dimenLx = 2131689502;

    public static int dimenLy = 2131689503;

    public static int dimenLz = 2131689504;

    /**
     * From here each value is read from R, mixing R.dimen ids with R.menu ids. A dimen id goes to
     * calls such as Resources.getDimensionPixelSize and a menu id to MenuInflater.inflate; the two
     * kinds are not interchangeable.
     */
    public static int bottom_space = R.dimen.bottom_space;

    /**
     * This is a menu id among dimen neighbours.
     */
    public static int downloadMenu = R.menu.download_menu;

    public static int gridItemSpace = R.dimen.grid_item_space;

    public static int headerTopMargin = R.dimen.header_top_margin;

    public static int historyMenu = R.menu.history_menu;

    public static int listBottomSpace = R.dimen.list_bottom_space;

    public static int menuDisplay = R.menu.menu_display;

    public static int menuGuideFlow = R.menu.menu_guide_flow;

    public static int menuUnlockSetting = R.menu.menu_unlock_setting;

    public static int menuVideoPlayer = R.menu.menu_video_player;

    public static int playerMenu = R.menu.player_menu;

    public static int selectActionMenu = R.menu.select_action_menu;
}
