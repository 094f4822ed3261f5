package app.game;

import app.core.ItemList;
import app.core.KeyedStore;
import app.core.Log;
import app.core.PlatformService;
import app.core.ResourceReader;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.io.IOException;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Loads and unloads the static tile map and answers tile lookups on it.
 */
public class TileMap {

    public static float lastScroll = 0;      // tracks last scroll velocity applied

    // array of booleans tracking which tile indices are on-screen "in view"
    // used to track "discovered" layers
    public static boolean discovered[][][];

    public int[] solidFlags;
    public int[] breakableFlags;
    public int[] hazardFlags;
    public int[] collectibleFlags;
    // cells of collected items, indexed like discovered, so they do not come back in this level
    public static boolean[][][] bonusFlags;
    public int[] specialFlags;
    public int cursor;
    public int spawnCount;
    public int enemyCount;
    public int itemCount;
    public int goalCount;
    public float scrollX;
    public float scrollY;
    public int mapWidthPx;
    public int mapHeightPx;
    public int lastTileIndex;

    // layer variables
    public int minLayer = 0;
    public int currentLayer = 1;
    public int defaultLayer = 2;
    public short[][][] tiles;
    public int tileCount;

    // velocities
    public float velocityX = 0.0f;
    public float accelX = 0.0f;
    public float velocityY = 0.0f;

    // ----------------------------------------------------
    //                      tilemap vars
    // ----------------------------------------------------

    public static int widthInTiles;
    public static int heightInTiles;
    public static int pixelHeight;
    public static int pixelWidth;
    public static int tileSize;

    public int[] hazardIds;
    public int[] blockingIds;
    public int[] pickupIds;
    public int[] triggerIds;
    public static int[] emptyInts = {};

    // ----------------------------------------------------
    //                 animation structs and vars
    // ----------------------------------------------------

    public ItemList<FruitType> animations;
    public int[] frameTimes;
    public int[] frameTable;

    // ----------------------------------------------------
    //                 level play vars
    // ----------------------------------------------------

    // the layer whose object ids are spawned as entities; discovered marks its spawned cells
    public int layer;

    // vertical movement mode set by the up, down and normal tiles (ids 41, 42, 43)
    public boolean movingUp;
    public boolean movingDown;

    // vertical scroll range of the map; a background image moves its full height over it
    public float scrollLength = 1;

    // entity type ids by role: solid types block projectiles and are not picked as floor by
    // pickFirstAt, breakable types are the rocks a thrown stone breaks (Creature.isLargeType),
    // ignored types are never floor (pickAt), stompable types are the enemies the runner can land on
    public int[] solidIds;
    public int[] ignoredIds;
    public int[] breakableIds;
    public int[] stompableTypes;

    // tile images by tile id, loaded on first draw; a null entry means the id has no image
    public KeyedStore<Integer, Sprite> tileImages = new KeyedStore<Integer, Sprite>();

    /**
     * Map tiles are the ground ids 800 to 815 of the level layer; every other id there is an
     * object that ObjectSpawner builds. Hazards are the bumping Creature types 7, 8, 75 and 76.
     */
    public TileMap() {
        blockingIds = new int[16];
        for (int i = 0; i < blockingIds.length; i++) {
            blockingIds[i] = 800 + i;
        }
        pickupIds = emptyInts;
        triggerIds = emptyInts;
        hazardIds = new int[] {7, 8, 75, 76};
        solidIds = emptyInts;
        // the items taken by touch are never floor: fruits, boxes and the stone (Collectible), lives
        // (LifeItem), the magnet, the tooltip, the prompts, the direction signs, the ad power-ups
        // and the TV
        ignoredIds = new int[] {17, 18, 19, 20, 21, 25, 26, 27, 28, 30, 31, 32, 39, 40, 61, 62, 80, 88, 96, 104,
                270, 271, 697, 698, 699, 700, 701, 702, 703, 705};
        breakableIds = new int[] {2, 3, 5, 13, 51, 52, 53, 58, 59, 69};
        stompableTypes = new int[] {54, 55, 112, 120, 128, 136, 144, 151, 152, 158, 159, 160, 166, 167, 168,
                175, 176, 183, 184, 191, 192, 198, 4500, 15222};
        // Projectile.collidesWith also stops a stone at the types in these two lists; which types
        // belong there is not known, so a stone only stops at types 1500 and 15222
        frameTimes = emptyInts;
        collectibleFlags = emptyInts;
    }


    /**
     * Resets the static map values to 0 and drops the discovered flags
     */
    public static void reset() {
        lastScroll = 0;
        discovered = null;
        widthInTiles = 0;
        heightInTiles = 0;
        pixelHeight = 0;
        pixelWidth = 0;
        tileSize = 0;
    }


    public boolean loadTileMap(String resourcePath) {
        System.out.println("Loading tileMap: " + resourcePath);

        try {
            tiles = ResourceReader.loadShortMap(resourcePath, TileMap.widthInTiles, TileMap.heightInTiles);
            currentLayer = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }


        for (int i = 0; i < heightInTiles; i++) {
            for (int j = 0; j < widthInTiles; j++) {
            }
        }

        scrollX = scrollY = 0;

        mapWidthPx = widthInTiles * tileSize;
        pixelHeight = heightInTiles * tileSize;
        pixelWidth = widthInTiles * tileSize;
        mapHeightPx = heightInTiles * tileSize;

        // load animations
        String animationsPath = resourcePath.replace(".txt", ".json");
        loadAnimations(animationsPath);
        return true;
    }

    

    /**
     * Searches for a potentially blocking tile at points.x, points.y
     * TileHit is returned if a tilemap tile found.  Null otherwise.
     *
     * @param point   Search pt
     * @param adjust  If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findBlockingTile(Point2D point, boolean adjust) {
        int layer = currentLayer;
        int x = (int) point.x;
        int y = (int) point.y;
        TileHit hit = null;

        if (!adjust) {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // bounds check
        if (y < 0)
            return null;
        if (y >= heightInTiles * tileSize)
            return null;
        if (x < 0)
            return null;
        if (x >= widthInTiles * tileSize)
            return null;

        // hit a tile?
        if(tiles[layer][y / tileSize][x / tileSize] > 0)
        {
            // if blocking, store info to the object
            if (isBlockingId(tiles[layer][y / tileSize][x / tileSize])
                   || isPickupId(tiles[layer][y / tileSize][x / tileSize])) {
                hit = new TileHit();
                hit.tileId = tiles[layer][y / tileSize][x / tileSize];
                hit.position.x = ((x / tileSize) * tileSize) - scrollX;
                hit.position.y = ((y / tileSize) * tileSize) - scrollY;
            }
        }

        return hit;
    }

    /**
     * Checks whether the given tile id is a blocking tile.
     */
    public boolean isBlockingId(int id) {
        return (MathUtil.contains(blockingIds, id));
    }

    /**
     * Clears the discovered flags of the given layer and resets the scroll offsets.
     */
    public void clearDiscovered(int layer) {
        for (int i = 0; i < heightInTiles; i++) {
            for (int j = 0; j < widthInTiles; j++) {
                discovered[layer][i][j] = false;
            }
        }

        scrollX = scrollY = 0;

        mapWidthPx = widthInTiles * tileSize;
        mapHeightPx = heightInTiles * tileSize;
        cursor = 0;
    }


    /**
     * Generates a map from an input file.
     * <br><br>
     * This method does not currently do anything with images.
     * It does not check if the stated height of the map exceeds the actual
     * height.
     */
    public void parseMap(String resourcePath) {
        cursor = 0;
        String mapData = null;

        int numLayers = 0;

        int currentPos = 0;
        int previousPos = 0;
        int dataValue = 0;
        String value;
        final String newline = "\n";
        final String comma = ",";

        try     // get map fileContent
        {
            mapData = ResourceReader.readText(resourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        minLayer = 0;
        currentLayer = 1;
        defaultLayer = 2;

        // get map dimensions
        currentPos = mapData.indexOf("width=") + 6;            // width
        widthInTiles = Integer.parseInt(mapData.substring(currentPos, mapData.indexOf(newline, currentPos) - 1));

        currentPos = mapData.indexOf("height=") + 7;            // height
        heightInTiles = Integer.parseInt(mapData.substring(currentPos, mapData.indexOf(newline, currentPos) - 1));

        pixelHeight = heightInTiles * tileSize;
        pixelWidth = widthInTiles * tileSize;

        currentPos = -1;            // # layers

        while ((currentPos = mapData.indexOf("[layer]", currentPos + 1)) != -1) {
            numLayers++;
        }

        initLayers(numLayers);

        tiles = new short[numLayers][heightInTiles][widthInTiles];
        discovered = new boolean[numLayers][heightInTiles][widthInTiles];

        previousPos = 0;                                        // tile data
        for (int idx = 0; idx < numLayers; idx++) {			// for each layer
            currentPos = mapData.indexOf("data=", previousPos);
            previousPos = currentPos + 5 + 2;

            for (int j = 0; j < heightInTiles; j++)            // for each row
            {
                for (int k = 0; k < widthInTiles; k++)        // for each column
                {
                    currentPos = mapData.indexOf(comma, previousPos);
                    if (currentPos == -1 || (currentPos - previousPos > 9))
                        currentPos = mapData.indexOf(newline, previousPos) - 1;

                    value = mapData.substring(previousPos, currentPos).trim();
                    dataValue = Short.parseShort(value);

                    tiles[idx][j][k] = (short) dataValue;
                    discovered[idx][j][k] = false;

                    previousPos = currentPos + 1;
                }
            }
        }

        scrollY = scrollX = 0;

        mapWidthPx = widthInTiles * tileSize;
        mapHeightPx = heightInTiles * tileSize;

        String animationsPath = resourcePath.replace(".txt", ".json");
        loadAnimations(animationsPath);
    }

    /**
     * Checks a given tileId to see if it is a pickup code of any kind<br><br>
     *
     * @param id Tile ID in question
     * @return True if a pickup code, false otherwise
     */
    public boolean isPickupId(int id) {
        return (MathUtil.contains(pickupIds, id));
    }

    public void loadAnimations(String path) {
    	if (path.startsWith("/")) path = path.substring(1);
        FileHandle fh = Gdx.files.internal(path) ;
        animations = new ItemList<FruitType>();

        if (!fh.exists()) {
            return;
        }

        JsonReader json = new JsonReader();

        JsonValue root = json.parse(fh);

        for (int i = 0; i < root.size; i++) {
            JsonValue animationRow = root.get(i);

            String[] spawnValues = animationRow.name.split(",");

            String fruitName = animationRow.get("animationName").asString();
            JsonValue bones = animationRow.get("");
            ItemList<String> bNames = new ItemList<String>();
            ItemList<String> bFrames = new ItemList<String>();

            for (int ib = 0; ib < bones.size; ib++) {
                JsonValue bone = bones.get(ib);

                String bName = bone.name();
                String frameStr = bone.asString();

                // a range like "boneN-boneM" expands to every bone in between
                if (bName.contains("-")) {
                    String[] res = bName.split("-");

                    int start = Integer.parseInt(res[0].substring(4));
                    int last = Integer.parseInt(res[1].substring(4));

                    int j = start;
                    while (j < last + 1) {
                        bNames.add("bone" + j);
                        bFrames.add(frameStr);

                        j++;
                    }
                } else {
                    bNames.add(bName);
                    bFrames.add(frameStr);
                }
            }

            JsonValue reward = animationRow.get("reward");
            String rewardName = null;
            String rewardValue = null;

            if (reward != null) {
                rewardName = reward.get(0).name();
                rewardValue = reward.get(0).asString();
            }


            String scaleStr = animationRow.get("scale").asString();

            FruitType entry = new FruitType();

            entry.spawnCount = Integer.parseInt(spawnValues[0]);
            entry.spawnIndex = Integer.parseInt(spawnValues[1]);
            entry.rank = PlatformService.hashAndStore(fruitName);
            entry.fruitNames = bNames;
            entry.fruitIds = FruitType.toFruitIds(bFrames);
            entry.weight = Float.parseFloat(scaleStr);

            if(rewardValue != null) {
                entry.fruitName  = rewardName;
                entry.fruitId = FruitType.lookupFruitId(rewardValue);
            }

            animations.add(entry);
        }
    }


    /**
     * Fetches the tile at the given draw position.  If result is "on" a tile, a TileHit object is returned.
     *
     * @param point  Search pt
     * @param adjust If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findTileAtPoint(Point2D point, boolean adjust) {
        int layer = currentLayer;
        int x = (int) point.x;
        int y = (int) point.y;
        TileHit hit = null;

        if (!adjust) {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // bounds check
        if (y < 0)
            return null;
        if (y >= heightInTiles * tileSize)
            return null;
        if (x < 0)
            return null;
        if (x >= widthInTiles * tileSize)
            return null;


        // hit a tile?
        if(tiles[layer][y / tileSize][x / tileSize] > 0)
        {
            // if pickup or trigger, store info to the object
            if (isPickupId(tiles[layer][y / tileSize][x / tileSize])
                   || isTriggerTile(tiles[layer][y / tileSize][x / tileSize])) {
                hit = new TileHit();
                hit.tileId = tiles[layer][y / tileSize][x / tileSize];
                hit.position.x = ((x / tileSize) * tileSize) - scrollX;
                hit.position.y = ((y / tileSize) * tileSize) - scrollY;
            }
        }

        return hit;
    }

    /**
     * Checks whether the given tile id is a hazard tile.
     */
    public boolean isHazardId(int id) {
        return MathUtil.contains(hazardIds, id);
    }


    /**
     * Fetches the pickup at the given draw position.  If result is "on" a pickup, a TileHit object is returned.
     *
     * @param point  Search pt
     * @param adjust If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findPickup(Point2D point, boolean adjust) {
        int layer = currentLayer;
        int x = (int) point.x;
        int y = (int) point.y;
        TileHit hit = null;

        if (!adjust) {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // bounds check
        if (y < 0)
            return null;
        if (y >= heightInTiles * tileSize)
            return null;
        if (x < 0)
            return null;
        if (x >= widthInTiles * tileSize)
            return null;


        // hit a tile?
        if(tiles[layer][y / tileSize][x / tileSize] > 0  &&
                isPickupId(tiles[layer][y / tileSize][x / tileSize])
         ) {
            hit = new TileHit();
            hit.tileId = tiles[layer][y / tileSize][x / tileSize];
            hit.position.x = ((x / tileSize) * tileSize) - scrollX;
            hit.position.y = ((y / tileSize) * tileSize) - scrollY;
        }

        return hit;
    }


    /**
     * Searches a given array of points for a blocking tile, then returns the first one it finds
     *
     * @param points A Point array of coordinates to check
     * @param extra  If false, the coords are shifted by the current scroll offsets
     * @return The first hit found, or null
     */
    public TileHit findFirstTile(Point2D[] points, boolean extra) {
        TileHit hit = null;

        for (int i = 0; i < points.length; i++) {
            hit = findTile((int) points[i].x, (int) points[i].y, extra);
            if (hit != null) {
                return hit;   // a blocking tile was found for this coordinate point
            }
        }

        return hit;
    }

    /**
     * Fetches the blocking or pickup tile at the given (x,y) coords.
     *
     * @param x      pos x coord in pixels
     * @param y      pos y coord in pixels
     * @param adjust If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findTileAt(float x, float y, boolean adjust) {
        return findTile((int) x, (int) y, adjust);
    }

    /**
     * Fetches the tile at the given draw position.  If result is "on" a tile or
     * whatever object is present there, a TileHit object is returned.
     *
     * @param x1     pos x coord in pixels
     * @param y1     pos y coord in pixels
     * @param adjust If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findTile(int x1, int y1, boolean adjust) {
        int layer = currentLayer;
        int x = x1;
        int y = y1;
        TileHit hit = null;

        if (!adjust) {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // bounds check
        if (y < 0)
            return null;
        if (y >= heightInTiles * tileSize)
            return null;
        if (x < 0)
            return null;
        if (x >= widthInTiles * tileSize)
            return null;

        // hit a tile?
        if(tiles[layer][y / tileSize][x / tileSize] > 0) {
            // if blocking, store info to the object
            if(isBlockingId(tiles[layer][y / tileSize][x / tileSize])
                    || isPickupId(tiles[layer][y / tileSize][x / tileSize]))
            {
                hit = new TileHit();
                hit.tileId = (int) tiles[layer][y / tileSize][x / tileSize];
                hit.position.x = ((x / tileSize) * tileSize) - scrollX;
                hit.position.y = ((y / tileSize) * tileSize) - scrollY;
            }
        }

        return hit;
    }
    
    /**
     * Find the coords (in layer px units) of the first tile at pos x1,y1 with
     * the supplied dimensions (width and height in pixels) that contains a tile of the type
     * specified   
     * @param x1 coord
     * @param y1 coord
     * @param w Area to search horizontally
     * @param h Area to search vertically 
     * @param tileType the tile id to look for
     * @return If no tile of tileType was found, returns null
     */
    public Point2D findTileOfType(int x1, int y1, int w, int h, int tileType) {  
    	int layer = currentLayer;
    	Log.log("layer Index  "+layer);
    	
    	int col = x1 / tileSize;
    	int y = y1 % tileSize * -1;
    	int initx = x1 % tileSize * -1;
    	int endx = ( w + initx ) + (initx == 0 ? 0 : tileSize);
    	int endy = ( h + y ) + (y == 0 ? 0 : tileSize);
    	int x;
    	
    	// get the starting row index to index into the layer 
    	int row = y1 / tileSize;  
    	
    	while(y < endy) {
    		x = initx - 0;
    		col = x1 / tileSize;
    		while(x < endx) {
    			if(tiles[layer][row][col] == tileType) {
    				return new Point2D(x,y);
    			}
    			x+=tileSize - 0;
    			col++;
    		}
    		y+=tileSize - 0;
    		row++;
    	}
    	return null;
    }

    /**
     * Fetches the pickup or trigger tile at the given (x,y) coords.
     *
     * @param x1     pos x coord in pixels
     * @param y1     pos y coord in pixels
     * @param adjust If false, the coords are shifted by the current scroll offsets
     * @return null if nothing found at this coords, else the hit
     */
    public TileHit findPickupOrTrigger(float x1, float y1, boolean adjust) {
        int layer = currentLayer;
        int x = (int) x1;
        int y = (int) y1;
        TileHit hit = null;

        if (!adjust) {
            x += (int) scrollX;
            y += (int) scrollY;
        }

        // bounds check
        if (y < 0)
            return null;
        if (y >= heightInTiles * tileSize)
            return null;
        if (x < 0)
            return null;
        if (x >= widthInTiles * tileSize)
            return null;

        // hit a tile?
        if(tiles[layer][y / tileSize][x / tileSize] > 0) {
            // if pickup or trigger, store info to the object
            if(isPickupId(tiles[layer][y / tileSize][x / tileSize])
                    || isTriggerTile(tiles[layer][y / tileSize][x / tileSize]))
            {
                hit = new TileHit();
                hit.tileId = tiles[layer][y / tileSize][x / tileSize];
                hit.position.x = ((x / tileSize) * tileSize) - scrollX;
                hit.position.y = ((y / tileSize) * tileSize) - scrollY;
            }
        }

        return hit;
    }

    /**
     * Checks whether the given tile id is a trigger tile.
     *
     * @return True if triggering asset found, false otherwise
     */
    public boolean isTriggerTile(short id) {
        return MathUtil.contains(triggerIds, id);
    }


    public void unloadTiles() {
        discovered = null;
        tiles = null;
    }

    public void scroll(float xScroll) {
        // scrollY before this step
        float yBounds = scrollY;

        lastScroll = xScroll;

        // scroll to get new viewing area
        scrollX += xScroll;
        scrollY += velocityY;

        // clamp y panning bounds to prevent, tilemap overflow
        if (scrollY < 0) {
            velocityY = 0;
            scrollY = 0;
        }

        if ((scrollY + GameManager.screenHeight) > (heightInTiles * tileSize)) {
        	scrollY = (heightInTiles * tileSize) - GameManager.screenHeight;
        	
            velocityY = scrollY - yBounds;
        }

        if ((scrollX + GameManager.screenWidth) > (widthInTiles * tileSize)) {
            scrollX = (widthInTiles * tileSize) - GameManager.screenWidth;
        } else if (scrollX < 0) {
			scrollX = 0;
		} else {
            GameScreen.audioManager.setOffset(xScroll, velocityY);
        }
    }


    public final void initLayers(int numLayers) {
        // objects are spawned from the collision layer, which also holds the ground tiles
        layer = currentLayer;
        bonusFlags = new boolean[numLayers][heightInTiles][widthInTiles];
        scrollLength = Math.max(1, heightInTiles * tileSize - GameManager.screenHeight);
        movingUp = movingDown = false;
    }

    /**
     * Same as scroll; the backgrounds call it with the world's scroll step.
     */
    public void setVolume(float xScroll) {
        scroll(xScroll);
    }

    /**
     * Blocking or pickup tile at the point, as findBlockingTile.
     */
    public TileHit findTile(Point2D point, boolean adjust) {
        return findTile((int) point.x, (int) point.y, adjust);
    }

    public TileHit getTile(Point2D point, boolean adjust) {
        return findTile((int) point.x, (int) point.y, adjust);
    }

    public TileHit getTile(int x, int y, boolean adjust) {
        return findTile(x, y, adjust);
    }

    public TileHit getTileAt(float x, float y, boolean adjust) {
        return findTile((int) x, (int) y, adjust);
    }

    /**
     * Blocking or pickup tile at (x, y); walkers probe the tile under their leading foot with it.
     */
    public TileHit findTileAtXY(float x, float y, boolean adjust) {
        return findTile((int) x, (int) y, adjust);
    }

    /**
     * Whether the id is an entity type rather than a map tile: floor found among entities carries
     * its entity, whose bounds give the surface.
     */
    public boolean isObjectTile(int id) {
        return !isBlockingId(id) && !isPickupId(id);
    }

    /**
     * The image of a tile id, images/gameworld/tiles/<id>.png, or null when there is none.
     */
    public Sprite tileImage(int id) {
        if (!tileImages.containsKey(id)) {
            String path = "images/gameworld/tiles/" + id + ".png";
            tileImages.put(id, Gdx.files.internal(path).exists() ? new Sprite(path) : null);
        }
        return tileImages.get(id);
    }

    /**
     * Draws current tileMap.
     * @param g
     */
	public void draw(PolygonSpriteBatch g) {
		if (tiles == null) {
			return;
		}
		int firstCol = Math.max(0, (int) scrollX / tileSize);
		int lastCol = Math.min(widthInTiles - 1, (int) (scrollX + GameManager.screenWidth) / tileSize);
		int firstRow = Math.max(0, (int) scrollY / tileSize);
		int lastRow = Math.min(heightInTiles - 1, (int) (scrollY + GameManager.screenHeight) / tileSize);
		for (int l = 0; l < tiles.length; l++) {
			for (int row = firstRow; row <= lastRow; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					int id = tiles[l][row][col];
					// on the level layer only ground tiles are drawn; its other ids are entities
					if (id <= 0 || (l == layer && !isBlockingId(id))) {
						continue;
					}
					Sprite image = tileImage(id);
					if (image != null) {
						Sprite.drawSprite(g, image, col * tileSize - scrollX, row * tileSize - scrollY);
					}
				}
			}
		}
	}
	
}
