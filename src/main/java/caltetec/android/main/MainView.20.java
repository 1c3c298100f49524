/*
 * Drives the game's item use, chat menus and farm production screens from one surface view that
 * also listens to the layouts it opens. Each show step builds a TableView or MessageView, sets
 * this view as its listener, attaches the state it needs with setObj, setObjList or setTag, and
 * posts it to addHandler. The matching process step gets an action code back, posts the same view
 * to decHandler with the same message code (50 for tables, 27 for message views), then reads the
 * attached state. Requests go out through World.doSend or World.controlUpdateCMD and are always
 * followed by setLoadingConnState. The statics and instance fields below carry state between these
 * steps.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.view.ChatView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

/**
 * Listens to every table and dialog it creates, so the action results of those views come back
 * into the process methods here.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
   /**
    * Context used to create every table and dialog built in these methods.
    */
   public static Context mainContext;
   /**
    * Detached from MainActivity.mainLayout when the chat view closes, but only while it still has
    * a parent.
    */
   public static AbsoluteLayout channelLayout;
   public static MainLayout mainLayout;
   /**
    * Passed to Farm.getGuarderText when the farm guard battle is announced in chat.
    */
   public static int gTarget = 0;
   /**
    * Replaced by a new view when item 46580 is used, and rebound to the first layout whenever that
    * layout has type 18 and an item's toast is chosen.
    */
   public static PlayerInfoView playerInfoLayout = null;
   /**
    * Set when a used item has power1 98; nothing in these methods clears it.
    */
   public static boolean ispower_reset_mission = false;
   /**
    * NPC id looked up when the farm mission entry is chosen from the farm building menu.
    */
   static int touchBuildingID;
   /**
    * Holds the last option table built for a chat message; the chat view itself is stored as that
    * table's object.
    */
   static TableView chatTable = null;
   /**
    * Built by initBagUseTable; the item use paths close it by posting it to decHandler with code
    * 50.
    */
   TableView itemUseTableView;
   /**
    * Cleared whenever the farm building menu reports any action.
    */
   boolean isFarmBuildingMenuView = false;
   /**
    * Receives tool choices through setTool; both tool handlers skip the call while this is null.
    */
   private FarmProduceDetailView farmProduceDetailView = null;
   /**
    * Set to 27 only when the farm guard battle starts, that is when World.toBattle returns 0.
    */
   public int layoutNextStage = 0;

   /**
    * Runs one chain of checks and stops at the first that applies: smith scroll, not usable in the
    * world, not permitted, too few free bag slots for a chest, item 46580, input needed, pet
    * needed. Only an item that passes all of them is sent to the server as a bag control. A null
    * item does nothing.
    */
   public void worldUseItem(Item item, boolean closeTable) {
      if(item != null) {
         // Items that need input keep the table open here; every other item closes it before any
         // check runs.
         if(closeTable && !item.needInputItem()) {
            // Code 50 with itemUseTableView is the same pair initBagUseTable posted to addHandler,
            // so this removes that table.
            Message message = decHandler.obtainMessage(50, itemUseTableView);
            decHandler.sendMessage(message);
         }

         if(item.isSmithScrollItem()) {
            // Opens the filter window in mode 3 for the scroll, then shows the prompt asking the
            // player to choose.
            initFilterItemWin(item, (byte)3);
            String title = AndroidText.TEXT_PLEASE_CHOICE;
            R.string string1 = RClassReader.string;
            alertLayer(title, Common.getText(R.string.IDENTIFY_INFO), false);
         } else if(!item.isWorldUsable()) {
            R.string string1 = RClassReader.string;
            String tips = Common.getText(R.string.TIPS);
            R.string string2 = RClassReader.string;
            alertLayer(tips, Common.getText(R.string.NOT_WORLDUSEABLE), false);
         } else {
            StringBuffer buffer = new StringBuffer();
            // On failure isPermissible writes the reason into buffer, and that text is used both
            // for the alert and for the batch run.
            if(!item.isPermissible(World.myPlayer, buffer)) {
               R.string string1 = RClassReader.string;
               alertLayer(Common.getText(R.string.TIPS), buffer.toString(), false);
               if(World.myPlayer.isBatchUse) {
                  // In batch use the count is set to 2 and the same reason is passed on to
                  // execUseBatchItems.
                  World.myPlayer.batchUseCount = 2;
                  com.lannerio.soc.hk.MainActivity.mainView.execUseBatchItems(buffer.toString());
               }
            } else if(Common.isChestPower(item.power1, item.power2) && World.getMyplayerBag().countFreePos() < item.powerValue2) {
               R.string string1 = RClassReader.string;
               String tips = Common.getText(R.string.TIPS);
               R.string string2 = RClassReader.string;
               String need = Common.getText(R.string.NEED);
               short freeNeeded = item.powerValue2;
               R.string string3 = RClassReader.string;
               alertLayer(tips, need + (int)freeNeeded + Common.getText(R.string.CHEST_USE_INFO), false);
               if(World.myPlayer.isBatchUse) {
                  World.myPlayer.batchUseCount = 2;
                  MainView mainView = com.lannerio.soc.hk.MainActivity.mainView;
                  R.string string4 = RClassReader.string;
                  String batchNeed = Common.getText(R.string.NEED);
                  short batchFreeNeeded = item.powerValue2;
                  R.string string5 = RClassReader.string;
                  mainView.execUseBatchItems(batchNeed + (int)batchFreeNeeded + Common.getText(R.string.CHEST_USE_INFO));
               }
            } else {
               // Item 46580 never sends a use request: it closes the table and all layouts, opens
               // the player info view with type 18 and the help view, then returns.
               if(item.id == 46580) {
                  Message message = decHandler.obtainMessage(50, itemUseTableView);
                  decHandler.sendMessage(message);
                  closeAllLayout();
                  // The new view must get initLayout and its listener before setLayout shows it.
                  playerInfoLayout = new PlayerInfoView(mainContext, (short)18, World.myPlayer, Player.skillList);
                  playerInfoLayout.initLayout(-1);
                  playerInfoLayout.setListener(this);
                  setLayout(playerInfoLayout);
                  browseGameHelpView(0, (byte)0);
                  return;
               }

               MessageView inputDialog;
               // The dialog carries the item through setObj, so the reply from dialog 251 can tell
               // which item it belongs to.
               if(item.needInputItem()) {
                  R.string string1 = RClassReader.string;
                  String inputText = Common.getText(R.string.INPUT);
                  // For 46575 the prompt becomes INPUT + SPEAKER_TITLE + CONTENT, but only the
                  // other dialog below uses this text.
                  if(item.id == 46575) {
                     R.string string2 = RClassReader.string;
                     String speakerTitle = Common.getText(R.string.SPEAKER_TITLE);
                     R.string string3 = RClassReader.string;
                     inputText = inputText + speakerTitle + Common.getText(R.string.CONTENT);
                  }

                  // Item 46651 gets the name registration dialog, which alone passes the extra
                  // arguments 1 and 10.
                  if(item.id == 46651) {
                     Context context = mainContext;
                     String name = item.name;
                     R.string string2 = RClassReader.string;
                     String info = Common.getText(R.string.REGISTER_PLAYER_NAME_INFO);
                     R.string string3 = RClassReader.string;
                     String ok = Common.getText(R.string.OK);
                     R.string string4 = RClassReader.string;
                     inputDialog = MessageView.getInputDialogMessage(context, (short)251, name, info, ok, Common.getText(R.string.INPUT_NAME), 1, 10);
                  } else {
                     Context context = mainContext;
                     String name = item.name;
                     R.string string2 = RClassReader.string;
                     String speakerTitle = Common.getText(R.string.SPEAKER_TITLE);
                     R.string string3 = RClassReader.string;
                     inputDialog = MessageView.getInputDialogMessage(context, (short)251, name, speakerTitle, Common.getText(R.string.CMD_SEND), inputText);
                  }

                  // getInputDialogMessage may return null, and then no dialog is posted.
                  if(inputDialog != null) {
                     inputDialog.setListener(this);
                     inputDialog.setObj(item);
                     Message message = addHandler.obtainMessage(27, inputDialog);
                     addHandler.sendMessage(message);
                  }

               } else if(item.isNeedEquipPet() && !World.myPlayer.hasPet()) {
                  R.string string1 = RClassReader.string;
                  String tips = Common.getText(R.string.TIPS);
                  R.string string2 = RClassReader.string;
                  alertLayer(tips, Common.getText(R.string.NO_EQUIP_PET), false);
               } else {
                  if(item.id == 46576) {
                     // The pet age is reset locally before the use request is queued.
                     World.resetPetAge();
                  }

                  String powerDesc = item.getPowerDesc();
                  // The toast is shown only for a non-empty description, and never when power1 is
                  // 108, 109, 111 or 112.
                  if(powerDesc.length() > 0 && item.power1 != 109 && item.power1 != 111 && item.power1 != 108 && item.power1 != 112) {
                     // The arena page of the player info view shows its own toast
                     boolean inArena;
                     if(getFirstLayout() != null && getFirstLayout().type == 18) {
                        // This cast also rebinds the static playerInfoLayout to the view that is
                        // already showing.
                        playerInfoLayout = (PlayerInfoView)getFirstLayout();
                        if(playerInfoLayout.currentLayoutchild != null && playerInfoLayout.currentLayoutchild.type == 34) {
                           inArena = true;
                        } else {
                           inArena = false;
                        }
                     } else {
                        inArena = false;
                     }

                     if(inArena) {
                        showArenaToast(powerDesc);
                     } else {
                        showToast(powerDesc);
                     }
                  }

                  // The bag control is appended to Control.eventResult and then flushed by
                  // controlUpdate, whose first argument is true only when power1 is 83.
                  Control control = Control.create_BAG((byte)5, (byte)0, (byte)item.slotPos, ((Player)World.myPlayer).id, item.id);
                  Control.eventResult.addElement(control);
                  World.controlUpdate(item.power1 == 83, (byte)4);
                  if(item.power1 == 98) {
                     ispower_reset_mission = true;
                  }

                  if(item.power1 == 83) {
                     // Power 83 closes the table again here even when closeTable was false.
                     Message message = decHandler.obtainMessage(50, itemUseTableView);
                     decHandler.sendMessage(message);
                  }

                  // Loading state 15 follows every use request; the farm commands below use the
                  // same state.
                  setLoadingConnState(15);
               }
            }
         }
      }
   }

   /**
    * Builds the list of usable items, shows it as table 22 and keeps it in itemUseTableView for
    * worldUseItem to close.
    */
   public void initBagUseTable() {
      PlayerBag bag = World.getMyplayerBag();
      if(bag != null) {
         Vector names = new Vector();
         Vector itemList = new Vector();
         R.string string1 = RClassReader.string;
         // The two resume entries come first and are paired with null items, so list indices 0 and
         // 1 have no Item.
         names.addElement(Common.getText(R.string.ONE_KEY_RESUME_PLAYER));
         R.string string2 = RClassReader.string;
         names.addElement(Common.getText(R.string.ONE_KEY_RESUME_PET));
         itemList.addElement(null);
         itemList.addElement(null);

         // Scans bag positions 20 to 49 inclusive, 30 slots, and keeps items usable in the world;
         // a potion with quantity 5 is listed as its name + " x 5".
         for(short pos = 20; pos <= 49; ++pos) {
            Item item = bag.getItem(pos);
            if(item != null && item.isWorldUsable()) {
               names.addElement(item.name + " x " + (int)item.quantity);
               itemList.addElement(item);
            }
         }

         int size = itemList.size();
         if(size == 0) {
            R.string string3 = RClassReader.string;
            String info = Common.getText(R.string.INFO);
            R.string string4 = RClassReader.string;
            alertLayer(info, Common.getText(R.string.NO_ITEM_USE), false);
         } else {
            String[] ss = new String[size];
            names.copyInto(ss);
            // items runs parallel to ss, so the row the player picks indexes straight into the
            // object list.
            Item[] items = new Item[size];
            itemList.copyInto(items);
            TableView view = TableView.createTable(mainContext, (short)22, ss, true, AndroidText.TEXT_BATTLE_ITEM_LIST, null);
            itemUseTableView = view;
            if(view != null) {
               view.setListener(this);
               // The table is posted before setObjList; the list is set on the same view object
               // afterwards.
               Message message = addHandler.obtainMessage(50, itemUseTableView);
               addHandler.sendMessage(message);
               itemUseTableView.setObjList(items);
               World.isSmallWindows = true;
            }
         }

      }
   }

   /**
    * Action 2 closes the chat layout and its channel layout; action 1 builds an option table for
    * the selected message.
    */
   public void processChatViewLayout(ChatView view, int action) {
      if(action == 2) {
         if(channelLayout != null && channelLayout.getParent() != null) {
            MainActivity.mainLayout.removeView(channelLayout);
         }

         closeAllLayout();
      } else if(action == 1) {
         view.getSize();
         String selectName = view.getSelectName();
         boolean hasName;
         // A sender name counts only when it is non-null and non-empty, and most options below
         // depend on it.
         if(selectName != null && !selectName.equals("")) {
            hasName = true;
         } else {
            hasName = false;
         }

         Vector options = new Vector();
         ChatMsg selectChat = view.getSelectChat();
         // Without a selected message no table is built.
         if(selectChat == null) {
            return;
         }

         int channelType = selectChat.getChannelType();
         // The insert lists and the inserted country are read only after this call, so it has to
         // come first.
         selectChat.analyzeDataInsert("/a", "/b");
         World.getModel(selectChat.senderID);
         Vector insertItemList = selectChat.getInsertItemList();
         Vector insertMissionList = selectChat.getInsertMissionList();
         int insertCountry = selectChat.getInsertCountry();
         // Entries for inserted content are offered only while the static ChatMsg.flag is set.
         if(ChatMsg.flag) {
            if(insertItemList.size() > 0) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.EQUIP_VIEW));
            }

            if(insertMissionList.size() > 0) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.MISSION_VIEW));
            }

            // Any value above -1 means the message carries a country to join.
            if(insertCountry > -1) {
               options.addElement(AndroidText.TEXT_CHAT_JOIN_COUNTRY);
            }
         }

         // Channels 97, 100, 103 and 116 fall through to PRIVATE_CHAT, 109 offers REPLY, 113
         // offers PRIVATE_CHAT, and every other channel adds nothing here; each needs a sender
         // name. Example: channel 100 with a name gives PRIVATE_CHAT.
         channelOptions:
         {
            if(channelType != 97 && channelType != 100 && channelType != 103) {
               if(channelType == 109) {
                  if(hasName) {
                     R.string string1 = RClassReader.string;
                     options.addElement(Common.getText(R.string.REPLY));
                  }
                  break channelOptions;
               } else if(channelType == 113) {
                  if(hasName) {
                     R.string string1 = RClassReader.string;
                     options.addElement(Common.getText(R.string.PRIVATE_CHAT));
                  }
                  break channelOptions;
               } else if(channelType != 116) {
                  break channelOptions;
               }
            }

            if(hasName) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.PRIVATE_CHAT));
            }
         }

         // In a spanned arena only VIEW_INFO is added for a named sender.
         if(hasName) {
            if(!World.isSpannedArena) {
               R.string string1 = RClassReader.string;
               options.addElement(Common.getText(R.string.ADD_TO_FRIEND_LIST));
            }

            R.string string1 = RClassReader.string;
            options.addElement(Common.getText(R.string.VIEW_INFO));
            if(!World.isSpannedArena) {
               R.string string2 = RClassReader.string;
               options.addElement(Common.getText(R.string.FARM_ENTER));
            }

            // TRADE is offered only on channels 97 and 116.
            if(!World.isSpannedArena && (channelType == 97 || channelType == 116)) {
               R.string string2 = RClassReader.string;
               options.addElement(Common.getText(R.string.TRADE));
            }

            if(!World.isSpannedArena) {
               options.addElement(AndroidText.TEXT_SEND_MAIL);
            }
         }

         // The table titled with the sender name is shown only if at least one option exists;
         // table 51 keeps the chat view as its object.
         if(options.size() > 0) {
            String[] ss = new String[options.size()];
            options.copyInto(ss);
            TableView table = TableView.createTable(mainContext, (short)51, ss, true, selectName, null);
            chatTable = table;
            if(table != null) {
               table.setListener(this);
               chatTable.setObj(view);
               Message message = addHandler.obtainMessage(50, chatTable);
               addHandler.sendMessage(message);
            }
         }
      }

   }

   /**
    * Removes the menu from MainActivity.mainLayout directly, not through decHandler, for any
    * action; only action 1 with a building attached goes on.
    */
   public void processFarmBuildingMenu(TableView view, int action) {
      MainActivity.mainLayout.removeView(view);
      this.isFarmBuildingMenuView = false;
      if(action == 1) {
         Building building = (Building)view.getObj();
         if(building == null) {
            return;
         }

         String actionText = view.getActionText();
         R.string string1 = RClassReader.string;
         // The chosen entry is matched by its displayed text, so these strings must equal the
         // labels used to build the menu.
         if(actionText.equals(Common.getText(R.string.FARM_PRODUCE))) {
            // Produce and steal send the same farm info request, type 3 for this farm and building
            // position, and wait in loading state 105.
            World.doSend(World.requestGetFarmInfo((byte)3, World.farmID, building.pos));
            setLoadingConnState(105);
         } else {
            R.string string2 = RClassReader.string;
            String stealText = Common.getText(R.string.FARM_STEAL);
            if(actionText.equals(stealText)) {
               World.doSend(World.requestGetFarmInfo((byte)3, World.farmID, building.pos));
               setLoadingConnState(105);
               return;
            }

            R.string string3 = RClassReader.string;
            String farmText = Common.getText(R.string.FARM);
            R.string string4 = RClassReader.string;
            // The mission entry's label is FARM followed by MISSION, joined with no space.
            if(actionText.equals(farmText + Common.getText(R.string.MISSION))) {
               NPC npc = World.map.getNpcByID(touchBuildingID, false);
               if(npc == null) {
                  return;
               }

               // An NPC that needs extra data is refreshed first with mask 16384 under loading
               // state 129; otherwise its event starts at once.
               if(npc.needGetExtra()) {
                  World.doSend(World.requestWorldUpdateNPC(new short[]{(short)touchBuildingID}, 16384));
                  setLoadingConnState(129);
                  return;
               }

               Event.currentEvent = Event.genEvent(npc);
               return;
            }
         }
      }

   }

   /**
    * Action 2 closes everything. With a farm building attached, actions 21 to 26 choose a worker,
    * tool slot 1, tool slot 3, produce, harvest or steal.
    */
   private void processFarmProduceDetialLayout(FarmProduceDetailView view, int action) {
      if(action == 2) {
         closeAllLayout();
      } else {
         FarmBuilding farmBuilding = view.farmBuilding;
         if(farmBuilding != null) {
            if(action == 21) {
               showSelectFarmProduceWorkerView();
            } else {
               if(action == 22) {
                  this.showSelectFarmProduceToolView(farmBuilding, 1);
                  return;
               }

               if(action == 23) {
                  this.showSelectFarmProduceToolView(farmBuilding, 3);
                  return;
               }

               if(action == 24) {
                  // Example: farmPos 4, worker 2 and tool ids 7 and 9 give the command
                  // "xfarmproduce 4 2 7 9".
                  String cmd = "xfarmproduce " + (int)farmBuilding.farmPos + " " + farmBuilding.worker + " " + farmBuilding.itemID1 + " " + farmBuilding.itemID2;
                  World.controlUpdateCMD(cmd);
                  setLoadingConnState(15);
                  closeAllLayout();
               } else if(action == 25) {
                  String cmd = "xfarmharvest " + (int)farmBuilding.farmPos;
                  World.controlUpdateCMD(cmd);
                  setLoadingConnState(15);
                  closeAllLayout();
               } else if(action == 26) {
                  this.showFarmProduceStealConfirmView(farmBuilding);
               }
            }
         }
      }

   }

   private void showFarmProduceStealConfirmView(FarmBuilding building) {
      // The multiplication comes before the integer division; a cost of 250 at rate 20 gives 250 *
      // 20 / 100 = 50 lost money.
      int lostMoney = FarmBuilding.getProduceCost(building.buildingLevel, building.worker, building.produceTime) * World.farmStealLostMoney4Rate / 100;
      R.string string1 = RClassReader.string;
      // The text shows the failure chance, so a success rate of 70 is shown as "30%", along with
      // the loss and the player's current money4.
      String text = Common.getText(R.string.FARM_INFO1, 100 - World.farmStealSuccessRate + "%", "" + lostMoney, "" + World.myPlayer.money4);
      String title = AndroidText.TEXT_FARM_HARVEST;
      MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)222, title, text, true, null, 0);
      confirmMessage.setListener(this);
      // Confirm dialog 222 carries the building for processFarmProduceStealConfirmLayout.
      confirmMessage.setObj(building);
      Message message = addHandler.obtainMessage(27, confirmMessage);
      addHandler.sendMessage(message);
   }

   private void processFarmProduceStealConfirmLayout(MessageView view, int action) {
      // Both actions remove dialog 27 first; only action 1 then closes all layouts and goes on.
      if(action == 2) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
         closeAllLayout();
         FarmBuilding building = (FarmBuilding)view.getObj();
         if(building == null) {
            return;
         }

         // A guard still protects the farm: fight it before stealing
         if(!World.isGuardWin && World.farmBattleGroup > 0) {
            R.string string1 = RClassReader.string;
            chatAddMessage("", "x" + Common.getText(R.string.FARM_INFO2, Farm.getGuarderText(gTarget)));
            // When World.toBattle returns 0, layoutNextStage is set to 27; any other result leaves
            // it as it was.
            if(World.toBattle(World.farmBattleGroup) == 0) {
               this.layoutNextStage = 27;
            }
         } else {
            // With no guard left, or the guard already beaten, the steal command is sent at once.
            World.controlUpdateCMD("xfarmsteal " + (int)building.farmPos);
            setLoadingConnState(15);
         }
      }

   }

   /**
    * Entry 0 is always the WU row with a null item and means an empty slot; usable farm tools from
    * bag positions 20 to 49 follow.
    */
   private void showSelectFarmProduceToolView(FarmBuilding building, int toolSlot) {
      Vector names = new Vector();
      Vector infos = new Vector();
      Vector itemList = new Vector();
      R.string string1 = RClassReader.string;
      names.addElement(Common.getText(R.string.WU));
      infos.addElement(AndroidText.TEXT_NO_USE);
      String[] infoArray = null;
      itemList.addElement(null);
      PlayerBag bag = World.getMyplayerBag();
      if(bag != null) {
         for(short pos = 20; pos <= 49; ++pos) {
            Item item = bag.getItem(pos);
            // Skip tools of the same type as the one in the other slot
            if(item != null && item.isFarmTool() && (toolSlot != 1 || Item.getFarmToolType(item.id) != Item.getFarmToolType(building.itemID2)) && (toolSlot != 3 || Item.getFarmToolType(item.id) != Item.getFarmToolType(building.itemID1))) {
               // Quantity is shown only above 1, so a single tool appears under its bare name.
               String quantityText = item.quantity > 1 ? " x " + (int)item.quantity : "";
               names.addElement(item.name + quantityText);
               infos.addElement(item.info);
               itemList.addElement(item);
            }
         }
      }

      Item[] items;
      String[] nameArray;
      // A list holding only the empty entry means no tool can be offered, and an alert is shown in
      // place of the table.
      if(names.size() == 1) {
         items = null;
         nameArray = null;
      } else {
         int size = names.size();
         nameArray = new String[size];
         infoArray = new String[size];
         items = new Item[size];
         names.copyInto(nameArray);
         infos.copyInto(infoArray);
         itemList.copyInto(items);
      }

      String title = AndroidText.TEXT_SELECT_TOOL;
      if(nameArray == null) {
         alertLayer(title, AndroidText.TEXT_HAVE_NO_MORE_FARM_TOOL, false);
      } else {
         TableView view = TableView.createTable(mainContext, (short)220, nameArray, true, title, null);
         view.setListener(this);
         // objList is read by position in processSelectFarmProduceToolLayout: index 0 the slot, 1
         // the info texts, 2 the items, both indexed by the row chosen.
         view.setObjList(new Object[]{new Integer(toolSlot), infoArray, items});
         Message message = addHandler.obtainMessage(50, view);
         addHandler.sendMessage(message);
      }

   }

   private void processSelectFarmProduceToolLayout(TableView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
         Object[] objList = view.objList;
         if(objList != null) {
            int toolSlot = (Integer)objList[0];
            String[] infos = (String[])objList[1];
            Item[] items = (Item[])objList[2];
            int selectChoice = view.getSelectChoice();
            // Row 0 clears the slot at once with empty info and a null item; any other row first
            // asks for confirmation.
            if(selectChoice == 0) {
               if(this.farmProduceDetailView != null) {
                  this.farmProduceDetailView.setTool(toolSlot, "", null);
               }
            } else {
               this.showSelectFarmProduceToolConfirmView(toolSlot, infos[selectChoice], items[selectChoice]);
            }

         }
      }
   }

   private void showSelectFarmProduceToolConfirmView(int toolSlot, String info, Item item) {
      if(item != null) {
         String name = item.name;
         // Confirm dialog 221 keeps the same three-position shape in objList, but with one info
         // and one item.
         MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)221, name, info, true, null, 0);
         confirmMessage.setListener(this);
         confirmMessage.setObjList(new Object[]{new Integer(toolSlot), info, item});
         Message message = addHandler.obtainMessage(27, confirmMessage);
         addHandler.sendMessage(message);
      }
   }

   private void processSelectFarmProduceToolConfirmLayout(MessageView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(27, view);
         decHandler.sendMessage(message);
         // Only on confirm does the tool reach the detail view; action 2 just removes the dialog.
         Object[] objList = view.getObjList();
         if(objList != null) {
            int toolSlot = (Integer)objList[0];
            String info = (String)objList[1];
            Item item = (Item)objList[2];
            if(this.farmProduceDetailView != null) {
               this.farmProduceDetailView.setTool(toolSlot, info, item);
            }
         }
      }

   }

   private void showSelectFarmProduceWorkerView() {
      // Worker levels are fixed at 1 to 4, each shown as its digit followed by TEXT_WORKER_LEVEL.
      String[] ss = {"1" + AndroidText.TEXT_WORKER_LEVEL, "2" + AndroidText.TEXT_WORKER_LEVEL,
            "3" + AndroidText.TEXT_WORKER_LEVEL, "4" + AndroidText.TEXT_WORKER_LEVEL};
      TableView view = TableView.createTable(mainContext, (short)188, ss, true, AndroidText.TEXT_SELECT_WORKER, null);
      view.setListener(this);
      Message message = addHandler.obtainMessage(50, view);
      addHandler.sendMessage(message);
   }

   private void processSelectFarmProduceWorkerLayout(TableView view, int action) {
      if(action == 2) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
      } else if(action == 1) {
         Message message = decHandler.obtainMessage(50, view);
         decHandler.sendMessage(message);
         // Row indices 0 to 3 become worker levels 1 to 4.
         this.showSelectFarmProduceWorkerConfiemView(view.getSelectChoice() + 1);
      }

   }

   private void showSelectFarmProduceWorkerConfiemView(int workerLevel) {
      String effect = AndroidText.TEXT_WORKER_EFFECT;
      String title = workerLevel + " " + AndroidText.TEXT_WORKER_LEVEL;
      MessageView confirmMessage = MessageView.getConfirmMessage(mainContext, (short)189, title, effect, true, null, 0);
      if(confirmMessage != null) {
         confirmMessage.setListener(this);
         // The chosen level goes in the dialog's tag, so the listener of dialog 189 can read it
         // back.
         confirmMessage.setTag(new Integer(workerLevel));
         Message message = addHandler.obtainMessage(27, confirmMessage);
         addHandler.sendMessage(message);
      }

   }
}
