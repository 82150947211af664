/*
 * Builds the swipe menu for each grab list row from the fragment's menuTitles and menuIcons, where
 * index 0 is delete and index 1 is stop.
 */
package app.agency;

import app.util.UiUtil;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenu;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuItem;

class GrabMenuCreator implements com.jalrizo.yupbao.view.swipemenu.SwipeMenuCreator {
    final TicketGrabFragment fragment;

    GrabMenuCreator(TicketGrabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every item is 50 dp wide, with a title of size 14 in the base text color and the given icon.
     */
    private SwipeMenuItem createMenuItem(String title, int icon) {
        SwipeMenuItem stopItem = new SwipeMenuItem(fragment.activity);
        stopItem.setWidth(UiUtil.dpToPx(50));
        stopItem.setTitle(title);
        stopItem.setTitleSize(14);
        stopItem.setTitleColor(CrashApplication.appContext.getResources().getColor(
                R.color.base_text_color));
        stopItem.setIcon(icon);
        return stopItem;
    }

    private void addDeleteItem(SwipeMenu menu) {
        menu.addMenuItem(createMenuItem(fragment.menuTitles[0], fragment.menuIcons[0]));
    }

    private void addStopItem(SwipeMenu menu) {
        menu.addMenuItem(createMenuItem(fragment.menuTitles[1], fragment.menuIcons[1]));
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        // View type 1 gets only delete. Type 2 gets stop then delete, so menu index 0 means stop
        // on those rows and delete on type 1 rows; onMenuItemClick decides index 0 by item status
        // to match. Any other type gets no items.
        switch (menu.getViewType()) {
            case 1:
                addDeleteItem(menu);
                break;
            case 2:
                addStopItem(menu);
                addDeleteItem(menu);
                break;
        }
    }
}
