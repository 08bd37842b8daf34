package app.decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base ViewHolder.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, so only subclasses construct it; it takes no item view argument.
     */
    protected BaseViewHolder() {
        super(null);
    }
}
