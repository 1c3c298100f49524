/*
 * Builds the main view's popups: shop screens and secretary or confirm dialogs. initShopLayer
 * reads shared World state (current shopID, own player, shop stock) to choose a shop type and
 * title, builds a ShopView, makes this view its listener, installs it with setLayout and may also
 * post it to shopHandler. The static remind methods build their dialogs from mainContext, attach
 * MainActivity.mainView as listener and post them through addHandler, so both fields must be
 * assigned before these methods run. isChatCommand sorts incoming text by prefix.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.StallView;

/**
 * Surface-backed view that is also the LayoutListener for the shop views created here, so their
 * events come back to this instance.
 */
public class MainView extends SurfaceView
  implements SurfaceHolder.Callback
  , LayoutListener {
  /**
   * Shared player info screen; null means none is open, and initShopLayer then skips posting the
   * stall view.
   */
  public static PlayerInfoView playerInfoLayout = null;
  /**
   * One-shot flag: the next initShopLayer that builds a ShopView clears it and preselects item
   * 52006.
   */
  public static boolean isitemautoresume = false;
  /**
   * Static so the static remind methods can construct views without a MainView instance.
   */
  public static Context mainContext = null;
  /**
   * Starts at 3; initShopLayer sets it only for shopID 1 (3) and 6 (8), so any other ID keeps the
   * previous value, and it is compared against 5 before posting a type 44 shop.
   */
  public int shopCityChildType = 3;
  /**
   * Compared only against 4 in the shopType 244 check; nothing here changes it.
   */
  public int shopCityVIPChildType = 0;

  /**
   * Opens the shop at shopIndex. When World.shopID is the player's own id, no ShopView is built;
   * the open stall child is posted to playerInfoHandler with code 43 instead. Otherwise the shop
   * type, title and preselection are chosen before the view is installed.
   */
  public void initShopLayer(int shopIndex)
  {
    Vector itemShop = World.getItemShop(shopIndex);
    String title = Common.getText(R.string.SHOP);
    int shopType = 0;
    if (World.shopID == ((Player)World.myPlayer).id)
    {
      if (playerInfoLayout != null)
      {
        MMO2LayOut firstLayout = getFirstLayout();
        if ((firstLayout instanceof PlayerInfoView))
        {
          // The cast assumes the player info view's current child is a StallView whenever the
          // first layout is a PlayerInfoView; any other child would throw ClassCastException.
          StallView stallView = (StallView)playerInfoLayout.currentLayoutchild;
          Message stallMessage = playerInfoHandler.obtainMessage(43, stallView);
          playerInfoHandler.sendMessage(stallMessage);
        }
      }
    }
    else
    {
      // Order matters: a type 8 shop ID (titled with its owner) wins over type 1 and over the farm
      // check, and the farm check uses shopIndex rather than shopID.
      if (World.getShopTypeByID(World.shopID) == 8)
      {
        shopType = 42;
        Model owner = World.getModel(World.shopID);
        // If the owner model is absent, the method logs, shows an info alert and returns before
        // any ShopView exists, so the current layout stays as it was.
        if (owner == null)
        {
          Common.error("init shopLayer, shop owner is null");
          String infoTitle = Common.getText(R.string.INFO);
          alertLayer(infoTitle, Common.getText(R.string.TARGET_IS_NOT_HERE), false);
          return;
        }
        String ownerName = owner.name;
        // Title becomes the owner's name directly followed by the OF_SHOP text, with no separator
        // added.
        title = ownerName + Common.getText(R.string.OF_SHOP);
      }
      else if (World.getShopTypeByID(World.shopID) == 1)
      {
        shopType = 44;
      }
      else if (World.isFarmShop(shopIndex))
      {
        title = Common.getText(R.string.FARM_SHOP);
        shopType = 153;
      }
      else
      {
        shopType = 41;
      }
      // Only shopID 1 and 6 reset the child type; for example shopID 6 sets it to 8, which later
      // passes the threshold of 5.
      switch (World.shopID)
      {
      case 1:
        this.shopCityChildType = 3;
        break;
      case 6:
        this.shopCityChildType = 8;
        break;
      default:
        break;
      }
      ShopView shopView = new ShopView(mainContext, (short)shopType, itemShop, title);
      // The flag is cleared before the scan, so it applies once even if item 52006 is missing; the
      // loop does not break, so with duplicates the last matching index wins, with count reset to
      // 1 and item info rebuilt.
      if (isitemautoresume)
      {
        isitemautoresume = false;
        for (int index = 0; index < shopView.itemList.size(); index++)
        {
          if (((Item)shopView.itemList.get(index)).id == 52006)
          {
            shopView.selectItem = index;
            Common.setOnlySelect(shopView.selectItem, shopView.itemView);
            shopView.count = 1;
            shopView.initItemInfo();
          }
        }
      }
      // Listener is attached before setLayout so events from the freshly installed view reach this
      // instance.
      shopView.setListener(this);
      setLayout(shopView);
      // Example: shopID 6 with shop type 1 gives shopType 44 and child type 8, so isRight is
      // false, becomes true and the view is posted to shopHandler with code 0; shopID 1 gives
      // child type 3 and no post. Setting isRight first keeps the view from being posted twice.
      if ((shopType == 44) && (!shopView.isRight) && (this.shopCityChildType >= 5))
      {
        shopView.isRight = true;
        Message shopMessage = shopHandler.obtainMessage(0, shopView);
        shopHandler.sendMessage(shopMessage);
      }
      // Same pattern as above for shopType 244, using shopCityVIPChildType with a threshold of 4.
      if ((shopType == 244) && (!shopView.isRight) && (this.shopCityVIPChildType >= 4))
      {
        shopView.isRight = true;
        Message vipMessage = shopHandler.obtainMessage(0, shopView);
        shopHandler.sendMessage(vipMessage);
      }
    }
  }

  /**
   * Case-sensitive startsWith checks against the start of the text; null returns false, and
   * leading spaces or a different case prevent a match.
   */
  public static boolean isChatCommand(String command)
  {
    if (command == null)
      return false;
    if (command.startsWith("xalter"))
      return true;
    if (command.startsWith("xreset"))
      return true;
    if (command.startsWith("xfullupdate"))
      return true;
    if (command.startsWith("xalter_skill_list"))
      return true;
    if (command.startsWith("xenter"))
      return true;
    if (command.startsWith("xalterplayerdetailupdate"))
      return true;
    // This prefix is read from string resources, so it follows the current locale, unlike the
    // literal prefixes.
    if (command.startsWith(Common.getText(R.string.CMD_XNEWMAIL)))
      return true;
    // These two prefixes come from constants held elsewhere rather than literals.
    if (command.startsWith(Common.COMMAND_FUNCTION_REMIND))
      return true;
    if (command.startsWith(AndroidText.TEXT_CMD_REPLY_FORUM))
      return true;
    if (command.startsWith("xunread_pay_mail"))
      return true;
    if (command.startsWith("xunread_system_mail"))
      return true;
    if (command.startsWith("xunread_normal_mail"))
      return true;
    if (command.startsWith("xunread_gm_mail"))
      return true;
    if (command.startsWith("xunread_expired_mail"))
      return true;
    if (command.startsWith("xunread_returned_mail"))
      return true;
    if (command.startsWith("xopen_mail"))
      return true;
    return false;
  }

  /**
   * Every handled type builds a SECRETARY dialog with the same two button drawables and button
   * size; types differ only in button labels and the short id. Types 2 and 3 share one branch, 4,
   * 7 and 8 share id 279 with different labels, and unknown types show nothing.
   */
  public static void NewShowCommandFunctionRemind(int remindType, String content, int extra)
  {
    MessageTableMix secretaryView;
    String[] buttons;
    switch (remindType)
    {
    case 1:
    {
      buttons = new String[2];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN);
      buttons[1] = Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN_1);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Button size is scaled from a 320-wide layout, multiplying before dividing so integer
      // division keeps precision: with SCREEN_WIDTH 480, 143*480/320 = 214 and 36*480/320 = 54.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)280, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      // When no dialog is returned, nothing is posted and the remind is dropped.
      if (secretaryView != null)
      {
        // Code 38 carries MessageTableMix dialogs to addHandler; the listener is attached before
        // sendMessage so the handler never receives a view without one.
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 2:
    case 3:
    {
      buttons = new String[2];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_SKILL_BTN);
      buttons[1] = Common.getText(R.string.FUNCTION_REMIND_COUNTRY_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Same layout as type 1 but with skill and country buttons under id 576.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)576, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 4:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      // Single-button dialogs: types 4, 7 and 8 reuse id 279 and differ only in label, while 5, 6
      // and 9 use their own ids.
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 5:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)297, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 6:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)296, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 7:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_MOUNT_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 8:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_FASHION_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)279, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 9:
    {
      buttons = new String[1];
      buttons[0] = Common.getText(R.string.FUNCTION_REMIND_ARENA_BTN);
      Context context = mainContext;
      String title = Common.getText(R.string.SECRETARY);
      secretaryView = MessageTableMix.getSecretaryView(context, (short)298, title, content, 0, buttons, R.drawable.but_xzs_1, R.drawable.but_xzs_2, 143 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320);
      if (secretaryView != null)
      {
        Message message = addHandler.obtainMessage(38, secretaryView);
        secretaryView.setListener(MainActivity.mainView);
        addHandler.sendMessage(message);
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * Older-style remind: type 1 depends on the player's level, and types 2 to 5 each show a single
   * confirm dialog with id 279 that differs only in its confirm label.
   */
  public static void ShowCommandFunctionRemind(int remindType, String content, int extra)
  {
    switch (remindType)
    {
    case 1:
    {
      // Low-level players get a plain confirm dialog, others can choose to auto-assign points
      if (((Player)World.myPlayer).level <= 20)
      {
        // Both type 1 branches append getPointConfirmDesc to the given content; level 20 still
        // takes this confirm path and level 21 gets the two-button table.
        String description = content + getPointConfirmDesc();
        String confirmText = Common.getText(R.string.COMFIRM_CP);
        MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)278, AndroidText.TEXT_PLEASE_CHOICE, description, confirmText);
        if (confirmView != null)
        {
          confirmView.setListener(MainActivity.mainView);
          // Code 27 carries MessageView confirms to addHandler, unlike code 38 used for table
          // dialogs.
          Message message = addHandler.obtainMessage(27, confirmView);
          addHandler.sendMessage(message);
        }
      }
      else
      {
        String[] buttons = new String[2];
        buttons[0] = Common.getText(R.string.AUTO_ADD_CP);
        buttons[1] = Common.getText(R.string.AUTO_TO_INFO);
        String description = content + getPointConfirmDesc();
        // Uses id 280, the same id as the type 1 secretary dialog, with auto-assign and go-to-info
        // buttons.
        MessageTableMix normalView = MessageTableMix.getNormalView(mainContext, (short)280, AndroidText.TEXT_PLEASE_CHOICE, description, 0, buttons);
        if (normalView != null)
        {
          Message message = addHandler.obtainMessage(38, normalView);
          normalView.setListener(MainActivity.mainView);
          addHandler.sendMessage(message);
        }
      }
      break;
    }
    // Cases 2 to 5 are identical apart from the confirm label text.
    case 2:
    {
      String confirmText = Common.getText(R.string.COMFIRM_SKILL);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 3:
    {
      String confirmText = Common.getText(R.string.COMFIRM_PET);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 4:
    {
      String confirmText = Common.getText(R.string.COMFIRM_MOUNTS);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    case 5:
    {
      String confirmText = Common.getText(R.string.COMFIRM_FASHION);
      MessageView confirmView = MessageView.getConfirmMessage(mainContext, (short)279, AndroidText.TEXT_PLEASE_CHOICE, content, confirmText);
      if (confirmView != null)
      {
        confirmView.setListener(MainActivity.mainView);
        Message message = addHandler.obtainMessage(27, confirmView);
        addHandler.sendMessage(message);
      }
      break;
    }
    // Unknown remind types show no dialog.
    default:
      break;
    }
  }
}
