/*
 * Exposes view ids as public static int fields, one per R.id entry, each named exactly like its
 * resource. Values are read once, when the class initializes. The fields are not final, so they
 * are not compile-time constants and cannot serve as switch case labels, and a reassignment is
 * seen by every later reader.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * View ids, each read from R.id.
 */
public abstract class ViewIds
{
    /**
     * Fields run in ASCII order of their names, so capitals and underscores sort before lower-case
     * letters: btnBoost precedes btn_select and toolPanel precedes toolbar. The order has no
     * effect at run time.
     */
    public static int addAlbum = R.id.addAlbum;

    public static int addMenuItem = R.id.addMenuItem;

    public static int albumSizeView = R.id.albumSizeView;

    public static int appBar = R.id.appBar;

    public static int audioKind = R.id.audioKind;

    public static int backupButton = R.id.backupButton;

    public static int backupDetails = R.id.backupDetails;

    public static int bgView = R.id.bgView;

    public static int bigImage = R.id.bigImage;

    public static int boardView = R.id.boardView;

    public static int bodyView = R.id.bodyView;

    public static int bottomContainer = R.id.bottomContainer;

    public static int bottomLayout = R.id.bottomLayout;

    public static int btnBoost = R.id.btnBoost;

    public static int btn_select = R.id.btn_select;

    public static int collapsingToolbar = R.id.collapsingToolbar;

    public static int colorPickerView = R.id.colorPickerView;

    /**
     * One R.id value can name views in many layouts. A lookup by these ids finds whichever
     * matching view lies under the root it searches from, and returns null where that root has
     * none.
     */
    public static int container = R.id.container;

    /**
     * Same value as R.id.contentLayout, the FrameLayout that SecdoorGuideBinding binds.
     */
    public static int contentLayout = R.id.contentLayout;

    public static int contentText = R.id.contentText;

    public static int controllerLayout = R.id.controllerLayout;

    public static int countView = R.id.countView;

    public static int cropImageView = R.id.cropImageView;

    public static int dateView = R.id.dateView;

    public static int editView = R.id.editView;

    public static int exoPlayerView = R.id.exoPlayerView;

    public static int fileCountText = R.id.fileCountText;

    public static int firstButton = R.id.firstButton;

    public static int fl_container = R.id.fl_container;

    public static int flipButton = R.id.flipButton;

    public static int formContainer = R.id.formContainer;

    public static int formSubtitleView = R.id.formSubtitleView;

    public static int formTitleView = R.id.formTitleView;

    public static int gaugeView = R.id.gaugeView;

    public static int horizonFlipButton = R.id.horizonFlipButton;

    public static int iconView = R.id.iconView;

    public static int imageKind = R.id.imageKind;

    public static int imageView = R.id.imageView;

    public static int infoSizeView = R.id.infoSizeView;

    public static int infoTitleView = R.id.infoTitleView;

    public static int itvAbout = R.id.itvAbout;

    public static int itvBoardColor = R.id.itvBoardColor;

    public static int itvBoost = R.id.itvBoost;

    public static int itvClean = R.id.itvClean;

    public static int itvDarkMode = R.id.itvDarkMode;

    public static int itvLockCover = R.id.itvLockCover;

    public static int itvRate = R.id.itvRate;

    public static int itvTheme = R.id.itvTheme;

    public static int listHeaderContainer = R.id.listHeaderContainer;

    public static int listLayoutItem = R.id.listLayoutItem;

    public static int listSubtitleView = R.id.listSubtitleView;

    public static int listTitleView = R.id.listTitleView;

    /**
     * loadingLayout, loadingProgress and loadingView are three separate ids; searching for one of
     * them in a layout that declares another finds nothing.
     */
    public static int loadingLayout = R.id.loadingLayout;

    public static int loadingProgress = R.id.loadingProgress;

    public static int loadingView = R.id.loadingView;

    public static int lockTimerView = R.id.lockTimerView;

    public static int logoView = R.id.logoView;

    public static int menuInfo = R.id.menuInfo;

    public static int messageText = R.id.messageText;

    public static int nameView = R.id.nameView;

    public static int numberView = R.id.numberView;

    public static int otherKind = R.id.otherKind;

    public static int overLayout = R.id.overLayout;

    public static int pathView = R.id.pathView;

    public static int photoView = R.id.photoView;

    public static int playerView = R.id.playerView;

    /**
     * Same value as R.id.progressBar, which SimpleMusicPlayerBinding expects to be a
     * GradientProgressView.
     */
    public static int progressBar = R.id.progressBar;

    public static int progressView = R.id.progressView;

    public static int recoverButton = R.id.recoverButton;

    public static int recyclerView = R.id.recyclerView;

    public static int revertButton = R.id.revertButton;

    public static int revertDetails = R.id.revertDetails;

    public static int right_icon_one = R.id.right_icon_one;

    public static int scrollView = R.id.scrollView;

    public static int secondButton = R.id.secondButton;

    public static int sendButton = R.id.sendButton;

    public static int separator = R.id.separator;

    public static int settingsMenuItem = R.id.settingsMenuItem;

    public static int sizeText = R.id.sizeText;

    public static int sizeView = R.id.sizeView;

    public static int stateIcon = R.id.stateIcon;

    public static int statusText = R.id.statusText;

    public static int subtitleText = R.id.subtitleText;

    public static int tabLayout = R.id.tabLayout;

    public static int thirdButton = R.id.thirdButton;

    public static int timeText = R.id.timeText;

    /**
     * Same value as R.id.titleText, which SimpleMusicPlayerBinding binds to its track title;
     * titleView in the next field is a different id.
     */
    public static int titleText = R.id.titleText;

    public static int titleView = R.id.titleView;

    public static int toolPanel = R.id.toolPanel;

    /**
     * Same value as R.id.toolbar, which HideAppBinding binds.
     */
    public static int toolbar = R.id.toolbar;

    public static int topContainer = R.id.topContainer;

    public static int txvPercent = R.id.txvPercent;

    public static int videoKind = R.id.videoKind;

    public static int videosView = R.id.videosView;

    public static int viewPager = R.id.viewPager;

    public static int webContainer = R.id.webContainer;
}
