/*
 * Gives typed access to a FrameLayout whose children are an image, a loading view and a
 * RecyclerView. The three-argument inflate ends in bind. bind requires each child and either
 * returns a binding with every field non-null or throws a NullPointerException naming the first id
 * it could not find. The root is cast to FrameLayout only after all lookups have passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.widget.common.LoadingView;

import com.alvato.vault.R;
import app.resources.ResourceIds;

/**
 * Binds the recycler_list_4 layout. All three children are required and are found in the order image,
 * loading view, list.
 */
public final class RecyclerListBinding4 implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Comes from ResourceIds.emptyView, not from an id named after the image.
     */
    public final ImageView imageView;

    public final LoadingView loadingView;

    /**
     * Typed as RecyclerView, so the view under ResourceIds.recyclerView only needs to be a
     * RecyclerView or a subclass of it.
     */
    public final RecyclerView recyclerView;

    private RecyclerListBinding4(FrameLayout rootView, ImageView imageView,
            LoadingView loadingView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RecyclerListBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout id comes straight from R.layout rather than from LayoutIds. The parent only
        // supplies layout parameters, since attachToRoot is false.
        View root = inflater.inflate(R.layout.recycler_list_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With the loading view and the list both absent, the error names ResourceIds.loadingView,
     * since it is checked first.
     */
    public static RecyclerListBinding4 bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.emptyView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new RecyclerListBinding4((FrameLayout) rootView, imageView, loadingView,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
