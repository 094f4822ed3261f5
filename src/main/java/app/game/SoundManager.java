/*
 * Static registry mapping sound ids to SoundEffect objects, plus a map from file path back to id.
 * loadSounds fills it from the asset list when GameMain.soundOn is set. The lookup methods do
 * nothing when the registry is null or the id is absent, and stopSound, stopAllSounds, isPlaying
 * and pauseSound also require soundOn. playSound and playSoundWithLoop create and store effects
 * without calling any playback method. They read sounds without a null check, so resetSounds or
 * loadSounds must run first.
 */
package app.game;

import app.core.KeyedStore;
import app.core.Log;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.nativead.GameManager;

public class SoundManager {
	
	public static KeyedStore sounds;
	public static KeyedStore<String, Integer> idsByPath;

	public static void resetSounds() 
	{
		// Leaves idsByPath as it is.
		sounds = new KeyedStore();
	}

	public static void loadSounds() 
	{
		// With sound off, this returns before touching the stores, so sounds keeps its previous
		// value, possibly null.
		if(!GameMain.soundOn) return;
		
		// Fresh stores must exist before the calls below, which dereference sounds.
		sounds = new KeyedStore();
		idsByPath = new KeyedStore();

		// Each entry passes an id, volume 100, a path, a channel value and, for the WithLoop
		// calls, a millisecond value; playSound passes -1 for that last value.
		playSound(GameConstants.soundOneUp, 100, "/audio/1up.ogg", 1);
		playSoundWithLoop(GameConstants.soundBossClear, 100, "/audio/bossClear.ogg", 1, 5000);
		playSoundWithLoop(GameConstants.soundBossClose, 100, "/audio/bossClose.ogg", -1, 41300);
		playSound(GameConstants.soundCheckpoint, 100, "/audio/checkpoint.ogg", 1);
		playSound(GameConstants.soundGuiReward, 100, "/audio/guiReward.ogg", 1);
		playSound(GameConstants.soundDie, 100, "/audio/die.ogg", 1);
		playSound(GameConstants.soundFruitTaken, 100, "/audio/fruitTaken.ogg", 1);
		playSound(GameConstants.soundStoneTaken, 100, "/audio/stoneTaken.ogg", 1);
		playSoundWithLoop(GameConstants.soundGameOver, 100, "/audio/gameOver.ogg", 1, 3380);
		playSound(GameConstants.soundHealthDrink, 100, "/audio/healthDrink.ogg", 1);
		playSound(GameConstants.soundJump, 100, "/audio/jump.ogg", 1);
		playSoundWithLoop(GameConstants.soundLevelClear, 100, "/audio/levelClear.ogg", 1, 3000);
		playSound(GameConstants.soundShoot, 100, "/audio/shoot.ogg", 1);
		playSound(GameConstants.soundUnbreakable, 100, "/audio/unbreakable.ogg", 1);

		playSound(GameConstants.soundBouncyElement, 100, "/audio/bouncyElement.ogg", 1);
		playSound(GameConstants.soundBouncyElement2, 100, "/audio/bouncyElement2.ogg", 1);
		playSound(GameConstants.soundBouncyElement3, 100, "/audio/bouncyElement3.ogg", 1);
		playSound(GameConstants.soundBossHurt, 100, "/audio/bossHurt.ogg", 1);
		playSound(GameConstants.soundDirection, 100, "/audio/direction.ogg", 1);
		playSound(GameConstants.soundFishJump, 100, "/audio/fishJump.ogg", 1);
		playSound(GameConstants.soundSharkJump, 100, "/audio/sharkJump.ogg", 1);
		playSound(GameConstants.soundFrogJump, 100, "/audio/frogJump.ogg", 1);
		playSound(GameConstants.soundPlayerHurt, 100, "/audio/playerHurt.ogg", 1);
		playSoundWithLoop(GameConstants.soundGenie, 100, "/audio/genie.ogg", -1, 20300);
		playSound(GameConstants.soundEggCrack, 100, "/audio/eggCrack.ogg", 1);
		playSound(GameConstants.soundAnimalDie, 100, "/audio/animalDie.ogg", 1);
		playSoundWithLoop(GameConstants.soundBoreRunning, 100, "/audio/boreRunning.ogg", -1, 7100);
		playSound(GameConstants.soundLeoGroundSmack, 100, "/audio/leoGroundSmack.ogg", 1);
		playSound(GameConstants.soundUnderWaterJump, 100, "/audio/underWaterJump.ogg", 1);
		playSound(GameConstants.soundPowerup, 100, "/audio/powerup.ogg", -1);
		playSound(GameConstants.soundDoubleJump, 100, "/audio/doubleJump.ogg", 1);

		playSound(GameConstants.soundCongratulatoryText, 100, "/audio/congratulatoryText.ogg", 1);
		playSoundWithLoop(GameConstants.soundBossDie, 100, "/audio/bossDie.ogg", 1, 3500);
		playSound(GameConstants.soundCloudAngel, 100, "/audio/cloudAngel.ogg", 1);
		playSound(GameConstants.soundEnemyConvert, 100, "/audio/enemyConvert.ogg", 1);
	}

	public static void stopSound(Object id)
	{
		if (GameMain.soundOn && sounds != null)
		{
			SoundEffect sound = (SoundEffect) sounds.get(id);

			if (sound != null)
				sound.stopPlayback();
		}
	}

	public static void stopAllSounds()
	{
		if (GameMain.soundOn && sounds != null)
		{
			Object[] values = sounds.values();
			for(int i = 0; i < values.length; i++)
			{
				SoundEffect effect = (SoundEffect) values[i];
                effect.stopPlayback();
			}
		}
	}

	public static void playSound(int id, int volume, String filename, int channel) {
		playSoundWithLoop(id, volume, filename, channel, -1);
	}

	public static void registerSound(int id, String filename) 
	{
		// Unlike playSoundWithLoop, this checks for a null registry and skips the readiness test.
		// It always uses volume 100 and channel 1. An id already present is left unchanged, and
		// its path is not recorded.
		if(sounds == null) return;
		
		if(!sounds.containsKey(id)) 
		{
			Log.log("sound id Put: " + id + " path: " + filename);
			sounds.put(id, new SoundEffect(100, filename, 1));
			if(idsByPath == null) idsByPath = new KeyedStore<String, Integer>();
			idsByPath.put(filename, id);
		}
	}

	public static void releaseSounds()
	{
		if (GameMain.soundOn && sounds != null) {
			Object[] values = sounds.values();
			for(int i = 0; i < values.length; i++)
			{
				SoundEffect effect = (SoundEffect) values[i];
                // Every clip is released before both stores are dropped. Afterwards the guarded
                // methods become no-ops, and playSound needs the stores recreated first.
                effect.releaseClip();
			}


			sounds.clear();
			sounds = null;
			idsByPath = null;
		}
	}

	public static void playSoundWithLoop(int id, int volume, String filename, int channel, int loopTimeMs) {
		// First registration wins: an existing id returns before anything changes.
		if(sounds.containsKey(id)) return;

		// The effect is only created when the platform is ready and GameManager.clickSoundId is at
		// least 1. The path-to-id entry is recorded either way, so idsByPath can name ids that
		// have no stored effect.
		if(PlatformService.isReady() && GameManager.clickSoundId >= 1)
		{
			Log.log("sound id Put: " + id + " path: " + filename);
			sounds.put(id, new SoundEffect(volume, filename, channel, loopTimeMs));
		}
		if (idsByPath == null)
			idsByPath = new KeyedStore<String, Integer>();
		idsByPath.put(filename, id);
	}

	public static void setVolume(int id, float volume)
	{
		if(sounds == null) return;
		
		SoundEffect effect = (SoundEffect) sounds.get(id);
		// The volume goes to the effect's playAt method; missing ids are ignored.
		if (effect != null) effect.playAt(volume);
	}

	public static boolean isPlaying(Object id)
	{
		if (GameMain.soundOn && sounds != null)
		{
			SoundEffect effect = (SoundEffect) sounds.get(id);
			// Returns false when sound is off, the registry is null or the id is unknown.
			if (effect != null) return effect.isPlaying();
		}

		return false;
	}

	public static void pauseSound(Object id) {
		if (GameMain.soundOn && sounds != null)
		{
			SoundEffect sound = (SoundEffect) sounds.get(id);
			// Calls the effect's playSound; the enemies use this for the die and unbreakable
			// sounds.
			if (sound != null)
				sound.playSound();
		}
	}
}
