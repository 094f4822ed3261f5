/*
 * Keeps static registries of sprites, pixmaps and texture atlases so they can all be released
 * together. Sprites and atlases are added only while enabled is true, and their lists are created
 * on first use. disposeAll clears the font registry, then disposes pixmaps, atlases and sprites in
 * that order.
 */
package app.nativead;

import app.core.ItemList;
import app.core.KeyedStore;
import app.core.Sprite;
import app.game.Disposer;
import app.text.LabelRegistry;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadState {
  public static ItemList<Sprite> listeners;
  public static ItemList<Pixmap> disposables;
  public static ItemList<TextureAtlas> audioTasks;
  public static boolean enabled;

  public static void disposeAll() {
    KeyedStore<String, SpriteFont> fonts = LabelRegistry.fonts;
    if (fonts != null) {
      fonts.clear();
    }

    ItemList<Pixmap> disposableList = disposables;
    int listenerIndex = 0;
    if (disposableList != null) {
      // Each failed dispose is printed and skipped, so one bad item does not stop the rest from
      // being released.
      for(int i = 0; i < disposables.size(); ++i) {
        try {
          disposables.get(i).dispose();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Each list is cleared but kept, so later registrations reuse it.
      disposables.clear();
    }

    if (audioTasks != null) {
      for(int i = 0; i < audioTasks.size(); ++i) {
        try {
          Disposer.disposeSafely(audioTasks.get(i));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      audioTasks.clear();
    }

    if (listeners != null) {
      for(; listenerIndex < listeners.size(); ++listenerIndex) {
        try {
          listeners.get(listenerIndex).dispose();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      listeners.clear();
    }
  }

  public static void registerListener(Sprite sprite) {
    // When enabled is false the sprite is not tracked and disposeAll will not release it.
    if (enabled) {
      if (listeners == null) {
        listeners = new ItemList();
      }

      listeners.add(sprite);
    }
  }

  public static void registerTask(TextureAtlas task) {
    if (enabled) {
      if (audioTasks == null) {
        audioTasks = new ItemList();
      }

      audioTasks.add(task);
    }
  }
}
