/*
 * Binds the main paged layout, rooted in a FrameLayout, and exposes thirteen child views. These
 * are an app bar, a toolbar, a tab strip, a pager, a list, three frame panels, search and
 * bottom-options views, a button, a coordinator layout and a divider. Callers either inflate the
 * layout, with or without a parent, or bind an existing root; both paths end in bind. bind
 * resolves every child in order before building the binding. Several fields are filled from ids or
 * parameters whose names differ from the field names, so the lookups in bind show which view each
 * field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvato.vault.ui.theme.view.ThemeBottomOptionsView;
import com.alvato.vault.ui.theme.view.ThemeSearchView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class MainPagerBinding2 implements ViewBinding {
    private final FrameLayout rootView;

    public final AppBarLayout appBarLayout;

    /**
     * Holds the ImageButton found under the back_button id.
     */
    public final ImageButton btnSearch;

    /**
     * Filled from the right_panel id. rightPanel below is filled from options_panel.
     */
    public final FrameLayout leftPanel;

    public final CoordinatorLayout coordinatorLayout;

    public final RecyclerView listView;

    public final FrameLayout rightPanel;

    public final ThemeBottomOptionsView bottomOptions;

    public final ThemeSearchView searchLayout;

    public final View divider;

    /**
     * Filled from the tab_panel id.
     */
    public final FrameLayout tabContentView;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    public final ViewPager2 viewPager;

    /**
     * Parameters are assigned to fields by position, and some names differ. backButton goes to
     * btnSearch, recyclerView to listView, searchView to searchLayout and tabPanel to
     * tabContentView.
     */
    private MainPagerBinding2(FrameLayout rootView, AppBarLayout appBarLayout,
            ImageButton backButton, FrameLayout leftPanel, CoordinatorLayout coordinatorLayout,
            RecyclerView recyclerView, FrameLayout rightPanel, ThemeBottomOptionsView bottomOptions,
            ThemeSearchView searchView, View divider, FrameLayout tabPanel, TabLayout tabLayout,
            Toolbar toolbar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnSearch = backButton;
        this.leftPanel = leftPanel;
        this.coordinatorLayout = coordinatorLayout;
        this.listView = recyclerView;
        this.rightPanel = rightPanel;
        this.bottomOptions = bottomOptions;
        this.searchLayout = searchView;
        this.divider = divider;
        this.tabContentView = tabPanel;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the addView branch is skipped. The root
     * gets no parent layout params and is returned unattached.
     */
    public static MainPagerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not handed to the inflater. Attaching happens only through the
        // explicit addView, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.layout_main_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainPagerBinding2 bind(View rootView) {
        int id;
        // Every lookup sets id first, so the first null result breaks out with id naming that
        // view. For example, if search_view is missing, seven lookups succeed before the break,
        // and the message names search_view.
        missingId: {
            id = ResourceIds.app_bar;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ResourceIds.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds.right_panel;
            // The local is named leftPanel but searches the right_panel id.
            // RecyclerToolbarBinding4 and ToolbarContainerBinding look up the same id.
            FrameLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ResourceIds.coordinator_layout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = ResourceIds.list_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.options_panel;
            // The local is named rightPanel and is filled from the options_panel id.
            FrameLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ResourceIds.bottom_options;
            ThemeBottomOptionsView bottomOptions = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptions == null) {
                break missingId;
            }

            id = ResourceIds.search_view;
            ThemeSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.tab_panel;
            FrameLayout tabPanel = ViewBindings.findChildViewById(rootView, id);
            if (tabPanel == null) {
                break missingId;
            }

            id = ResourceIds.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The FrameLayout cast happens only after all thirteen lookups succeed. A root of
            // another type therefore throws ClassCastException here rather than the missing-id
            // exception.
            return new MainPagerBinding2((FrameLayout) rootView, appBarLayout, backButton,
                    leftPanel, coordinatorLayout, recyclerView, rightPanel, bottomOptions,
                    searchView, divider, tabPanel, tabLayout, toolbar, viewPager);
        }
        // The resource name comes from whichever id was set last before the break, so the message
        // always matches the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
