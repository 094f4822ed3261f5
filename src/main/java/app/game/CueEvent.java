/*
 * Builds cue events from tokens already split out of an animation event string; each static
 * factory fills a fresh CueEvent's public fields with a kind and an action. Sound cues resolve a
 * numeric sound id, registering names not seen before with SoundManager. VFX cues carry a source
 * name, animation, draw order, count and optional bone rotation. createSound and createVfx catch
 * any parse or index failure, print the stack trace and return null, so callers must check the
 * result.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import com.esotericsoftware.spine.Animation;

public class CueEvent {
    public CueAction action;
    public CueKind type;
    public String animation;
    public String sourceName;
    /**
     * Sound repeat count or VFX count modifier; both factories default it to 1 when its token is
     * absent.
     */
    public int count;
    public int soundId;
    public float volume;
    public VfxType effectType;
    public String slotName;
    /**
     * Signed draw order offset from createVfx; it is 1 when the slot form is used or there is no
     * fourth token.
     */
    public int drawOrder;
    public boolean boneRotation;
    public int boneIndex;
    public boolean hasRotation;
    public boolean flipRotation;

    public enum CueAction {
        PLAY_SOUND,
        STOP_SOUND,
        SPAWN_VFX,
        STOP_VFX,
        START_SLOW_MOTION;
    }

    public enum CueKind {
        SOUND,
        VFX,
        SLOW_MOTION;
    }

    public static CueEvent createSound(String[] splitEvent, String animationId, Animation trackEntry) {
        CueEvent cueEvent = null;
        try {
            // Spaces become underscores, so "hit sound" and "hit_sound" map to the same key; token
            // 2 is never read, and token 3, when present, is the volume.
            String strReplace = splitEvent[0].trim().replace(" ", "_");
            int count = 1;
            if (splitEvent.length > 1) {
                count = Integer.parseInt(splitEvent[1].trim());
            }
            // Reuses an id already mapped for this name; only a name not found is hashed and
            // registered, and a null map counts as not found.
            Integer numB = SoundManager.idsByPath != null ? SoundManager.idsByPath.get(strReplace) : null;
            if (numB == null) {
                numB = Integer.valueOf(PlatformService.hashAndStore(strReplace));
                Log.log("Loading Sound : " + strReplace + " from " + animationId + ", anim: " + trackEntry);
                SoundManager.registerSound(numB.intValue() , strReplace);
            }
            float volume = 1.0f;
            if (splitEvent.length > 3) {
                volume = Float.parseFloat(splitEvent[3]);
            }
            cueEvent = new CueEvent();
            cueEvent.type = CueKind.SOUND;
            cueEvent.action = CueAction.PLAY_SOUND;
            cueEvent.volume = volume;
            cueEvent.count = count;
            cueEvent.soundId = numB.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cueEvent;
    }

    public static CueEvent createStopSound(String str) {
        // Unlike createSound, the id comes straight from hashAndStore, without consulting or
        // filling SoundManager.idsByPath.
        int soundIdFromString = PlatformService.hashAndStore(str.replace(" ", "_"));
        CueEvent cueEvent = null;
        try {
            cueEvent = new CueEvent();
            cueEvent.type = CueKind.SOUND;
            cueEvent.action = CueAction.STOP_SOUND;
            cueEvent.soundId = soundIdFromString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cueEvent;
    }
    public static CueEvent createVfx(String[] strArr, String str, Animation trackEntry, String str2) {
        try {
            CueEvent cueEvent = new CueEvent();
            cueEvent.type = CueKind.VFX;
            cueEvent.action = CueAction.SPAWN_VFX;
            // Tokens 0 to 2 are kind marker, source name and animation name; fewer than three
            // makes the index access throw, so the method returns null.
            String strSubstring = strArr[0];
            String str3 = strArr[1];
            String str4 = strArr[2];
            String strSubstring2 = null;
            int drawOrder = -1;
            boolean boneRotation = false;
            boolean boneRotationFlip = false;
            boolean hasRotation = false;
            int boneIndex = 0;
            // Fourth token is either "drawOrderSlot+<slot>" or a signed draw order offset after a 9-character prefix
            if (strArr.length > 3) {
                String strSubstring3 = strArr[3];
                if (strSubstring3.contains("drawOrderSlot+")) {
                    drawOrder = 1;
                    // 14 is the length of "drawOrderSlot+", so "drawOrderSlot+hand" gives slot
                    // name "hand"; since contains is used, the slice always starts at index 14.
                    strSubstring2 = strSubstring3.substring(14);
                } else {
                    String strSubstring4 = strSubstring3.substring(9);
                    if (!strSubstring4.equals("+1")) {
                        if (!strSubstring4.equals("-1")) {
                            // Example: suffix "+3" gives 1 * 3 = 3 and "-2" gives -1 * 2 = -2;
                            // "-1" skips this and keeps the initial -1, and "+1" takes the else
                            // branch.
                            drawOrder = strSubstring4.charAt(0) == '+' ? 1 : -1;
                            drawOrder *= Integer.parseInt(strSubstring4.substring(1, strSubstring4.length()));
                        }
                    } else {
                        drawOrder = 1;
                    }
                }
            } else {
                drawOrder = 1;
            }
            int countModifier = strArr.length > 4 ? Integer.parseInt(strArr[4]) : 1;
            if (strArr.length > 5) {
                if (strArr[5].equals("boneRotation")) {
                    boneRotation = true;
                    boneRotationFlip = false;
                    hasRotation = true;
                } else if (strArr[5].equals("boneRotationFlip")) {
                    boneRotation = true;
                    hasRotation = true;
                    boneRotationFlip = true;
                } else {
                    // Any other sixth token must parse as an integer bone index, or the whole cue
                    // becomes null.
                    boneIndex = Integer.parseInt(strArr[5]);
                    hasRotation = true;
                }
            }
            // Checks run in order, so a marker containing both "timelineFX" and "sprite" gets the
            // timelineFX code; a marker matching none gets 123.
            VfxType vfxTypeCreate = strSubstring.contains("timelineFX") ? VfxType.create(str3, 1) : strSubstring.contains("additiveSpine") ? VfxType.create(str3, 12) : strSubstring.contains("sprite") ? VfxType.create(str3, 1234) : VfxType.create(str3, 123);
            cueEvent.animation = str4;
            cueEvent.count = countModifier;
            cueEvent.drawOrder = drawOrder;
            cueEvent.slotName = strSubstring2;
            cueEvent.effectType = vfxTypeCreate;
            cueEvent.sourceName = str3;
            cueEvent.boneIndex = boneIndex;
            cueEvent.boneRotation = boneRotation;
            cueEvent.flipRotation = boneRotationFlip;
            cueEvent.hasRotation = hasRotation;
            return cueEvent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static CueEvent createStopVfx(String[] strArr) {
        CueEvent cueEvent = null;
        try {
            cueEvent = new CueEvent();
            cueEvent.action = CueAction.STOP_VFX;
            cueEvent.type = CueKind.VFX;
            // Reads source name and animation from the same token positions createVfx uses.
            cueEvent.sourceName = strArr[1];
            cueEvent.animation = strArr[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cueEvent;
    }
}
