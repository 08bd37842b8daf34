/*
 * Binds the layout of a drawer screen: a FrameLayout root with a DrawerLayout, a content
 * FrameLayout, a MainSideView and a nested section wrapped in its own MainScreenBinding2. bind
 * resolves the nested section first, then the remaining children, and throws an exception naming
 * the first missing ID. inflate creates the view detached, adds it to the parent when asked, and
 * binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

import com.alvato.vault.ui.main.view.MainSideView;

public final class MainDrawerBinding implements ViewBinding {
    private final FrameLayout root;

    /**
     * Binding of the nested section found under ResourceIds.content, kept as a MainScreenBinding2
     * rather than a raw View; its children are reached through this object.
     */
    public final MainScreenBinding2 mainContent;

    public final DrawerLayout drawerLayout;

    public final FrameLayout contentContainer;

    public final MainSideView sideView;

    private MainDrawerBinding(final FrameLayout root, final MainScreenBinding2 mainContent,
            final DrawerLayout drawerLayout, final FrameLayout contentContainer,
            final MainSideView sideView) {
        this.root = root;
        this.mainContent = mainContent;
        this.drawerLayout = drawerLayout;
        this.contentContainer = contentContainer;
        this.sideView = sideView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * id always holds the ID of the lookup that just ran, which keeps the error message accurate.
     * The nested binding is built right after content is found, so MainScreenBinding2.bind runs
     * before the drawer, the content container and the side view are checked.
     */
    public static MainDrawerBinding bind(final View view) {
        int id;
        id = ResourceIds.content;
        final View mainContentView = ViewBindings.findChildViewById(view, id);
        if(mainContentView != null) {
            final MainScreenBinding2 mainBinding = MainScreenBinding2.bind(mainContentView);
            id = ResourceIds.drawerLayout;
            final DrawerLayout drawerLayoutView = ViewBindings.findChildViewById(view, id);
            if(drawerLayoutView != null) {
                id = ResourceIds.contentContainer;
                final FrameLayout contentContainerView = ViewBindings.findChildViewById(view, id);
                if(contentContainerView != null) {
                    id = ResourceIds.sideView;
                    final MainSideView sideViewView = ViewBindings.findChildViewById(view, id);
                    if(sideViewView != null) {
                        return new MainDrawerBinding((FrameLayout) view, mainBinding,
                                drawerLayoutView, contentContainerView, sideViewView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static MainDrawerBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainDrawerBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent may be null only when attachToParent is false, as in the one-argument overload.
        final View view = inflater.inflate(DrawableIds.mainDrawer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
