/*
 * Extends NPC with a record for one monster entry: its model, skills, description, map and zone
 * names, a battle ID, a reward item, challenge counters, a required level, a card status and two
 * power/value pairs. Every field is private and is reached only through a plain getter and setter,
 * with no checks or derived values.
 */
package caltetec.android.main;

import java.util.Vector;

public class MonsterAlmanac extends NPC {

  private short id;

  private Model model;

  /**
   * Starts as an empty Vector, but setSkills stores the caller's own vector and getSkills returns
   * the live one, so changes made through either reference are shared.
   */
  private Vector<Skill> skills = new Vector<Skill>();

  private int iconType;

  private String info;

  private int map;

  private String mapName;

  private String zoneName;

  private int battleId;

  private int rewardItemId;

  private String rewardItemName;

  /**
   * The byte fields hold -128 to 127, and their setters take bytes, so a caller passing a larger
   * int must cast it and the value wraps.
   */
  private byte challengeTimeMax;

  private byte challengeTime;

  private byte reqLv;

  private byte cardStatus;

  /**
   * power1 and power2 are byte codes, each paired with an int in powerValue1 and powerValue2; the
   * class gives the codes no meaning of its own.
   */
  private byte power1;

  private int powerValue1;

  private byte power2;

  private int powerValue2;


  public short getId() {
    return id;
  }

  public void setId(short id) {
    this.id = id;
  }

  public Model getModel() {
    return model;
  }

  public void setModel(Model model) {
    this.model = model;
  }

  public Vector<Skill> getSkills() {
    return skills;
  }

  public void setSkills(Vector<Skill> skills) {
    this.skills = skills;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public int getMap() {
    return map;
  }

  public void setMap(int map) {
    this.map = map;
  }

  public String getMapName() {
    return mapName;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public String getZoneName() {
    return zoneName;
  }

  public void setZoneName(String name) {
    zoneName = name;
  }

  public int getBattleId() {
    return battleId;
  }

  public void setBattleId(int battleId) {
    this.battleId = battleId;
  }

  public byte getPower1() {
    return power1;
  }

  public void setPower1(byte power1) {
    this.power1 = power1;
  }

  public int getPowerValue1() {
    return powerValue1;
  }

  public void setPowerValue1(int powerValue1) {
    this.powerValue1 = powerValue1;
  }

  public byte getPower2() {
    return power2;
  }

  public void setPower2(byte power2) {
    this.power2 = power2;
  }

  public int getPowerValue2() {
    return powerValue2;
  }

  public void setPowerValue2(int powerValue2) {
    this.powerValue2 = powerValue2;
  }

  public int getRewardItemId() {
    return rewardItemId;
  }

  public void setRewardItemId(int rewardItemId) {
    this.rewardItemId = rewardItemId;
  }

  public String getRewardItemName() {
    return rewardItemName;
  }

  public void setRewardItemName(String rewardItemName) {
    this.rewardItemName = rewardItemName;
  }

  public byte getChallengeTimeMax() {
    return challengeTimeMax;
  }

  public void setChallengeTimeMax(byte challengeTimeMax) {
    this.challengeTimeMax = challengeTimeMax;
  }

  public byte getChallengeTime() {
    return challengeTime;
  }

  public void setChallengeTime(byte challengeTime) {
    this.challengeTime = challengeTime;
  }

  public byte getReqLv() {
    return reqLv;
  }

  public void setReqLv(byte reqLv) {
    this.reqLv = reqLv;
  }

  public byte getCardStatus() {
    return cardStatus;
  }

  public void setCardStatus(byte cardStatus) {
    this.cardStatus = cardStatus;
  }

  public int getIconType() {
    return iconType;
  }

  public void setIconType(int iconType) {
    this.iconType = iconType;
  }

}
