/*
 * Holds a current and a pending pylon configuration, each kept both as a semicolon-separated
 * string and as a list of Pylon entries numbered by field position. Pending slots are edited,
 * written back to comingPylon by saveComingPylon and promoted to current by savePylon. The effects
 * map, a power-to-value lookup, is rebuilt from the current list only when calculatePylonEffects
 * runs.
 */
package caltetec.android.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VEquipmentPylon {
		
		private String pylon;
		private String comingPylon;

		private List<Pylon> pylonDetails = new ArrayList<Pylon>();
		private List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
		private Map<Integer, Integer> effects = new HashMap<Integer, Integer>();

	public VEquipmentPylon(String pylon, String comingPylon) {
		this.pylon = pylon;
		this.comingPylon = comingPylon;
		this.calculatePylonDetail();
		this.calculateComingPylonDetail();
		this.calculatePylonEffects();
	}

	public void calculateComingPylonDetail() {
		this.calculateDetails(this.comingPylonDetails, this.comingPylon);
	}

	public void calculatePylonDetail() {
		this.calculateDetails(this.pylonDetails, this.pylon);
	}

	public void calculatePylonEffects() {
		this.effects.clear();
		for (Pylon pylon : this.pylonDetails) {
			// Entries sharing a power overwrite each other, so the last one wins.
			this.effects.put(pylon.getPower(), pylon.getValue());
		}
	}

	public String getComingPylon() {
		return this.comingPylon;
	}

	public void setComingPylonDetail(int index, Pylon pylon) {
		while(index >= this.comingPylonDetails.size()) {
			this.comingPylonDetails.add(null);
		}
		this.comingPylonDetails.set(index, pylon);
	}

	public int getEffect(int power) {
		Integer temp = this.effects.get(power);
		// A power with no entry gives 0.
		return temp == null ? 0 : temp;
	}

	public String getPylon() {
		return this.pylon;
	}

	public List<Pylon> getPylonDetails() {
		return this.pylonDetails;
	}

	public void saveComingPylon() {
		StringBuffer sb = new StringBuffer();
		for (Pylon pylon : this.comingPylonDetails) {
			if (pylon != null) {
				sb.append(pylon.toString());
			}
			// The separator is written even for empty slots, so [A, null, B] becomes "A;;B;" and B
			// keeps slot 2.
			sb.append(";");
		}
		this.comingPylon = sb.toString();
	}
	public void savePylon() {
		this.pylon = this.comingPylon;
		// Copied because the next lines clear comingPylonDetails.
		this.pylonDetails = new ArrayList<Pylon>(this.comingPylonDetails);
		this.comingPylon = "";
		this.comingPylonDetails.clear();
	}
	private void calculateDetails(List<Pylon> pylonList, String data) {
		pylonList.clear();
		String[] pylonDetails = data.split(";");
		for(byte i=0; i<pylonDetails.length; i++) {
			// Empty fields are skipped but still advance i, so "A;;B" yields slots 0 and 2.
			if(pylonDetails[i].length() > 0) {
				pylonList.add(new Pylon(i, pylonDetails[i]));
			}
		}
	}
}
