/*
 * Binds a LinearLayout that holds eight SettingsItemView rows, found under settingsItem1 through
 * settingsItem8. There is no inflate method, so this layout is bound as a nested part of another
 * view tree, as SettingsScreenBinding does. bind checks the rows in numeric order and throws an
 * exception naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.widget.item.SettingsItemView;

public final class SettingsItemsBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * itvUnlock comes from settingsItem1, and the rest follow the same positional order. item2
     * comes from settingsItem2, itvDeviceAdmin from settingsItem3, itvShortExit from
     * settingsItem4, itvScreenshot from settingsItem5, itvDarkMode from settingsItem6, itvAppColor
     * from settingsItem7 and itvLanguage from settingsItem8.
     */
    public final SettingsItemView itvUnlock;

    public final SettingsItemView item2;

    public final SettingsItemView itvDeviceAdmin;

    public final SettingsItemView itvShortExit;

    public final SettingsItemView itvScreenshot;

    public final SettingsItemView itvDarkMode;

    public final SettingsItemView itvAppColor;

    public final SettingsItemView itvLanguage;

    /**
     * All eight parameters share one type, so the compiler cannot catch a misordered call. Only
     * the argument position in bind decides which row each field refers to.
     */
    private SettingsItemsBinding(final LinearLayout root, final SettingsItemView item1,
            final SettingsItemView item2, final SettingsItemView item3, final SettingsItemView item4,
            final SettingsItemView item5, final SettingsItemView item6, final SettingsItemView item7,
            final SettingsItemView item8) {
        this.root = root;
        this.itvUnlock = item1;
        this.item2 = item2;
        this.itvDeviceAdmin = item3;
        this.itvShortExit = item4;
        this.itvScreenshot = item5;
        this.itvDarkMode = item6;
        this.itvAppColor = item7;
        this.itvLanguage = item8;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Lookups run from settingsItem1 to settingsItem8. If rows 3 and 6 are both missing, id is
     * left at settingsItem3 and the message names that row, because the nesting stops at the first
     * null.
     */
    public static SettingsItemsBinding bind(final View view) {
        int id;
        id = ResourceIds.settingsItem1;
        final SettingsItemView item1View = ViewBindings.findChildViewById(view, id);
        if(item1View != null) {
            id = ResourceIds.settingsItem2;
            final SettingsItemView item2View = ViewBindings.findChildViewById(view, id);
            if(item2View != null) {
                id = ResourceIds.settingsItem3;
                final SettingsItemView item3View = ViewBindings.findChildViewById(view, id);
                if(item3View != null) {
                    id = ResourceIds.settingsItem4;
                    final SettingsItemView item4View = ViewBindings.findChildViewById(view, id);
                    if(item4View != null) {
                        id = ResourceIds.settingsItem5;
                        final SettingsItemView item5View = ViewBindings.findChildViewById(view, id);
                        if(item5View != null) {
                            id = ResourceIds.settingsItem6;
                            final SettingsItemView item6View = ViewBindings.findChildViewById(view, id);
                            if(item6View != null) {
                                id = ResourceIds.settingsItem7;
                                final SettingsItemView item7View = ViewBindings.findChildViewById(view, id);
                                if(item7View != null) {
                                    id = ResourceIds.settingsItem8;
                                    final SettingsItemView item8View = ViewBindings.findChildViewById(view, id);
                                    if(item8View != null) {
                                        return new SettingsItemsBinding((LinearLayout) view,
                                                item1View, item2View, item3View, item4View, item5View, item6View,
                                                item7View, item8View);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, because every successful path returns inside the
        // innermost check.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
