/*
 * Static fields shared across screens by one quick-purchase flow: the item name and count, the
 * money needed and paid, the skill involved and the list layouts in use. Nothing here resets them,
 * so callers set them before each use.
 */
package caltetec.android.main;

import caltetec.android.view.ListLayout;

public class FastPay {
	public static String ItemName = "";
	public static int ItemCount; // 购买数量
	public static final byte PAY_TYPE_SHOP = 0;
	public static final byte PAY_TYPE_LEARNSKILL = 1;
	public static final byte PAY_TYPE_DROPSKILL = 2;
	public static final byte PAY_TYPE_COMPOSE = 3;
	/**
	 * Holds one PAY_TYPE_* value, or -1 before one is chosen.
	 */
	public static byte PAY_TYPE_NOW = -1;
	public static String buy_queues = "";

	public static boolean ispay;
	public static boolean isenougnmoney;
	public static int needmoney1;
	public static int needmoney2;
	public static int needpaymoney1;
	public static int needpaymoney2;
	public static int needpaymoney3;
	public static int paymoney1;
	public static int paymoney2;
	public static int Itemmoney;
	public static Skill PaySkill;
	public static ListLayout Paylistlayout;
	public static ListLayout PayLearnlistlayout;
	public static Control paylistcontrol;
	public static Skill PayLearnSkill;
}
