package caltetec.android.view;

import com.alteto.quick.R;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.World;

public class MainLayout extends MMO2LayOut {

	public static HashMap<Integer, Selfmission> reqmission = new HashMap<Integer, Selfmission>();
	public static Vector MISSION_NAME;
	public static Vector MISSION_STATUS;
	public static Vector MISSION_TARGETNAME1;
	public static Vector MISSION_TARGETNAME2;
	public static Vector MISSION_TARGETNAME3;
	public static Vector<Integer> MISSION_ID;
	public void initMissionData() {
		MISSION_NAME = new Vector();
		MISSION_STATUS = new Vector(); // 任务状态 即任务是否完成
		MISSION_ID = new Vector<Integer>();
		MISSION_TARGETNAME1 = new Vector();
		MISSION_TARGETNAME2 = new Vector();
		MISSION_TARGETNAME3 = new Vector();
		if (Mission.myMissionList == null && reqmission.size() < 1)// 任务列表NULL
		{
			return;
		}
		if (World.myPlayer == null) {
			return;
		}
		int len = Mission.myMissionList == null ? 0 : Mission.myMissionList.length;
		for (int i = 0; i < len; i++) {

			Mission mission = Mission.myMissionList[i];
			if (mission == null) {
				continue;
			}
			String temp = ((Player) World.myPlayer).id + "M" + (int) mission.id;
			if (!(Common.Tracingmission.containsKey(temp) && Common.Tracingmission
					.get(temp) == 1)) {
				if (mission.title == null) {
					MISSION_NAME.addElement("--"); // 标题为空时显示 --
				} else {
					MISSION_NAME.addElement(mission.title);
					MISSION_ID.addElement((int) mission.id);
					
					if (Mission.isMissionCanComplete(mission,
							World.myPlayer)) {
						
						MISSION_STATUS.addElement(Common.getText(R.string.COMPLETE));
					} else {
					
						MISSION_STATUS.addElement(Common.getText(R.string.NOT_COMPLETE));
					}
					if (mission.targetName1 == null) {
						MISSION_TARGETNAME1.addElement("--");
						MISSION_TARGETNAME2.addElement("--");
						MISSION_TARGETNAME3.addElement("--");

					} else {
						MISSION_TARGETNAME1.addElement(mission.targetName1
								+ (int) mission.targetNow1 + "/"
								+ (int) mission.targetCount1);

						if (mission.targetName2 == null
								|| mission.targetName2.equals("")) {
							MISSION_TARGETNAME2.addElement("--");
							MISSION_TARGETNAME3.addElement("--");
						} else {
							MISSION_TARGETNAME2.addElement(mission.targetName2
									+ (int) mission.targetNow2 + "/"
									+ (int) mission.targetCount2);

							if (mission.targetName3 == null
									|| mission.targetName3.equals("")) {
								MISSION_TARGETNAME3.addElement("--");
							} else {
								MISSION_TARGETNAME3.addElement(mission.targetName3
										+ (int) mission.targetNow3 + "/"
										+ (int) mission.targetCount3);

							}
						}
					}

				}
			}

		}
		// /////////////////////////////////////////自动任务
		Vector<Selfmission> temp = new Vector<Selfmission>();
		if (MISSION_NAME.isEmpty()) {
			temp = Common.gettypefromreqmission((short) 292);
			int listlen = temp.size();
			if (listlen <= 0)
				;
			else {
				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						MISSION_NAME.addElement("<font color='#00ff00'>"
								+ mission.getname()
								+ "</font></u><br><font color='#ffffff'>"
								+ Common.getText(R.string.COMPLETE_RATE) + ":"
								+ mission.getProgress() + "%</font></u>");

						MISSION_STATUS.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}
			temp = Common.gettypefromreqmission((short) 293);
			listlen = temp.size();

			if (listlen <= 0)
				;
			else {
				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						MISSION_NAME
								.addElement("<font color='#00ff00'>"
										+ mission.getname()
										+ "</font><br><font color='#ffffff'>"
										+ Common.getText(R.string.COMPLETE_RATE)
										+ ":" + mission.getProgress()
										+ "%</font>");

						MISSION_STATUS
								.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}

			temp = Common.gettypefromreqmission((short) 294);
			listlen = temp.size();

			if (listlen <= 0)
				;
			else {

				for (int i = 0; i < listlen; i++) {
					Selfmission mission = temp.get(i);
					String str = ((Player) World.myPlayer).id + "MG"
							+ (int) mission.getid();
					if (Common.Tracingmission.containsKey(str)
							&& Common.Tracingmission.get(str) == 1)
						continue;
					if (mission.getname() != null
							&& !mission.getname().equals("")) {

						MISSION_NAME
								.addElement("<font color='#00ff00'>"
										+ mission.getname()
										+ "</font><br><font color='#ffffff'>"
										+ Common.getText(R.string.COMPLETE_RATE)
										+ ":" + mission.getProgress()
										+ "%</font>");

						MISSION_STATUS
								.addElement(Common.getText(R.string.MISSION));
						MISSION_ID.addElement((int) mission.getid());
					}

				}
			}
		}
		
	}
}
