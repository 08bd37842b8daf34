/*
 * Binds a CoordinatorLayout-rooted list screen to typed fields. These cover header and navigation
 * frames, an empty view, a floating action button and floating layout, a loading view, bottom
 * options, a RecyclerView and a Toolbar. inflate builds the screen from DrawableIds.vaultList.
 * bind finds all nine children by ID in a fixed order and throws at the first missing one, so
 * every field of a built instance is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvato.vault.widget.common.DetailsEmptyView;
import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.VaultBottomOptionsView;

public final class VaultListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Found under its own ID as the sixth lookup in bind, while headerFrame comes from the first.
     */
    public final FrameLayout navigationView;

    public final VaultBottomOptionsView optionsView;

    public final FrameLayout headerFrame;

    public final DetailsEmptyView emptyView;

    public final FloatingActionButton fabAdd;

    public final LinearLayout floatingView;

    public final LoadingView loadingView;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    /**
     * There are two FrameLayout arguments: the first fills headerFrame and the later one fills
     * navigationView. Because both share a type, swapping their lookup order would swap the fields
     * without any compile or cast error.
     */
    private VaultListBinding(CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, DetailsEmptyView detailsEmptyView, FloatingActionButton floatingActionButton, LinearLayout linearLayout, LoadingView loadingView2, FrameLayout frameLayout2, VaultBottomOptionsView vaultBottomOptionsView, RecyclerView recyclerView2, Toolbar toolbar2) {
        this.rootView = coordinatorLayout;
        this.headerFrame = frameLayout;
        this.emptyView = detailsEmptyView;
        this.fabAdd = floatingActionButton;
        this.floatingView = linearLayout;
        this.loadingView = loadingView2;
        this.navigationView = frameLayout2;
        this.optionsView = vaultBottomOptionsView;
        this.recyclerView = recyclerView2;
        this.toolbar = toolbar2;
    }

    /**
     * i holds the ID of the lookup in progress. A null result drops through to the throw, whose
     * message names that ID.
     */
    public static VaultListBinding bind(View view) {
        int i = ResourceIds.resId2131362126;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ResourceIds.resId2131362203;
            DetailsEmptyView detailsEmptyView = (DetailsEmptyView) ViewBindings.findChildViewById(view, i);
            if (detailsEmptyView != null) {
                i = ResourceIds.resId2131362265;
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, i);
                if (floatingActionButton != null) {
                    i = ResourceIds.resId2131362291;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ResourceIds.resId2131362494;
                        LoadingView loadingView2 = (LoadingView) ViewBindings.findChildViewById(view, i);
                        if (loadingView2 != null) {
                            i = ResourceIds.resId2131362583;
                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                            if (frameLayout2 != null) {
                                i = ResourceIds.resId2131362631;
                                VaultBottomOptionsView vaultBottomOptionsView = (VaultBottomOptionsView) ViewBindings.findChildViewById(view, i);
                                if (vaultBottomOptionsView != null) {
                                    i = ResourceIds.resId2131362686;
                                    RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                    if (recyclerView2 != null) {
                                        // ToolbarScrollBinding uses the same toolbar ID constant.
                                        // Each lookup searches only inside the view passed in, so
                                        // the two layouts do not interfere.
                                        i = ResourceIds.resId2131362845;
                                        Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, i);
                                        if (toolbar2 != null) {
                                            // The root is cast to CoordinatorLayout only here,
                                            // after all nine children are present.
                                            return new VaultListBinding((CoordinatorLayout) view, frameLayout, detailsEmptyView, floatingActionButton, linearLayout, loadingView2, frameLayout2, vaultBottomOptionsView, recyclerView2, toolbar2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown as a NullPointerException carrying the missing child's resource name;
        // getResourceName needs the ID to exist in the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Overload with no parent: the root is neither attached nor given layout parameters built by a
     * parent.
     */
    public static VaultListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with the parent but attachToRoot false lets the parent build layout parameters,
     * while bind still receives the layout root. The root is added to viewGroup only when z is
     * true, and then viewGroup must be non-null.
     */
    public static VaultListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.vaultList, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the CoordinatorLayout that was passed to bind.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
