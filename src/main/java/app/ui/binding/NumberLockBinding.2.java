package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.NumberWidgetView;

/**
 * NumberLockBinding（数字密码锁定）Layout 文件的视图绑定类
 */
public final class NumberLockBinding implements ViewBinding {
    /**
     * Holds the root of the number lock layout and the four views that bind found under it. Each
     * field is set once in the constructor and is never null afterwards.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageButton button;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final NumberWidgetView numberWidget;

    private NumberLockBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton button,
            @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull NumberWidgetView numberWidget) {
        this.rootView = rootView;
        this.button = button;
        this.toolbar = toolbar;
        this.title = title;
        this.numberWidget = numberWidget;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up lockButton, toolbar, title and numberWidget in that order. If several are absent,
     * the exception names only the first missing one in this order.
     */
    @NonNull
    public static NumberLockBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.lockButton;
            ImageButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.numberWidget;
            NumberWidgetView numberWidget = ViewBindings.findChildViewById(rootView, id);
            if (numberWidget == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout. Any other root type fails here with
            // ClassCastException, but only after all four lookups have passed.
            return new NumberLockBinding((CoordinatorLayout) rootView, button, toolbar, title,
                    numberWidget);
        }
        // This line is reached only through a break, so id always holds the id of the view that
        // was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NumberLockBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NumberLockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the new root rather than the parent, while parent still supplies
        // layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.numberLock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
