/*
 * Maps support-library menu items and sub menus to wrappers, keeping one wrapper per source
 * object. Each kind has its own map, created on first use, so repeated calls for the same source
 * return the same wrapper instance. Objects that are not support types pass through unchanged.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapper {
    public final Context context;

    /**
     * Stays null until the first support item is wrapped; no code here removes entries.
     */
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemMap;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuMap;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns a cached wrapper for a support menu item, creating it on first use.
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Plain framework items need no wrapper and are returned as given.
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemMap == null) {
                menuItemMap = new SimpleArrayMap<>();
            }

            // The lookup uses the key's equals and hashCode, so an equal support item reuses the
            // stored wrapper.
            MenuItem item = menuItemMap.get(supportMenuItem);
            if (item == null) {
                item = new MenuItemWrapperICS(context, supportMenuItem);
                menuItemMap.put(supportMenuItem, item);
            }
            return item;
        }
        return menuItem;
    }

    /**
     * Returns a cached wrapper for a support sub menu, creating it on first use.
     */
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (subMenuMap == null) {
                subMenuMap = new SimpleArrayMap<>();
            }

            SubMenu wrappedSubMenu = subMenuMap.get(supportSubMenu);
            if (wrappedSubMenu == null) {
                // Built with the same context as the item wrappers.
                wrappedSubMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenuMap.put(supportSubMenu, wrappedSubMenu);
            }
            return wrappedSubMenu;
        }
        return subMenu;
    }
}
