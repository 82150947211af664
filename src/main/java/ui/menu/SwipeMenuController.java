/*
 * Registers itself on a SwipeMenuListView as menu creator, row click listener and menu item click
 * listener. It builds each row's swipe menu from the text and icon arrays given at construction.
 * createMenu picks a builder by menuType, and both builders add one item per text in array order.
 * Row and menu clicks go to an optional ItemActionListener and are ignored while none is set.
 */
package ui.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.util.UiUtil;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenu;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuCreator;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuItem;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuListView;

public class SwipeMenuController implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuCreator {

  public enum MenuType {
    ONLY_ONE_TXT, TXT_AND_ICON
  }

  public interface ItemActionListener {
    public void onMenuItemClick(int position, SwipeMenu menu, int index);

    public void onListItemClick(AdapterView<?> adapter, View view, int position,
        long id);
  }

  private Context context;
  private ItemActionListener itemActionListener;
  private String[] itemTexts;
  private int[] itemIcons;
  private MenuType menuType;

  public SwipeMenuController(Context context, SwipeMenuListView list,
      SwipeMenuController.MenuType menuType, String[] itemTexts, int[] itemIcons) {
    this.context = context;
    this.menuType = menuType;
    this.itemTexts = itemTexts;
    this.itemIcons = itemIcons;
    list.setMenuCreator(this);
    list.setOnItemClickListener(this);
    list.setOnMenuItemClickListener(this);
  }

  private void createTextMenuItems(SwipeMenu menu) {
    // A null text array builds an empty menu. Under ONLY_ONE_TXT each text still becomes its own
    // 90 dp item.
    if (itemTexts == null) {
      return;
    }
    for (int i = 0; i < itemTexts.length; i++) {
      SwipeMenuItem openItem = new SwipeMenuItem(context);
      openItem.setBackground(R.color.app_base_bg_color);
      openItem.setWidth(UiUtil.dpToPx(90));
      openItem.setTitle(itemTexts[i]);
      openItem.setTitleSize(14);
      openItem.setTitleColor(CrashApplication.appContext.getResources().getColor(R.color.base_text_color));
      menu.addMenuItem(openItem);
    }
  }

  private void createTextIconMenuItems(SwipeMenu menu) {
    if (itemTexts == null || itemIcons == null) {
      return;
    }

    // Texts and icons are paired by index, so unequal lengths throw rather than build a partial
    // menu.
    if (itemTexts.length != itemIcons.length) {
      throw new IndexOutOfBoundsException("text or icon not length");
    }

    for (int i = 0; i < itemTexts.length; i++) {
      SwipeMenuItem openItem = new SwipeMenuItem(context);
      openItem.setWidth(UiUtil.dpToPx(50));
      openItem.setTitle(itemTexts[i]);
      openItem.setTitleSize(14);
      openItem.setTitleColor(CrashApplication.appContext.getResources().getColor(R.color.base_text_color));
      openItem.setIcon(itemIcons[i]);
      menu.addMenuItem(openItem);
    }
  }

  public void setItemActionListener(ItemActionListener l) {
    itemActionListener = l;
  }

  @Override
  public void createMenu(SwipeMenu menu) {
    // A null menuType makes this switch throw a NullPointerException.
    switch (menuType) {
    case ONLY_ONE_TXT:
      createTextMenuItems(menu);
      break;
    case TXT_AND_ICON:
      createTextIconMenuItems(menu);
      break;
    }
  }

  @Override
  public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
    if (itemActionListener != null) {
      itemActionListener.onMenuItemClick(position, menu, index);
    }
    // Returns false after forwarding, whether or not a listener is set.
    return false;
  }

  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int position,
      long id) {
    if (itemActionListener != null) {
      itemActionListener.onListItemClick(adapter, view, position, id);
    }
  }

}
