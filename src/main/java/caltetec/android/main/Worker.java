/*
 * Runs one background thread that builds map palettes, sprites and other deferred work one item at
 * a time. Callers use addWork, which prepares a queue and sets a bit in workFlag; run wakes on
 * that, and doWork handles the set bits in a fixed priority order. Each bit is cleared only when
 * its step reports its queue empty. The static worker, its queues and the progress counters are
 * shared between the calling thread and the worker thread, guarded by the worker's monitor.
 */
package caltetec.android.main;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.map.MapObject;

public class Worker implements Runnable
{
  public static final int WORK_ALL_DONE = 0;
  public static final int WORK_LOAD_MAP_IMAGE = 2;
  public static final int WORK_CREATE_NPC_SPRITE = 4;
  public static final int WORK_CREATE_BUILDING_SPRITE = 8;
  public static final int WORK_CREATE_PLAYER_SPRITE = 16;
  public static final int WORK_GET_PAY_INFO = 32;
  public static final int WORK_CREATE_PET_SPRITE = 64;
  public static final int WORK_GET_REGION = 128;
  public static final int WORK_GET_PHOTO = 2048;
  public static final int NPC_JUMP_MAP_ICON = 9000;
  public static int mapImageIndex = 0;
  public static int mapImageMaxNum = 0;
  public static int mapImageLoadingCount = 0;
  /**
   * Created when the class loads, and the constructor starts the thread, so the first use of
   * Worker starts the loop.
   */
  public static Worker worker = new Worker();
  public int workFlag = 0;
  public boolean isRunning = true;
  private boolean sleeping = false;
  Vector mapNpcIDList = new Vector();
  Vector mapBuildingPosList = new Vector();
  Vector worldModeIDList = new Vector();
  Vector worldPetModeIDList = new Vector();
  public static boolean isSucess = false;
  public static boolean isGetRegionWoring = false;
  public static boolean isGetPhotoSucess = false;

  public Worker()
  {
    Thread thread = new Thread(this);
    thread.start();
  }

  public synchronized void notifyMe() {
    if (this.sleeping)
      notify();
  }

  public static void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    } catch (Exception e) {
    }
  }

  /**
   * Only the first matching bit in this order gets its setup, yet every bit passed is ORed into
   * workFlag; for example work 0x6 resets the map image state but leaves the NPC queue as it was,
   * though both bits end up set.
   */
  public static synchronized void addWork(int work, Model model)
  {
    if (worker == null)
      return;
    // Holding the worker's monitor keeps the queues and workFlag from changing while doWork,
    // synchronized on the same object, is mid-step.
    synchronized (worker) {
    if ((work & 0x2) != 0)
      addLoadMapImage();
    else if ((work & 0x4) != 0)
      addCreateNpcSprite();
    else if ((work & 0x8) != 0)
      addCreateBuildingSprite();
    else if ((work & 0x10) != 0)
      addCreatePlayerSprite(model);
    else if ((work & 0x40) != 0)
      addCreatePetSprite(model);
    else if ((work & 0x80) != 0) {
      isGetRegionWoring = true;
      isSucess = false;
    }
    else if ((work & 0x800) != 0) {
      isGetPhotoSucess = false;
    }
    worker.workFlag |= work;
    worker.notifyMe();
    }
  }

  public void run() {
    while (this.isRunning) {
      if (this.workFlag == 0)
        try {
          // workFlag is checked again under the lock so a notifyMe arriving between the first
          // check and wait is not lost; wait releases the monitor so addWork can get in.
          synchronized (this) {
            this.sleeping = true;
            if (this.workFlag == 0)
              wait();
            this.sleeping = false;
          }
        } catch (Exception e) {
        }
      else {
        // unfinished map image loading goes on without a pause
        if (doWork() != 2)
          sleep(30L);
      }
    }
  }

  /**
   * Returns 0 when every set bit is done, otherwise the bit of the first unfinished task, which
   * stays set for the next call.
   */
  public synchronized int doWork()
  {
    if ((this.workFlag & 0x2) != 0) {
      if (!doLoadMapPalette(World.map))
        return 2;
      // XOR clears the bit here because it is known to be set.
      this.workFlag ^= 2;
    }

    if ((this.workFlag & 0x800) != 0) {
      if (!doGetPhoto())
        return 2048;
      this.workFlag ^= 2048;
    }

    if ((this.workFlag & 0x10) != 0) {
      if (!doCreatePlayerSprites())
        return 16;
      this.workFlag ^= 16;
    }

    if ((this.workFlag & 0x40) != 0) {
      if (!doCreatePetSprites())
        return 64;
      this.workFlag ^= 64;
    }

    if ((this.workFlag & 0x4) != 0) {
      if (!doCreateNpcSprites())
        return 4;
      this.workFlag ^= 4;
    }

    if ((this.workFlag & 0x8) != 0) {
      if (!doCreateBuildingSprite())
        return 8;
      this.workFlag ^= 8;
    }

    if ((this.workFlag & 0x80) != 0) {
      if (!doGetRegion())
        return 128;
      this.workFlag ^= 128;
    }

    return 0;
  }

  /**
   * Loads one palette per call and returns true only after the last, when it builds the tileset
   * objects and map buffer and frees the package data. Progress starts at 10, grows by 80 /
   * mapImageMaxNum per step, jumps to 100 on the last-but-one step and 101 at the end; with four
   * palettes it reads 10, 30, 50, 100, 101.
   */
  private final boolean doLoadMapPalette(Map map)
  {
    if (map == null) {
      mapImageLoadingCount = 101;
      // A missing map counts as loaded and drops any cached package data.
      Map.mapPackageDataList = (byte[][])null;
      return true;
    }

    map.isInit = false;

    if (Map.mapPackageDataList == null) {
      // Read on the first step only and kept until the final step releases it.
      Map.mapPackageDataList = World.loadPackageData("m/", 6);
    }
    map.loadMapPalette(mapImageIndex);
    mapImageIndex += 1;
    if (mapImageIndex >= mapImageMaxNum) {
      map.tilesetObjectList = map.initMapTileSetObject();
      map.initMapBuffer();
      Map.mapPackageDataList = (byte[][])null;
      mapImageLoadingCount = 101;
      System.gc();
      return true;
    }
    if (mapImageMaxNum == 0) {
      mapImageLoadingCount = 101;
    } else {
      // Integer division, so with more than 80 palettes each step adds 0.
      mapImageLoadingCount += 80 / mapImageMaxNum;

      if (mapImageIndex >= mapImageMaxNum - 1)
        mapImageLoadingCount = 100;
    }
    return false;
  }

  private final void initLoadMapImage(Map map)
  {
    // With a null map, mapImageMaxNum keeps its previous value.
    mapImageIndex = 0;
    if (map == null) {
      return;
    }

    if (map.paletteNameIndex == null) {
      mapImageMaxNum = 0;
      return;
    }

    mapImageMaxNum = map.paletteNameIndex.length;
    mapImageLoadingCount = 10;
  }

  private final boolean doCreateNpcSprites() {
    if (this.mapNpcIDList.size() <= 0) {
      return true;
    }

    int npcId = -1;
    NPC npc = null;
    Integer id = (Integer)this.mapNpcIDList.elementAt(0);

    if (id != null) {
      npcId = id.intValue();
    }

    Map map = World.map;

    if (map != null) {
      npc = map.getNpcByID(npcId, false);
    }

    // An NPC missing from the map is dropped, and this call reports unfinished even if the queue
    // is now empty; the next call then returns true.
    this.mapNpcIDList.removeElementAt(0);
    if (npc == null) {
      return false;
    }

    Short icon = new Short((short)npc.icon);
    byte[] spriteData = (byte[])World.mapSpriteData.get(icon);
    byte[][] frsData = (byte[][])World.mapSpriteFrsData.get(icon);
    byte[][] pngsData = (byte[][])World.mapSpritePngsData.get(icon);
    npc.playerSprite = GameSprite.createSpxSprite(npc.icon, spriteData, pngsData, frsData, false);
    // NPC_JUMP_MAP_ICON replaces the sprite just built with the jump effect sprite.
    if (npc.icon == 9000) {
      npc.playerSprite = GameSprite.createSprite("ani/spr/", "eff_jump.spr");
    }
    // Reapplies direction and visibility so the new sprite matches the NPC's current state.
    npc.setDir(npc.dir);
    npc.setVisible(npc.isVisible());
    npc.setSpriteLoadingType((byte)0);
    return this.mapNpcIDList.size() <= 0;
  }

  private final void initCreateNpcSprite() {
    Map map = World.map;

    if (map == null) {
      return;
    }

    this.mapNpcIDList.removeAllElements();

    for (int i = 0; i < map.npcList.length; ++i) {
      NPC npc = map.npcList[i];

      if (npc == null)
        continue;
      // Only NPCs with a positive icon and no sprite yet are queued, and the queue is rebuilt from
      // scratch each time.
      if ((npc.icon > 0) && (npc.playerSprite == null))
        this.mapNpcIDList.addElement(new Integer(npc.id));
    }
  }

  private final boolean doCreateBuildingSprite()
  {
    if (this.mapBuildingPosList.size() <= 0) {
      return true;
    }

    MapObject mapObject = null;
    // Buildings are queued by grid position and looked up again here, so one that is gone by now
    // is skipped.
    byte[] pos = (byte[])this.mapBuildingPosList.elementAt(0);
    Map map = World.map;

    if ((pos != null) && (map != null)) {
      mapObject = map.getBuildingObjectByPos(pos[0], pos[1]);
    }
    this.mapBuildingPosList.removeElementAt(0);
    if ((mapObject == null) || (mapObject.building == null)) {
      return false;
    }
    Building building = mapObject.building;
    byte[] sprData = Map.getBuildingSprData(building.iconId, building.level);
    building.sprite = GameSprite.createBuildingSprite(building.iconId, building.level, sprData);
    building.updateBuildingRotate();

    mapObject.updateBuildingMessage();

    return this.mapBuildingPosList.size() <= 0;
  }

  private final void initCreateMapBuildings() {
    Map map = World.map;

    if (map == null) {
      return;
    }
    if (map.buildingObjectList == null) {
      return;
    }
    this.mapBuildingPosList.removeAllElements();
    for (int i = 0; i < map.buildingObjectList.length; ++i) {
      MapObject[] row = map.buildingObjectList[i];

      for (int j = 0; j < row.length; ++j) {
        MapObject mapObject = map.buildingObjectList[i][j];
        if ((mapObject == null) || (mapObject.building == null) || (mapObject.building.sprite != null))
          continue;
        byte[] pos = { 
          mapObject.building.gx, 
          mapObject.building.gy };

        this.mapBuildingPosList.addElement(pos);
      }
    }
  }

  private final boolean doCreatePlayerSprites()
  {
    if (this.worldModeIDList.size() <= 0) {
      return true;
    }

    int modelId = -1;
    Model model = null;
    Integer id = (Integer)this.worldModeIDList.elementAt(0);

    if (id != null) {
      modelId = id.intValue();
    }

    this.worldModeIDList.removeElementAt(0);

    model = World.getModel(modelId);

    if (model == null) {
      return false;
    }

    // A model without a sprite gets one; in a spring area a non-NPC model shows a lazily built
    // sprite chosen by sex and race (race 1 uses index 0), with its normal sprite parked in
    // tempSprite, and outside spring a parked sprite is put back.
    if (model.playerSprite == null) {
      model.playerSprite = model.createSprite(false);

      if (World.isInSpring()) {
        if (!(model instanceof NPC)) {

          if (model.hotSprite == null) {
            if (model.sex == 0) {
              model.hotSprite = GameSprite.createSprite("ani/spr/", MainView.SPRING_SPRITE_MAN_PATH[(model.race - 1)], model);
            }
            else {
              model.hotSprite = GameSprite.createSprite("ani/spr/", MainView.SPRING_SPRITE_WOMAN_PATH[(model.race - 1)], model);
            }

          }

          if (model.tempSprite == null) {
            model.tempSprite = model.playerSprite;
          }

          model.playerSprite = model.hotSprite;
        }
      }
      else if (model.tempSprite != null) {
        model.playerSprite = model.tempSprite;
        model.tempSprite = null;
      }

      model.setDir(model.dir);
    }
    else if ((World.myPlayer != null) && (model.id != ((Player)World.myPlayer).id)) {
      model.playerSprite = null;

      model.playerSprite = model.createSprite(false);

      if (World.isInSpring()) {
        if (!(model instanceof NPC)) {

          if (model.hotSprite == null) {
            if (model.sex == 0) {
              model.hotSprite = GameSprite.createSprite("ani/spr/", MainView.SPRING_SPRITE_MAN_PATH[(model.race - 1)], model);
            }
            else {
              model.hotSprite = GameSprite.createSprite("ani/spr/", MainView.SPRING_SPRITE_WOMAN_PATH[(model.race - 1)], model);
            }

          }

          if (model.tempSprite == null) {
            model.tempSprite = model.playerSprite;
          }

          model.playerSprite = model.hotSprite;
        }
      }
      else if (model.tempSprite != null) {
        model.playerSprite = model.tempSprite;
        model.tempSprite = null;
      }

      model.setDir(model.dir);
    }

    // Resets the 2 that addCreatePlayerSprite set when queuing.
    model.setSpriteLoadingType((byte)0);
    return this.worldModeIDList.size() <= 0;
  }

  private final boolean doCreatePetSprites() {
    if (this.worldPetModeIDList.size() <= 0) {
      return true;
    }

    int modelId = -1;
    Model model = null;
    Integer id = (Integer)this.worldPetModeIDList.elementAt(0);

    if (id != null) {
      modelId = id.intValue();
    }

    this.worldPetModeIDList.removeElementAt(0);

    model = World.getModel(modelId);

    if (model == null) {
      return false;
    }
    if (model.pet == null) {
      return false;
    }

    Model pet = model.pet;
    if (pet.playerSprite == null) {
      pet.playerSprite = pet.createPetSprite(false);
      pet.setDir(model.dir);
    }

    return this.worldPetModeIDList.size() <= 0;
  }

  private final boolean doGetRegion() {
    // Completes at once, so isSucess becomes true on the first doWork pass that reaches this bit.
    isSucess = true;
    isGetRegionWoring = false;

    return true;
  }

  private static final void addLoadMapImage()
  {
    Map map = World.map;

    worker.initLoadMapImage(map);
  }

  private static final void addCreateNpcSprite() {
    worker.initCreateNpcSprite();
  }

  private static final void addCreateBuildingSprite() {
    worker.initCreateMapBuildings();
  }

  private static final void addCreatePlayerSprite(Model model) {
    if (model == null) {
      return;
    }

    model.setSpriteLoadingType((byte)2);
    worker.worldModeIDList.addElement(new Integer(model.id));
  }

  private static final void addCreatePetSprite(Model model) {
    if (model == null) {
      return;
    }

    // No pet sprite is queued while this player setting is on.
    if (World.getMyPlayerSetting(1073741824)) {
      return;
    }

    worker.worldPetModeIDList.addElement(new Integer(model.id));
  }

  private final boolean doGetPhoto() {
    // Always done, so the 0x800 bit clears on the first pass that reaches it.
    return true;
  }
}
