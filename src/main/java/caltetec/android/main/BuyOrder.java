/*
 * Holds one purchase order and formats its price and detail lines for display, using localized
 * strings from Common.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

public class BuyOrder {
    public int id;
    public int unitMoney1;
    public int unitMoney2;
    public int unitMoney3;
    public String buyerName;
    public String itemName;
    public short reqCount;
    public short remainCount;

    public String getUnitPriceText() {
        String priceText;
        priceText = Common.getMoneyText(unitMoney1, unitMoney2, unitMoney3, "","", true);
        // An empty money text is shown as the localized free label instead.
        if(priceText.length()==0) {
            priceText = Common.getText(RClassReader.string.FREE);
        }
        return priceText;
    }

    /**
     * Buyer and item lines appear only when those names are set. The price, remaining count and
     * requested count are always appended, and each line ends in a newline.
     */
    public String getDetailText() {
        StringBuffer strbuf = new StringBuffer();
        if (buyerName != null) {
            strbuf.append(Common.getText(RClassReader.string.BUYYER)+":"+buyerName);
            strbuf.append("\n");
        }
        if (itemName != null) {
            strbuf.append(Common.getText(RClassReader.string.ITEM)+":"+itemName);
            strbuf.append("\n");
        }
        strbuf.append(Common.getText(RClassReader.string.SINGLE_PRICE)+":"+getUnitPriceText()).append("\n");
        strbuf.append(Common.getText(RClassReader.string.REMAIN)+Common.getText(RClassReader.string.NUM)+":"+remainCount).append("\n");
        strbuf.append(Common.getText(RClassReader.string.REQUIREMENT)+Common.getText(RClassReader.string.NUM)+":"+reqCount).append("\n");

        return strbuf.toString();
    }
}
