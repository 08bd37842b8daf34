package app.decoration;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base ViewHolder.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, so only subclasses construct it, each with its item view.
     */
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
