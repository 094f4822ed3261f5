/*
 * Turns one raw object id from level data into something placed in the world, choosing by id among
 * many types and adding the result to one of the shared static lists EntityManager.entities,
 * EntityManager.foreground or EntityManager.overlays. The pixel position is the tile coordinate
 * times TileMap.tileSize, and most setup calls take it as y before x; the tile position is then
 * recorded on the object. Some ids spawn only when GameScreen.isAdReady() is true, one id picks
 * its reward at random, and ids 41 to 43 change player movement state instead of spawning. Any
 * exception during creation is caught and logged, so the caller never sees it, and ids with no
 * case do nothing.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.nativead.Entity;
import app.nativead.EntityManager;

/**
 * Converts spawn tiles embedded in level data into entities, movement modes, or temporary overlays.
 */
public class ObjectSpawner {
	/**
	 * Creates the object for the given id at the given tile.
	 *
	 * @param object raw object id
	 * @param tileX tile x
	 * @param tileY tile y
	 * @param layer layer
	 */
	public static void spawn(int object, int tileX, int tileY, int layer) {
		// The multiplication is done in int and then widened to float. For example, with a tile
		// size of 32, tile (3, 5) gives x = 96 and y = 160.
		int tileScale = TileMap.tileSize;
		float x = tileX*tileScale;
		float y = tileY*tileScale;
		
		// Each case adds its object to a list only as its last step, so an exception in a
		// constructor or setup call leaves the lists unchanged for that tile.
		try {
			switch (object) {
			case 2:
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 11:
			case 13:
			case 47:
			case 51:
			case 52:
			case 53:
			case 58:
			case 59:
			case 63:
			case 65:
			case 69:
			case 70:
			case 72:
			case 75:
			case 76:
			case 455:
			case 456:
			case 470:
			case 472:
			case 480:
			case 486:
			case 487:
			case 488:
			case 503:
			case 504:
			case 558:
			case 559:
			case 567:
			case 584:
			case 598:
			case 599:
				// Creature and PatrolEnemy2 are the only types going into the entities list that
				// also receive the layer. Every other case that adds to entities drops it.
				Creature creature = new Creature();
				// The arguments go row first, as (id, y, x) and then (tileY, tileX). Swapping them
				// would mirror the placement across the diagonal. Nearly every setup call below
				// uses the same order.
				creature.setup(object, y, x);
				creature.setTilePositionAndLayer(tileY, tileX, layer);
				EntityManager.entities.add(creature);
				break;
			case 80:
			case 88:
			case 96:
			case 104:
				// All four ids build the same type and pass the raw id through, so any difference
				// between them comes from inside initialize.
				AdTriggerEntity enemy = new AdTriggerEntity();
				enemy.initialize(object, y, x);
				enemy.setTilePosition(tileY, tileX);
				EntityManager.entities.add(enemy);
				break;
			case 3:
				Pillar blackHole = new Pillar();
				blackHole.spawn(object, y, x);
				blackHole.setTilePosition(tileY, tileX);
				EntityManager.entities.add(blackHole);
				break;
			case 34:
			case 68:
				RewardBox chaser = new RewardBox();
				chaser.placeAt(y, x);
				chaser.setTilePosition(tileY, tileX);
				EntityManager.entities.add(chaser);
				break;
			case 112:
			case 120:
				Walker2 jumpingEnemy = new Walker2();
				jumpingEnemy.init(object, y, x);
				jumpingEnemy.setTilePosition(tileY, tileX);
				EntityManager.entities.add(jumpingEnemy);
				break;
			case 54:
			case 55:
				PatrollingEnemy spinner = new PatrollingEnemy();
				spinner.init(object, y, x);
				spinner.setTilePosition(tileY, tileX);
				EntityManager.entities.add(spinner);
				break;
			case 49:
				Boss boss = new Boss();
				boss.setup(object, y, x);
				boss.setTilePosition(tileY, tileX);
				EntityManager.entities.add(boss);
				break;
			case 50:
				LungingEnemy trap = new LungingEnemy();
				trap.setup(object, y, x);
				trap.setTilePosition(tileY, tileX);
				EntityManager.entities.add(trap);
				break;
			case 73:
				LevelScene flyingEnemy2 = new LevelScene();
				flyingEnemy2.initScene(object, y, x);
				flyingEnemy2.setTilePosition(tileY, tileX);
				EntityManager.entities.add(flyingEnemy2);
				break;
			case 128:
			case 206:
				HeroActor walker = new HeroActor();
				walker.init(object, y, x);
				walker.setTilePosition(tileY, tileX);
				EntityManager.entities.add(walker);
				break;
				
			case 136:
			case 207:
				PlayerActor walker2 = new PlayerActor();
				walker2.initialize(object, y, x);
				walker2.setTilePosition(tileY, tileX);
				EntityManager.entities.add(walker2);
				break;
				
			case 150:
				WalkingEnemy walkingEnemy = new WalkingEnemy();
				walkingEnemy.init(object, y, x);
				walkingEnemy.setTilePosition(tileY, tileX);
				EntityManager.entities.add(walkingEnemy);
				break;

			case 22:
			case 199:
				PatrolEnemy2 patrolEnemy2 = new PatrolEnemy2();
				patrolEnemy2.init(object, y, x);
				patrolEnemy2.setTilePositionAndLayer(tileY, tileX, layer);
				EntityManager.entities.add(patrolEnemy2);
				break;
				
			case 144:
			case 208:
				PlayerCharacter patrolEnemy = new PlayerCharacter();
				patrolEnemy.setup(object, y, x);
				patrolEnemy.setTilePosition(tileY, tileX);
				EntityManager.entities.add(patrolEnemy);
				break;
			case 159:
			case 160:
				HopperActor heroActor = new HopperActor();
				heroActor.init(object, y, x);
				heroActor.setTilePosition(tileY, tileX);
				EntityManager.entities.add(heroActor);
				break;
				
			case 175:
			case 176:
				BouncingPlayer bouncingPlayer = new BouncingPlayer();
				bouncingPlayer.initPlayer(object, y, x);
				bouncingPlayer.setTilePosition(tileY, tileX);
				EntityManager.entities.add(bouncingPlayer);
				break;
				
			case 174:
			case 182:
			case 190:
				BouncingSprite bouncingSprite = new BouncingSprite();
				bouncingSprite.init(object, y, x);
				bouncingSprite.setTilePosition(tileY, tileX);
				EntityManager.entities.add(bouncingSprite);
				break;
				
			case 183:
			case 184:
				PatrolEnemy playerCharacter = new PatrolEnemy();
				playerCharacter.setup(object, y, x);
				playerCharacter.setTilePosition(tileY, tileX);
				EntityManager.entities.add(playerCharacter);
				break;
				
			case 151:
				PlayerEntity2 playerEntity = new PlayerEntity2();
				playerEntity.initialize(object, y, x);
				playerEntity.setTilePosition(tileY, tileX);
				EntityManager.entities.add(playerEntity);
				break;
			case 191:
			case 192:
			case 198:
				Walker walkerActor = new Walker();
				walkerActor.spawn(object, y, x);
				walkerActor.setTilePosition(tileY, tileX);
				EntityManager.entities.add(walkerActor);
				break;
				
			case 152:
				DoorObject runner = new DoorObject();
				runner.initialize(object, y, x);
				runner.setTilePosition(tileY, tileX);
				EntityManager.entities.add(runner);
				break;
			case 158:
				Runner levelScene = new Runner();
				levelScene.setup(object, y, x);
				levelScene.setTilePosition(tileY, tileX);
				EntityManager.entities.add(levelScene);
				break;
				
			case 166:
				ChaserEnemy2 chaserEnemy2 = new ChaserEnemy2();
				chaserEnemy2.init(object, y, x);
				chaserEnemy2.setTilePosition(tileY, tileX);
				EntityManager.entities.add(chaserEnemy2);
				break;
				
			case 45:
			case 74:
				ChaserEnemy chaserEnemy = new ChaserEnemy();
				// Only the position is passed here, so ids 45 and 74 reach ChaserEnemy with
				// identical arguments and cannot be told apart by it.
				chaserEnemy.init(y, x);
				chaserEnemy.setTilePosition(tileY, tileX);
				EntityManager.entities.add(chaserEnemy);
				break;
				
			case 167:
				WalkerActor platform = new WalkerActor();
				platform.init(object, y, x);
				platform.setTilePosition(tileY, tileX);
				EntityManager.entities.add(platform);
				break;
				
			// Cases 270 and 271 have the same body. The braces give each its own scope, which Java
			// needs before hopperActor can be declared twice in one switch.
			case 270:
				{
					ContinuePrompt hopperActor = new ContinuePrompt();
					hopperActor.init(object, y, x);
					hopperActor.setTilePosition(tileY, tileX);
					EntityManager.entities.add(hopperActor);
				}
				break;
			case 271:
				{
					ContinuePrompt hopperActor = new ContinuePrompt();
					hopperActor.init(object, y, x);
					hopperActor.setTilePosition(tileY, tileX);
					EntityManager.entities.add(hopperActor);
				}
				break;
				
			case 168:
				Monster magnetHolder = new Monster();
				magnetHolder.init(object, y, x);
				magnetHolder.setTilePosition(tileY, tileX);
				EntityManager.entities.add(magnetHolder);
				break;
				
			case 697:
			case 698:
			case 699:
			case 700:
			case 701:
				// If no ad is ready, these ids spawn nothing for the tile. This method does not
				// retry later.
				if(GameScreen.isAdReady()) {
					PowerUpEntity powerUp = new PowerUpEntity();
					powerUp.initialize(object, y, x);
					powerUp.setTilePosition(tileY, tileX);
					EntityManager.entities.add(powerUp);
				}
				break;
				
			case 510:
			case 624:
				// These two ids go to the foreground list without the foreground flag. The 608 to
				// 632 range below goes to overlays with the flag set, and it skips 624 because 624
				// is handled here.
				Entity decoration = new TileDecorationObject(object, y, x);
				decoration.setTilePositionAndLayer(tileY, tileX, layer);
				EntityManager.foreground.add(decoration);
				break;
				
			case 608:
			case 609:
			case 610:
			case 611:
			case 612:
			case 613:
			case 614:
			case 615:
			case 616:
			case 617:
			case 618:
			case 619:
			case 620:
			case 621:
			case 622:
			case 623:
			case 625:
			case 626:
			case 627:
			case 628:
			case 629:
			case 630:
			case 631:
			case 632:
				TileDecorationObject tileDecoration = new TileDecorationObject(object, y, x);
				tileDecoration.setTilePositionAndLayer(tileY, tileX, layer);
				// The flag is set after the layer is assigned and before the object is added to
				// overlays.
				tileDecoration.foreground = true;
				Log.log("decoration object created  "+ object);
				EntityManager.overlays.add(tileDecoration);
				break;
				
			case 57:
					// The six FloatingText ids differ only in the constructor value. Id 57 gives
					// 1.0, 66 gives 0.9, 67 gives 0.8, 77 gives 0.7, 78 gives 0.6 and 71 gives
					// 0.5.
					FloatingText flyingText = new FloatingText(1.0f);
					flyingText.setup(object, y, x);
					flyingText.setTilePosition(tileY, tileX);
					EntityManager.overlays.add(flyingText);
				   break;   
			case 66:
				   FloatingText flyingText2 = new FloatingText(0.9f);
				   flyingText2.setup(object, y, x);
				   flyingText2.setTilePosition(tileY, tileX);
				   EntityManager.overlays.add(flyingText2);
				   break;
			case 67:
				   FloatingText flyingText3 = new FloatingText(0.8f);
				   flyingText3.setup(object, y, x);
				   flyingText3.setTilePosition(tileY, tileX);
				   EntityManager.overlays.add(flyingText3);
			       break;
			case 77:
			       FloatingText flyingText4 = new FloatingText(0.7f);
			       flyingText4.setup(object, y, x);
		           flyingText4.setTilePosition(tileY, tileX);
		           EntityManager.overlays.add(flyingText4);
				   break;
			case 78:
				   FloatingText flyingText5 = new FloatingText(0.6f);
				   flyingText5.setup(object, y, x);
				   flyingText5.setTilePosition(tileY, tileX);
				   EntityManager.overlays.add(flyingText5);
				   break;
				   
			case 71:
			       FloatingText flyingText6 = new FloatingText(0.5f);
				   flyingText6.setup(object, y, x);
				   flyingText6.setTilePosition(tileY, tileX);
				   EntityManager.overlays.add(flyingText6);
				   break;
				   
			case 40:
				 ContinuePrompt prompt = new ContinuePrompt();
				 prompt.init(object, y, x);
				 prompt.setTilePosition(tileY, tileX);
				 EntityManager.entities.add(prompt);
				 break;
				 
			case 268:
				// This case uses spawn rather than init, and the constructor argument is false.
				Pickup pillar = new Pickup(false);
				pillar.spawn(object, y, x);
				pillar.setTilePosition(tileY, tileX);
				EntityManager.entities.add(pillar);
				break;
				
			case 21:
				// Tooltip takes the id and position in its constructor and gets no setTilePosition
				// call, unlike the other entity cases.
				Tooltip tooltip = new Tooltip(object, y, x);
				EntityManager.entities.add(tooltip);
				break;
				
			
			case 17:
				if(GameScreen.isAdReady()) {
					LifeItem item = new LifeItem();
					item.init(object, y, x);
					// The empty branch means active is set to true only when GameMain.skipIntro is
					// false. With skipIntro true, the item keeps whatever value init gave it.
					if(GameMain.skipIntro) {
						
					}else {
						item.active = true;
					}
					item.setTilePosition(tileY, tileX);
					EntityManager.entities.add(item);
				}
				break;
				
			case 18:
				if(GameScreen.isAdReady()) {
					LifeItem item = new LifeItem();
					item.init(object, y, x);
					// Id 18 matches id 17 except that lives is overwritten with 2 after init,
					// replacing anything init set.
					item.lives = 2;
					if(GameMain.skipIntro) {
						
					}else {
						item.active = true;
					}
					item.setTilePosition(tileY, tileX);
					EntityManager.entities.add(item);
				}
				break;
				

			case 19:
				if(GameScreen.isAdReady()) {
					Collectible collectible = new Collectible();
					collectible.init(object, y, x);
					if(GameMain.skipIntro) {
						
					}else {
						collectible.active = true;
					}
					// The label is assigned after init, so it replaces any label init may have
					// set.
					collectible.label = "Stone";
					collectible.setTilePosition(tileY, tileX);
					EntityManager.entities.add(collectible);
				}
				break;
				
			case 61:
				// The branch depends on GameMain.introPlayed and not on the skipIntro flag used by
				// the neighbouring cases.
				if(GameMain.introPlayed) {
					// The random result picks a reward that replaces the tile's own id. A result
					// of 0 gives a LifeItem still built with id 61, 1 gives a Collectible with id
					// 28, 2 gives id 32, and 3 gives id 703. None of these reward branches checks
					// isAdReady.
					int rand = PlatformService.randomInt(4);
					if(rand == 0) {
				        	LifeItem item = new LifeItem();
				        	item.init(object, y, x);
				        	item.setTilePosition(tileY, tileX);
				        	EntityManager.entities.add(item);
				        }else if(rand == 1) {
				    	Collectible collectible = new Collectible();
				    	collectible.init(28, y, x);
				    	collectible.setTilePosition(tileY, tileX);
				    	EntityManager.entities.add(collectible);
				        }else if(rand == 2) {
				        	 Collectible collectible = new Collectible();
						     collectible.init(32, y, x);
						     collectible.setTilePosition(tileY, tileX);
						     EntityManager.entities.add(collectible);
				        }else if(rand == 3) {
				        	 Collectible collectible = new Collectible();
						     collectible.init(703, y, x);
						     collectible.setTilePosition(tileY, tileX);
						     EntityManager.entities.add(collectible);
				        }else if(rand == 4) {
				        	 Collectible collectible = new Collectible();
						     collectible.init(702, y, x);
						     collectible.setTilePosition(tileY, tileX);
						     EntityManager.entities.add(collectible);
				        }
					 
				}else {
				// Until the intro has played, id 61 produces only a RandomTvEntity, and only when
				// an ad is ready; otherwise the tile yields nothing.
				if(GameScreen.isAdReady()) {
				   RandomTvEntity randomTv = new RandomTvEntity();
				   randomTv.initialize(object, y, x);
				   randomTv.setTilePosition(tileY, tileX);
				   EntityManager.entities.add(randomTv);
				}
				}
				break;
			case 25:
				{
					// Id 25 builds the same LifeItem as id 17, but it is not gated on an ad and
					// does not touch the active flag.
					LifeItem item = new LifeItem();
					item.init(object, y, x);
					item.setTilePosition(tileY, tileX);
					EntityManager.entities.add(item);
				}
				break;
			case 26:
			case 27:
			case 28:
			case 30:
			case 31:
			case 32:
			case 62:
			case 702:
			case 703:
			case 705:
				{
					// Ids 28, 32 and 703 in this group match ids that the random branch of case 61
					// passes to Collectible.init.
					Collectible collectible = new Collectible();
					collectible.init(object, y, x);
					collectible.setTilePosition(tileY, tileX);
					EntityManager.entities.add(collectible);
				}
				break;
			case 20:
				if(GameScreen.isAdReady()) {
					Magnet magnet = new Magnet();
					magnet.init(object, y, x);
					// Magnet is switched on through activate() rather than an active field, and
					// only when skipIntro is false, as in cases 17 to 19.
					if(GameMain.skipIntro) {
						
					}else {
						magnet.activate();
					}
					magnet.setTilePosition(tileY, tileX);
					EntityManager.entities.add(magnet);
				}
				break;
			case 35:
				{
					// Id 35 builds the same Magnet as id 20 without the ad check, and activate()
					// is never called.
					Magnet magnet = new Magnet();
					magnet.init(object, y, x);
					magnet.setTilePosition(tileY, tileX);
					EntityManager.entities.add(magnet);
				}
				break;
			// Ids 41, 42 and 43 spawn nothing. They set the player's vertical movement mode and
			// the camera anchor Runner2.groundAnchorY as a side effect of loading, so they require
			// GameScreen.player to exist already; otherwise the exception is caught and logged.
			case 41:
				GameScreen.player.movingDown = false;
				GameScreen.player.movingUp = true;
				Log.log("up tile");
				// groundAnchorY is static, so the last of these tiles processed decides the value for
				// everything that reads it.
				Runner2.groundAnchorY = GameConstants.sizeFactorMedium;
			    break;
			case 42:
				GameScreen.player.movingDown = true;
				GameScreen.player.movingUp = false;
				Log.log("down tile");
				Runner2.groundAnchorY = GameConstants.sizeFactorSmall;
				break;
			case 43:
				// Case 43 sets groundAnchorY before it touches GameScreen.player, so the anchor
				// still changes even if the player access then throws. Cases 41 and 42 access the
				// player first, so an exception there leaves the anchor unchanged. Clearing both
				// flags cancels any up or down mode set by an earlier 41 or 42 tile.
				Runner2.groundAnchorY = GameConstants.sizeFactorLarge;
				GameScreen.player.movingDown = false;
				GameScreen.player.movingUp = false;
				Log.log("normal tile");
				break;
				
			case 334:
			case 342:
			case 343:
			case 344:
			case 350:
			case 352:
			case 358:
			case 359:
			case 360:
			case 366:
			case 367:
			case 368:
			case 374:
			case 375:
			case 376:
			case 382:
			case 383:
			case 384:
			case 414:
			case 415:
			case 422:
			case 423:
			case 424:
			case 446:
			case 447:
			case 448:
			case 454:
			case 478:
			case 479:
			case 511:
			case 534:
			case 574:
			case 575:
			case 576:
			case 582:
			case 542000:
				// These ids build a CollectibleItem, not a Collectible, and it goes to the
				// foreground list with its layer instead of to entities.
				CollectibleItem item = new CollectibleItem();
				item.setUp(object, y, x);
				item.setTilePositionAndLayer(tileY, tileX, layer);
				EntityManager.foreground.add(item);
				break;
			}
		}catch(Exception e) {
			// The id is logged before the stack trace so the failing tile can be identified. The
			// method then returns normally.
			Log.log("problem creating object "+object);
			e.printStackTrace();
		}
	}
		
}
