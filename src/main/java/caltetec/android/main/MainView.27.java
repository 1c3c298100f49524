/*
 * Event handling for the game's pop-up views: each process method receives the view that raised an
 * event and an action code, then closes that view, opens a follow-up menu or dialog, or sends a
 * request to the server. The handlers chain into flows. A list's selection opens a TableView menu,
 * the menu's chosen label opens a confirm MessageView, and the confirm sends the command. Each
 * step attaches its model object (Match, Player, player id) with setObj, so the next handler can
 * read it back with getObj. Paging and search state lives in static fields shared across handlers
 * and other views.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;

/**
 * Every menu and dialog built here calls setListener(this), so their later events come back into
 * the matching process method of this same object.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
        LayoutListener {
    /**
     * Static context used to build every TableView, MessageView and SoldierInfoView below; it must
     * be set before any handler runs.
     */
    public static Context mainContext = null;

    public static MainLayout mainLayout = null;

    /**
     * Current mercenary result page: the search handler resets it to 0 and the list's action 6
     * increments it before each request.
     */
    public static int mercenaryPage;
    /**
     * Search category passed as the first argument of World.requestBrowsePlayer when the player
     * list asks for its next page.
     */
    public static byte searchType;

    /**
     * Player picked from the search list by action 12; the same object is also attached to the
     * action menu through setObj.
     */
    private Model playerSelected = null;
    
    public static int friendListType = -1;
    
    /**
     * Last requested page of the player browse list; it is only incremented here, so the first
     * next-page request asks for page 1.
     */
    public static int browsePlayerListPage = 0;

    /**
     * Both action 1 and action 2 post the dialog to decHandler with what 27 first; only action 1
     * goes on to open the money input dialog.
     */
    private void processDeclareWarLayout(MessageView pMsg, int eAction)
    {
        if (eAction == 2)
        {
            Message msg = decHandler.obtainMessage(27, pMsg);
            decHandler.sendMessage(msg);
        } else if (eAction == 1)
        {
        	Message msg = decHandler.obtainMessage(27, pMsg);
            decHandler.sendMessage(msg);
            // The input dialog lists the two current country funds beside the two minimum amounts
            // a war needs, so the player can choose amounts within them.
            String sRequireText = Common.getText(R.string.WAR_REQ_MONEY);
            String sRes1 = Common.getText(R.string.COUNTRY_HAS_MONEY1) + "："
                    + World.myCountryMoney1;
            String sConfimText = Common.getText(R.string.CMD_OK);
            String sRes2 = Common.getText(R.string.MIN_REQ_WAR_MONEY1)
                    + World.warMinReqMoney1;
            String sRes3 = Common.getText(R.string.COUNTRY_HAS_MOENY2) + "："
                    + World.myCountryMoney2;
            String sRes4 = Common.getText(R.string.MIN_REQ_WAR_MONEY1)
                    + World.warMinReqMoney2;
            MessageView pMessageView = MessageView.getInputDialogMessage(
                    mainContext, (short) 181,
                    sRequireText, sRes1, sConfimText, sRes2, sRes3, sRes4);

            if (pMessageView != null)
            {
                // Number-class input accepts digits only, with no sign. The nine-character limit
                // keeps the largest entry, 999999999, inside int range, so Integer.parseInt in
                // processInputWarReadyMoneyLayout cannot overflow.
                pMessageView.inputEditText
                        .setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                pMessageView.inputEditText2
                        .setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                pMessageView.inputEditText
                        .setFilters(new InputFilter[]
                        { new InputFilter.LengthFilter(9) });
                pMessageView.inputEditText2
                        .setFilters(new InputFilter[]
                        { new InputFilter.LengthFilter(9) });
                pMessageView.setListener(this);
                MainActivity.mainLayout.addView(pMessageView,
                        MainActivity.mainLP);
            }
        }
    }


    /**
     * Hides the keyboard and removes the dialog for any action, so on a rejected amount the dialog
     * is gone and the player must open it again.
     */
    public void processInputWarReadyMoneyLayout(MessageView pMsg, int eAction)
    {
        Common.hideKeyboard();
        MainActivity.mainLayout.removeView(pMsg);
        if (eAction == 1)
        {
            String sMoneyReady = pMsg.getInputText();
            int iReadyMoney1 = 0;
            int iReadyMoney2 = 0;

            // An empty field counts as 0 rather than going to parseInt, which would throw on an
            // empty string.
            if (!sMoneyReady.equals(""))
            {
                iReadyMoney1 = Integer.parseInt(sMoneyReady);
            }

            sMoneyReady = pMsg.getInputText2();

            if (!sMoneyReady.equals(""))
            {
                iReadyMoney2 = Integer.parseInt(sMoneyReady);
            }

            // Rejects either amount above 9999999, seven digits, even though the field accepts
            // nine: 12345678 shows the out-of-limit tip and sends nothing.
            if (iReadyMoney1 > 9999999 || iReadyMoney2 > 9999999)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.WAR_REQ_MONEY_OUT_OF_LIMIT);
                alertLayer(sRes1, sRes2, false);
                return;
            } else if (iReadyMoney1 > World.myCountryMoney1
                    || iReadyMoney2 > World.myCountryMoney2)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.COUNTRY_MONEY_NOT_ENOUGH);
                alertLayer(sRes1, sRes2, false);
                return;
            } else if (iReadyMoney1 < World.warMinReqMoney1
                    && iReadyMoney2 < World.warMinReqMoney2)
            {
                String sRes1 = Common.getText(R.string.TIPS);
                String sRes2 = Common.getText(R.string.WAR_REQ_MONEY_LESS);
                alertLayer(sRes1, sRes2, false);
                return;
            }

            // Only reached when all three checks pass; the target country comes from
            // World.targetCountryID, set elsewhere.
            String sSend = World.requestDeclareWar(World.targetCountryID,
                    iReadyMoney1, iReadyMoney2);
            World.doSend(sSend);
        }
    }
    
    /**
     * Action 2 removes the top list; every other action is ignored.
     */
    public void processBrowTopListAction(ListView_MMO2 pListView, int eAction)
    {
        if (eAction == 2)
        {
            deleteLayout(pListView);
            return;
        }
    }
    
    
    public void processSearchPlayerAction(PlayerListView pPlayerList, int eAction)
    {
        if (eAction == 2)
        {
            deleteLayout(pPlayerList);
            return;
        }else if(eAction == 12)
        {
            // Action 12 opens a five-entry action menu titled with the selected player's name; the
            // menu is posted to addHandler with what 50 instead of being added directly.
            playerSelected = pPlayerList.getSelectedPlayer();
            Vector pBuffer = new Vector();

            pBuffer.addElement(Common.getText(R.string.VIEW_INFO));
            pBuffer.addElement(Common.getText(R.string.FARM_ENTER));
            pBuffer.addElement(Common.getText(R.string.PRIVATE_CHAT));
            pBuffer.addElement(Common.getText(R.string.ADD_FRIEND));
            pBuffer.addElement(Common.getText(R.string.ADD_TO_BLACK_LIST));

            
            String[] vInfoMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vInfoMenu);
            
            TableView pMenu = TableView.createTable(MainView.mainContext,
                    (short) 203, vInfoMenu, true,
                    playerSelected.name, null);

            if (pMenu != null)
            {
                pMenu.setListener(this);
                pMenu.setObj(playerSelected);
                Message msg = addHandler.obtainMessage(50, pMenu);
                addHandler.sendMessage(msg);
                return;
            }
        }else if (eAction == 11)
        {
                // Action 11 fetches the next page: the page counter is incremented before the
                // request, 20 entries are asked for, and the page travels as a byte, so a page of
                // 128 would arrive as -128.
                friendListType = 1;
                int iSrearchFlag = Common
                        .getSearchFlag(Common.searchIndex);

                browsePlayerListPage++;

                String mMsg = World.requestBrowsePlayer(searchType,
                        (byte) 0, (byte)browsePlayerListPage,
                        (byte) 20, iSrearchFlag);
                MainView.setLoadingConnState(40);

                World.doSend(mMsg);
        }
    }

    public void processMatchListLayout(PageListView pListView, int eAction)
    {
        if (eAction == 2)
        {
            // Action 2 closes all layouts, not just this list.
            closeAllLayout();
        } else if(eAction == 1)
        {
            // A null selection, such as a tap with nothing chosen, leaves the list open and does
            // nothing.
            Match pMatch = (Match) pListView.getSelectedObj();

            if (pMatch == null)
            {
                return;
            }

            // These three labels are the strings processMatchMenuLayout compares against
            // getActionText, so an entry renamed here must be renamed there too.
            Vector pBuffer = new Vector();

            pBuffer.addElement(AndroidText.TEXT_APPLY_FIGHT_MEETING);
            pBuffer.addElement(AndroidText.TEXT_VIEW_FIGHT_MEETING_REPORT);
            pBuffer.addElement(AndroidText.TEXT_VIEW_FIGHT_MEETING_DETAIL);

            if (pBuffer.size() == 0)
            {
                return;
            }

            String[] vTableMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vTableMenu);
            
            TableView pTable = TableView.createTable(mainContext,
                    (short) 228, vTableMenu, true,
                    AndroidText.TEXT_PLEASE_CHOICE, null);

            if (pTable != null)
            {
                pTable.setListener(this);
                // Attaching the match lets the menu handler read it back with getObj without
                // keeping a field.
                pTable.setObj(pMatch);
                MainActivity.mainLayout.addView(pTable, MainActivity.mainLP);
                return;
            }
        }
        return;
    }
    

    /**
     * Dispatches on the chosen entry's text; on action 1 the menu itself stays on screen while the
     * alert, request or confirm dialog appears.
     */
    public void processMatchMenuLayout(TableView pTable, int eAction)
    {       
        if (eAction == 2)
        {
            MainActivity.mainLayout.removeView(pTable);
        } else if (eAction == 1)
        {
            Match pMatch = (Match) pTable.getObj();
            String sCmd = pTable.getActionText();

            if (pMatch == null)
            {
                return;
            }

            if (AndroidText.TEXT_VIEW_FIGHT_MEETING_DETAIL.equals(sCmd))
            {
               
                // Match details are built locally from the match's type and level range, with no
                // server request.
                String sMatchName = pMatch.returnMatchName(pMatch.type, pMatch.minLevel, pMatch.maxLevel);
                alertLayer(
                        sMatchName,
                        pMatch.initMatchInfo(pMatch),
                       false);
            } else if (AndroidText.TEXT_VIEW_FIGHT_MEETING_REPORT.equals(sCmd))
            {
                // Asks the server for the match's reports and switches the loading state to 48
                // while waiting.
                String sSend = World.requestBrowseMatchReport(pMatch.id);
                World.doSend(sSend);
                MainView.setLoadingConnState(48);
            } else if(AndroidText.TEXT_APPLY_FIGHT_MEETING.equals(sCmd))
            {
                // The chosen match id is also stored in the static Match.matchId, besides being
                // attached to the confirm dialog.
                Match.matchId = pMatch.id;
                MessageView pMsg = MessageView.getConfirmMessage(
                        mainContext, (short) 500,
                        AndroidText.TEXT_APPLY_FIGHT_MEETING, pMatch.getApplyCostText(pMatch), true, null,
                        0);

                if (pMsg != null)
                {
                    pMsg.setListener(this);
                    pMsg.setObj(pMatch);
                    MainActivity.mainLayout.addView(pMsg);
                    return;
                }
            }
        }
    }
    
    /**
     * Action 1 asks to confirm watching a battle and stores the selected player id on the dialog
     * for processMatchLookBattleConfirmLayout.
     */
    public void processMatchReportListLayout(MatchReportListView pSelf, int eAction){
        if (eAction == 2) 
        {
            closeAllLayout();
        } else if (eAction == 1) 
        {
            String sText =AndroidText.TEXT_MATCH_BATTLE_LOOK_CONFIRM;
            MessageView pMsg = MessageView.getConfirmMessage(mainContext,
                    (short) 519, AndroidText.TEXT_PLEASE_CHOICE,
                    sText,
                    true, null, 0);
            if (pMsg != null) {
                pMsg.setListener(this);
                pMsg.setObj(pSelf.getSelectPlayerID());
                MainActivity.mainLayout.addView(pMsg);
            }
        }
    }

    public void processMatchLookBattleConfirmLayout(MessageView pMsg, int eAction){
        if (eAction == 2) {
            MainActivity.mainLayout.removeView(pMsg);
        }else if (eAction == 1) {
            MainActivity.mainLayout.removeView(pMsg); 
            // The stored object is cast to Integer, so getSelectPlayerID must return an int or
            // Integer that autoboxes into it.
            String request = World.requestBattleObUpdate((Integer)pMsg.getObj(), Control.getSingleListHex(true));
            World.doSend(request);
            MainView.setLoadingConnState(35);
        }
    }

    /**
     * On confirm, a pending sub-password check takes over first and the dialog stays open.
     * Otherwise the dialog is removed and "xapplymatch" with the match id goes through
     * World.controlUpdateCMD.
     */
    public void processMatchApplyConfirm(MessageView pMsg, int eAction)
    {
        if (eAction == 1)
        {
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }    
            MainActivity.mainLayout.removeView(pMsg);
            String sCmd = "xapplymatch " + ((Match) pMsg.getObj()).id;
            World.controlUpdateCMD(sCmd);
            MainView.setLoadingConnState(15);
            return;
        } else if (eAction == 2)
        {
            MainActivity.mainLayout.removeView(pMsg);
            return;
        }
    }

    public void processMercenaryEmployListLayout(PageListView pListView, int eAction){
        if(eAction == 2){
            deleteLayout(pListView);
        } else if(eAction == 1){
            // A null selection returns without opening the menu.
            Player pMercenary = (Player) pListView.getSelectedObj();
            if(pMercenary==null)
                return;

            Vector pBuffer = new Vector();

            // The labels introduce, view info and hire confirm are matched by text in
            // processMercenaryMenuLayout.
            pBuffer.addElement(AndroidText.TEXT_INTRODUCE); // 介绍
            pBuffer.addElement(Common.getText(R.string.VIEW_INFO)); //查看信息
            pBuffer.addElement(AndroidText.TEXT_HIRE_MERCENARY_CONFIM); //确认招募

            if (pBuffer.size() == 0)
            {
                return;
            }

            String[] vMercenaryMenu = new String[pBuffer.size()];
            pBuffer.copyInto(vMercenaryMenu);
            
            TableView pTable = TableView.createTable(mainContext,
                    (short) 503, vMercenaryMenu, true,
                    AndroidText.TEXT_PLEASE_CHOICE, null);

            if (pTable != null)
            {
                pTable.setListener(this);
                pTable.setObj(pMercenary);
                MainActivity.mainLayout.addView(pTable, MainActivity.mainLP);
                return;
            }

        } else if (eAction == 6) {
            // Action 6 requests the next page. Element j of mercenarySearchIndexTlag takes element
            // j+1 of searchMercenaryIndex, because index 0 picks the hire price type and index 4
            // the nation, both passed separately.
            mercenaryPage++;
            for (int j = 0; j < Common.mercenarySearchIndexTlag.length; j++) {
                Common.mercenarySearchIndexTlag[j] = Common.searchMercenaryIndex[j + 1];
            }
            int iSrearchFlag = Common.getSearchFlag(Common.SEARCH_MERCENARY_FLAG, Common.mercenarySearchIndexTlag);
            byte iNation = Common.searchMercenaryIndex[4];

            // searchMercenaryIndex[0] indexes MERCENARY_TYPE_INDEX, so it must stay within that
            // array's length.
            byte nHirePrice = Common.MERCENARY_TYPE_INDEX[Common.searchMercenaryIndex[0]];

            String mMsg = World.requestBrowseMercenary(iNation, (byte) mercenaryPage,
                    (byte) 20, iSrearchFlag, nHirePrice);
            MainView.setLoadingConnState(45);
            World.doSend(mMsg);
        }
    }
    
    public void processMercenaryMenuLayout(TableView pMenu, int eAction){
        if(eAction == 2){
            MainActivity.mainLayout.removeView(pMenu);
        } else if(eAction == 1){
            // The menu is removed before its object is read, so even a null mercenary closes it.
            MainActivity.mainLayout.removeView(pMenu);
            Player pMercenaryData = (Player) pMenu.getObj();
            String sCmd = pMenu.getActionText();
            if(pMercenaryData==null)
                return;
            if(AndroidText.TEXT_INTRODUCE.equals(sCmd)){
                String sMercenaryInfo = pMercenaryData.mercenaryInfo;

                // An empty or missing description falls back to the standard introduction text.
                if (sMercenaryInfo == null || sMercenaryInfo.equals("")) {
                    sMercenaryInfo = AndroidText.TEXT_INTRODUCE_INFO;
                }

                alertLayer(
                        AndroidText.TEXT_INTRODUCE,
                        sMercenaryInfo,false);
                return;
            }else if(Common.getText(R.string.VIEW_INFO).equals(sCmd)){
                // The sprite is created only on first view and cached on the Player; if creation
                // still yields null, no info view is shown.
                if (pMercenaryData.playerSprite == null) 
                {
                    pMercenaryData.playerSprite = pMercenaryData.createSprite(false);
                }

                if (pMercenaryData.playerSprite == null)
                {
                    return;
                }
                SoldierInfoView m = new SoldierInfoView(
                        mainContext, (short) 505,pMercenaryData);
                m.setListener(this);
                addLayout(m);
                return;
                
            }else if(AndroidText.TEXT_HIRE_MERCENARY_CONFIM.equals(sCmd))
            {
                // The confirm dialog carries the mercenary so processMercenaryConfirmLayout can
                // read its templateID.
                String sText = getHireCostText(pMercenaryData);
                MessageView pMsg = MessageView.getConfirmMessage(mainContext,
                        (short) 504, AndroidText.TEXT_HIRE_MERCENARY_CONFIM, sText,
                        true, null, 0);
                if (pMsg != null) {
                    pMsg.setListener(this);
                    pMsg.setObj(pMercenaryData);
                    MainActivity.mainLayout.addView(pMsg);
                    return;
                }
            }
        }
    }

    /**
     * Same handling as the mercenary menu for introduce and view info; the cancel-rent entry
     * instead closes every layout and sends "xrecyclesoldier" with the template id.
     */
    public void processRecycleMenuLayout(TableView pMenu, int eAction){
        if(eAction == 2){
            MainActivity.mainLayout.removeView(pMenu);
        } else if(eAction == 1){
            MainActivity.mainLayout.removeView(pMenu);
            Player pMercenaryData = (Player) pMenu.getObj();
            String sCmd = pMenu.getActionText();
            if(pMercenaryData==null)
                return;
            if(AndroidText.TEXT_INTRODUCE.equals(sCmd)){
                String sMercenaryInfo = pMercenaryData.mercenaryInfo;
                if (sMercenaryInfo == null || sMercenaryInfo.equals("")) {
                    sMercenaryInfo = AndroidText.TEXT_INTRODUCE_INFO;
                }
                alertLayer(AndroidText.TEXT_INTRODUCE,sMercenaryInfo,false);
                return;
            } else if(Common.getText(R.string.VIEW_INFO).equals(sCmd)){
                if (pMercenaryData.playerSprite == null) 
                {
                    pMercenaryData.playerSprite = pMercenaryData.createSprite(false);

                }

                if (pMercenaryData.playerSprite == null)
                {
                    return;
                }
                SoldierInfoView m = new SoldierInfoView(
                        mainContext, (short) 505,pMercenaryData);
                m.setListener(this);
                addLayout(m);
                return;
                
            } else if(AndroidText.TEXT_CANCEL_RENT.equals(sCmd)){
                closeAllLayout();
                World.controlUpdateCMD("xrecyclesoldier "+pMercenaryData.templateID);
                MainView.setLoadingConnState(15);
                return;
            }
        }
    }

    /**
     * Builds the hire prompt: one block per currency whose cost is positive, so a cost of 0 adds
     * no lines. A null mercenary gives an empty string.
     */
    public String getHireCostText(Player pMercenary){
        if (pMercenary == null)
            return "";

        int iHireMoney1 = pMercenary.rentMoney1;
        int iHireMoney2 = pMercenary.rentMoney2;
        int iHireMoney3 = pMercenary.rentMoney3;

        StringBuffer pBuf = new StringBuffer();

        pBuf.append(AndroidText.TEXT_HIRE_CONFIM);
        pBuf.append("\n");

        // green when the player can afford the cost, red otherwise
        if (iHireMoney1 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY1));
            // With rentMoney1 500 and money1 300, the 500 is shown in the not-affordable colour; a
            // cost equal to the balance counts as affordable.
            pBuf.append(Common.htmlColorString(iHireMoney1 + "",
                                World.myPlayer.money1 >= iHireMoney1 ? 65280 : 16711680));
            pBuf.append("\n");

            // The "now have" line reads the balance through myPlayer.get with 15, 16 or 17, not
            // through the money fields used for the colour test.
            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY1)
                    + "):"
                    + World.myPlayer.get((byte) 15));
            pBuf.append("\n");
        }

        if (iHireMoney2 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY2));
            pBuf.append(Common.htmlColorString(iHireMoney2 + "",
                    World.myPlayer.money2 >= iHireMoney2 ? 65280 : 16711680));
            pBuf.append("\n");

            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY2)
                    + "):"
                    + World.myPlayer.get((byte) 16));
            pBuf.append("\n");
        }

        if (iHireMoney3 > 0)
        {
            pBuf.append(Common.getText(R.string.REQ_MONEY3));
            pBuf.append(Common.htmlColorString(iHireMoney3 + "",
                    World.myPlayer.money3 >= iHireMoney3 ? 65280 : 16711680));
            pBuf.append("\n");

            pBuf.append(AndroidText.TEXT_NOW_HAVE
                    + "("
                    + Common.getText(R.string.MONEY3)
                    + "):"
                    + World.myPlayer.get((byte) 17));
            pBuf.append("\n");
        }
        String sText = pBuf.toString();
        pBuf = null;

        // Trimming drops the newline left after the last block.
        return sText.trim();
    }
    
    public void processMercenaryInfoLayout(SoldierInfoView pSoldierInfoLayout, int eAction){
        if (eAction == 2) {
            deleteLayout(pSoldierInfoLayout);
            return;
        } else if (eAction == 1) {
            // The selected index picks which stat explanation to show; an index not listed leaves
            // the text empty, but the alert still opens.
            int m = pSoldierInfoLayout.getSelectIndex();
            Player pSoldier = pSoldierInfoLayout.model;
            if (pSoldier == null)
                return;

            String sText = "";
            switch (m) {
            case 18:
                // Integer division by 10: a stored value of 155 is reported as 15.
                sText = Common.getText(R.string.TOUGH_INFO, pSoldier
                        .get((byte) 61) / 10);
                break;
            case 17:
                sText = Common.getText(R.string.CRITICAL_INFO);
                break;
            case 19:
                sText = Common.getText(R.string.BRK_ARMOR_INFO, pSoldier
                        .get((byte) 62));
                break;
            case 20:
                sText = Common
                        .getText(R.string.PASS_MAGIC_INFO,
                                pSoldier.get((byte) 74) / 10);
                break;
            case 21:
                // With no skill selected, the text stays empty.
                if(pSoldierInfoLayout.selectSkill!=null){
                    sText = pSoldierInfoLayout.selectSkill.info();
                }
                break;
            case 22:
                if(pSoldierInfoLayout.selectAutoSkill!=null){
                    sText = pSoldierInfoLayout.selectAutoSkill
                        .info();
                }
                break;
            }
         
           alertLayer(Common.getText(R.string.VIEW), sText, false);
           return;
        }
    }
    
    public void processMercenaryConfirmLayout(MessageView pMsg, int eAction){
        if(eAction == 2)
         {
             MainActivity.mainLayout.removeView(pMsg);
         }else if (eAction == 1) 
         {
             // A pending sub-password check runs first and leaves the dialog open; the purchase is
             // sent only once no check is needed.
             if (Common.needCheckSubPassword()) 
             {
                 doSubPasswordCheck();
                 return;
             }
                 
                 MainActivity.mainLayout.removeView(pMsg);
                 Player pSoldier = (Player) pMsg.getObj();
                 // The command carries the mercenary's templateID, the same id later used by the
                 // recycle command.
                 String sCMD = "xbuysoldier " + pSoldier.templateID;
                 World.controlUpdateCMD(sCMD);
                 MainView.setLoadingConnState(15);
         }
    }
    
    public void processMercenarySearchLayout(MercenarySearchView pSearchLayer, int eAction){
        if(eAction == 2){
            // Action 2 closes every layout, including any open result list.
            closeAllLayout();
        } else if(eAction == 11){
            for (int j = 0; j < Common.mercenarySearchIndexTlag.length; j++) {
                Common.mercenarySearchIndexTlag[j] = Common.searchMercenaryIndex[j + 1];
            }
            int iSrearchFlag = Common.getSearchFlag(Common.SEARCH_MERCENARY_FLAG, Common.
                    mercenarySearchIndexTlag);
            byte iNation = Common.searchMercenaryIndex[4];
            byte nHirePrice = Common.MERCENARY_TYPE_INDEX[Common.searchMercenaryIndex[0]];

            // A new search always starts again from page 0, so paging in
            // processMercenaryEmployListLayout counts up from here.
            mercenaryPage = 0;

            String mMsg = World.requestBrowseMercenary(iNation, (byte) mercenaryPage,
                    (byte) 20, iSrearchFlag, nHirePrice);
            MainView.setLoadingConnState(45);
            World.doSend(mMsg);
        }
    }
    
}
