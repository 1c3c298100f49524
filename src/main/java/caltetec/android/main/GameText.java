/*
 * Static helpers that build guild and VIP description text from resource strings, keyed by a job
 * or VIP number.
 */
package caltetec.android.main;

import com.alteto.quick.R;

public class GameText {
	/**
	 * Jobs 3 and 5 share one attribute string and 2 and 4 share another. Every other value,
	 * including negatives, falls back to a third.
	 */
	public static final String getGuildAttrByJob(byte attr) {
		switch (attr) {
		case 3:
			return Common.getText(R.string.ATTRIBUTE_737);
		case 2:
			return Common.getText(R.string.ATTRIBUTE_738);
		case 5:
			return Common.getText(R.string.ATTRIBUTE_737);
		case 4:
			return Common.getText(R.string.ATTRIBUTE_738);
		default:
			return Common.getText(R.string.ATTRIBUTE_734);
		}
	}

	/**
	 * Gives text only when job lies inside TEXT_MODEL_JOB_INDEX_LIST and job - 1 is 0 to 5, so at
	 * most jobs 1 to 6; job 0 gives "". The GUILD_JOB template is filled with the job's name and
	 * three attribute strings, the third joining two resources.
	 */
	public static final String getGuildTextByJob(byte job) {
		if (job >= 0 && job < Common.TEXT_MODEL_JOB_INDEX_LIST.length) {
			int index = job - 1;
			String str = "";
			if (index < 0 || index >= 6) {
				str = "";
			} else {
				String completeString = Common
						.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[job]);
				String fullText = Common
						.getText(R.string.ATTRIBUTE_779);
				String fightingText = Common
						.getText(R.string.ATTRIBUTE_779)
						+ Common
								.getText(R.string.ATTRIBUTE_781);
				String recoverText = Common
						.getText(R.string.ATTRIBUTE_780);

				str = Common
						.getText(
								R.string.GUILD_JOB,
								completeString,
								fullText,
								fightingText,
								recoverText);
			}
			return str;
		}
		return "";
	}

	/**
	 * Any job inside the list, 0 included, gets TUTORIAL_ATTRIBUTE_8 with its attribute string
	 * filled in twice, each copy wrapped in the same inline colour markup.
	 */
	public static final String getGuildTextByJob2(byte job) {
        String str;
		if (job >= 0 && job < Common.TEXT_MODEL_JOB_INDEX_LIST.length) {
				String param1 = getGuildAttrByJob(job);
				str = Common.getText(R.string.TUTORIAL_ATTRIBUTE_8, "/cff0000/i" + param1 + "/c",
						"/cff0000/i" + param1 + "/c");
		} else {
			str = "";
		}
		return str;
	}

    /**
     * vipID 0 or less gives "". Level 1 gets the base and discount sentences, and above 1 an extra
     * clause goes between them.
     */
    public static String getVipText(int vipID){

        if(vipID<=0)
            return "";

        String vipTextString = "除了得到"+vipID+"級VIP精靈輔助外，更能免費進入VIP專屬副本和寵物訓練所，達到指定級數，更可得到專屬套裝、超級QQ寵物和專屬坐騎！";
        if(vipID>1)
            vipTextString +="還能每天領取國家資源，";
        vipTextString += "在商城購物更能享受8折優惠！";

        return vipTextString;
    }


}
