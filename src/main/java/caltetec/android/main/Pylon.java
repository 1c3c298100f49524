/*
 * Holds one numbered slot's grade, power, value and value range, and converts it to and from a
 * comma-separated text line. toString writes pos,grade,power,value,min,max, and the String
 * constructor reads fields 1 to 5 back in that same order while taking pos from its argument, so a
 * saved line round-trips.
 */
package caltetec.android.main;

public class Pylon {
	private int pos;
	private int power;
	private int value;
	private int minValue;
	private int maxValue;
	private int grade;
	public static final byte		savechange			= -1;					// 保存修改
	public static final byte		change2pylon		= 1;					// 修改属性，提高稳定性
	public static final byte		chargepylon			= 2;					// 充能提高稳定性和属性
	public static final byte		remould				= 3;					// 重塑属性
	public static final byte		inject				= 4;
	
	public Pylon(int pos, int power, int value, int minValue, int maxValue, int grade) {
		super();
		this.pos = pos;
		this.power = power;
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.grade = grade;
	}

	Pylon(int pos, String str) {

		this.pos = pos;

		String[] strs = str.split(",");

		// Field 0 is skipped. Grade and power must fit a byte (-128..127) and the last three must
		// fit a short, otherwise NumberFormatException is thrown; fewer than six fields throws
		// ArrayIndexOutOfBoundsException.
		grade = Byte.parseByte(strs[1]);
		power = Byte.parseByte(strs[2]);
		value = Short.parseShort(strs[3]);
		minValue = Short.parseShort(strs[4]);
		maxValue = Short.parseShort(strs[5]);
	}

	public int getGrade() {
		return grade;
	}
	
	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}


	public int getPos() {
		return pos;
	}

	public int getPower() {
		return power;
	}

	public int getValue() {
		return value;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * The argument becomes maxValue, whatever its name says.
	 */
	public void setMaxValue(int baseValue) {
		this.maxValue = baseValue;
	}

	public void setMinValue(int basePower) {
		this.minValue = basePower;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.format("%s,%s,%s,%s,%s,%s", 
				this.pos, 
				this.grade, 
				this.power, 
				this.value, 
				this.minValue, 
				this.maxValue);
	}
}
