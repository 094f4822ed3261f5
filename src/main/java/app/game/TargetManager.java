/*
 * Keeps one shared, static list of selectable Gauge targets and a single current selection, which
 * the four direction keys 114 to 117 move. A key picks the nearest target whose angle, measured
 * from the current selection or from the screen centre, falls in that key's 90 degree sector. When
 * paused is set, the pick may lie off screen; update then drives the current screen's scroll
 * handlers each frame until the target fits on screen, and selects a target from there. Targets
 * can come from Spine skeletons, one per bounding-box attachment, cached per skeleton. Selection
 * stops while disabled is true or a save is pending, and draw pulses corner marks around the
 * current target.
 */
package app.game;

import app.core.CursorIterator;
import app.core.GameApp;
import app.core.ItemList;
import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.MapView;
import app.nativead.MathUtil;
import app.nativead.Point2D;
import app.store.purchase.BaseScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import java.util.WeakHashMap;

public class TargetManager {
	/**
	 * The selected target. Throughout this class its getScale() and getHeight() serve as screen x
	 * and y, which is why isOnScreen compares them with the screen width and height.
	 */
	public static Gauge	current				= null;
	/**
	 * Degrees, raised by 5 each update and wrapped back to 1 once it passes 360; select starts it
	 * again at 0.
	 */
	public static float	spin;
	
	/**
	 * Holds sinOfDegrees(spin). draw scales the corner size and alpha by angle*0.1+1, so an angle
	 * of 1 gives 1.1 and -1 gives 0.9.
	 */
	public static float angle;
	
	/**
	 * Null until an add or chooser call creates it. enqueueAll, reset and containsCurrent use it
	 * without creating it.
	 */
	public static ItemList<Gauge>		targets;
	public static ItemList<Gauge>		pending				= new ItemList<Gauge>();
	/**
	 * Starts true, so nothing is handled until refresh clears it.
	 */
	public static boolean						disabled					= true;
	public static boolean					queued					= false;
	/**
	 * Set only by lock in this class. While true, direction keys go to chooseNext, which may aim
	 * at a target that is off screen.
	 */
	public static boolean						paused					= false;
	/** -1 for left 1 for right to sweep **/
	public static int								sweep						= 0;
	/**
	 * Set from current while current is still null, so it starts null. chooseNext sets it, and
	 * update clears it when the scroll ends.
	 */
	public static Gauge	aimTarget				= TargetManager.current;
	/**
	 * The x position passed to the current screen's scroll handlers during a scroll toward an
	 * off-screen target.
	 */
	public static int	offset;

	/**
	 * Scroll steps, in order: resetState sets locked and hintShown; the next update sends onScroll
	 * and sets moving; moving ends once the target fits on screen and sets reachedEdge; the update
	 * after that unlocks and reselects.
	 */
	public static boolean	locked, hintShown, reachedEdge, moving;

	/**
	 * Replaces the pending targets with a copy of the given list.
	 * 
	 * @param pendingTargets
	 */
	public static void enqueueAll(ItemList<Gauge> pendingTargets) {

		// If targets is still null, the first log line throws, the catch swallows it, and pending
		// stays as it was.
		try {
			Log.log(TargetManager.pending.size() + "\t" + targets.size());
			TargetManager.pending.clear();
			for(CursorIterator<Gauge> it = pendingTargets.iterator(); it.advance(); ) {
			    TargetManager.pending.add(it.current());
            }
			Log.log(TargetManager.pending.size() + "\t" + targets.size());
			// reset clears this flag once it copies pending into targets.
			TargetManager.queued = true;
		} catch (Exception e) {
		}
	}

	public static void release() {
		try {
			TargetManager.disabled = true;
			TargetManager.select(null);
			TargetManager.current = null;
		} catch (Exception e) {
		}
	}

	public static void refresh() {
	    try {
            // Selection is turned on off Android, and on Android when the platform reports
            // connected or muted; in any other case it is turned off and the selection cleared.
            if(!PlatformService.isAndroid() || GameApp.instance.platform.isConnected() || GameApp.instance.platform.isMuted()){
                disabled = false;
                return;
            }
            disabled = true;
            select(null);    
        } catch (Exception e) {
        }
	}

	public static void onKeyPressed(int key) {

        try {
            if(isPaused() || GameManager.pendingSave) {
                return;
            }
            // Only the four direction keys are handled; every other key is ignored.
            if(
                    key == 114 ||
                    key == 117 ||
                    key == 116 ||
                    key == 115
            ) {
                if(TargetManager.paused) {
                    chooseNext(key);
                } else {
                    chooseNearestInDirection(key);
                }
            }
        } catch (Exception e) {
        }
    }

	public static void onKeyReleased(int key) {}

	public static ItemList<Gauge> getTargets() {
		return targets;
	}

	public static Gauge getActiveTarget() {
		if(isPaused() ||GameManager.pendingSave ) {
			return null;
		}
		return current;
	}

	public static boolean isPaused() {
		// A pending save pauses selection even while disabled is false.
		return TargetManager.disabled || GameManager.pendingSave;
	}

	public static void clearTargets() {
		if(targets != null) {
		    targets.clear();
		}
	}

	public static void reset() {
		try {
			// Needs targets to exist; with targets null, the log line throws and nothing is
			// copied. pending is kept, so a later reset copies the same items again.
			Log.log(TargetManager.pending.size() + "\t" + targets.size());
			TargetManager.clearTargets();
			TargetManager.queued = false;
			for(CursorIterator<Gauge> iit = TargetManager.pending.iterator(); iit.advance(); ) {
				TargetManager.targets.add( iit.current());
            }
			// When BaseScreen.currentBox is set, it becomes the selection after the copy.
			if(BaseScreen.currentBox != null) {
				selectAndCenter(BaseScreen.currentBox);
			}
		} catch (Exception e) {
		}
	}

	public static void lock() {
		TargetManager.paused=true;
	}

	public static void resetState() {
		// Starts the scroll that update carries out; chooseNext calls this only after it has set
		// sweep.
		locked = true;
		hintShown = true;
		moving = false;
		reachedEdge = false;
	}

	public static void update() {
		try {
			if(isPaused() || GameManager.pendingSave) {
				return;
			}
			if(locked){
			    if(hintShown){
                    // The first locked update only sends onScroll at offset and half the screen
                    // height, then returns; later updates move offset.
                    GameManager.currentScreen.onScroll(1000, offset, GameManager.screenHeight/2);
                    hintShown=false;
                    moving=true;
                    return;
                }
			    if(moving && aimTarget != null) {
                    if(sweep>0) {
                        // For sweep 1 the step is 5% of (screenWidth minus x minus 1.5 widths of
                        // aimTarget). For example, a screen of 800, x of 1000 and width of 40 give
                        // (800-1000-20-40)*0.05 = -13 per update.
                        offset +=(GameManager.screenWidth - aimTarget.getScale() - aimTarget.getWidth()/2.0F - aimTarget.getWidth()) *0.05F *sweep;
                    } else {
                        offset -=(GameManager.screenWidth - aimTarget.getScale() - aimTarget.getWidth()/2.0F - aimTarget.getWidth()) *0.05F *sweep;
                    }
			        GameManager.currentScreen.onPointerMove(1000, offset, GameManager.screenHeight/2);
			    }
			    // The scroll stops once aimTarget lies fully on screen with a 10 pixel margin on
			    // each side; the update after that unlocks.
			    if(aimTarget != null && aimTarget.getScale() + aimTarget.getWidth()/2.0F + 10 <GameManager.screenWidth && aimTarget.getScale() - aimTarget.getWidth()/2.0F - 10>0 && moving) {
                    moving = false;
                    reachedEdge = true;
                    aimTarget = null;
                    return;
			    } else if(reachedEdge) {
			        reachedEdge = false;
			        locked = false;
			        // With sweep below 0, the nearest on-screen target is picked for key 116;
			        // otherwise for key 117.
			        if(sweep<0) {
			            chooseNearestInDirection(116);
			        } else {
	                    chooseNearestInDirection(117);
			        }
			    }
			}
			if(current != null) {
				// While a target is selected, the touch point follows it on every update and the
				// pulse moves on.
				GameManager.setTouchPoint(current.getScale(), current.getHeight());
				TargetManager.spin = TargetManager.spin + 5.0f;
				// For example, 360 plus 5 gives 365, which wraps to 1.
				if(TargetManager.spin > 360.0f) {
					TargetManager.spin = 1.0f;
				}
				angle = MathUtil.sinOfDegrees(spin);
			}
		} catch (Exception e) {
		}
	}

	public static void select(Gauge point) {
		try {
			// Hiding the previous selection first means at most one target is shown at a time; a
			// null point only clears the selection.
			deselect();
			if(point != null) {
				TargetManager.current = point;
				TargetManager.current.setVisible(true);

				TargetManager.current.setAlpha(1.0f);
				TargetManager.spin = 0.0f;
				GameManager.setTouchPoint(current.getScale(), current.getHeight());
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	public static void chooseNext(int key) {

		try {
			if(targets == null) {
				targets = new ItemList<Gauge>();
			}
			CursorIterator<Gauge> it = targets.iterator();
			
			Point2D origin=new Point2D();
			Point2D candidate=new Point2D();
			Gauge target;
			float dist=Float.MAX_VALUE;
			while(it.advance())
			{
				target=it.current();
				// Unlike chooseNearestInDirection, this loop also accepts targets that are off
				// screen.
				if(isInDirection(target,current, key)) {
                    if(current != null) {
                        origin.x=current.getScale();
                        origin.y=current.getHeight();
                    }else {
                        origin.x=GameManager.screenWidth/2;
                        origin.y=GameManager.screenHeight/2;
                    }
                    candidate.x=target.getScale();
                    candidate.y=target.getHeight();
                    float distance=MathUtil.distanceBetween(candidate,origin);
                    // Because the test is strictly less, the earlier target in the list wins when
                    // distances are equal.
                    if(distance<dist)
                    {               
                    	 aimTarget=target;
                         dist=distance;
                    }
				}
			}
			
			// An off-screen pick is not selected yet. sweep becomes -1 when the pick lies left of
			// the current selection and 1 otherwise, and resetState hands the pick to update's
			// scroll. While a scroll is still moving, the pick is selected at once instead.
			if(aimTarget != null && !isOnScreen(aimTarget) && !moving) {
			    if(TargetManager.current.getScale() >aimTarget.getScale() ){
			        sweep = -1;
			    }else{
	                sweep = 1;
			    }
			    resetState();
			} else if(aimTarget != null) {
				select(aimTarget);
			}
		} catch (Exception e) {
		}

	}

	public static void removeTarget(Gauge target) {
		if(targets == null) {
		    return;
		}
		targets.remove(target);
	}

	public static boolean isOnScreen(Gauge point) {
		float x, y;
		try {
			// A point whose isActive() is true counts as off screen. The 10 pixel margin also
			// counts points just past an edge as on screen.
			if(point.isActive()) {
				return false;
			}
			x = point.getScale();
			y = point.getHeight();
			if(x > -10 && x < GameManager.screenWidth + 10 && y > -10 && y < GameManager.screenHeight + 10) {
			    return true;
			}
		} catch (Exception e) {
        }
		return false;
	}

	public static boolean containsCurrent() {
		try {

			for(int i = 0; i < targets.size(); i++) {
				// Point2D entries match on equal coordinates and all others on equal toString().
				// With targets null, the loop throws, the catch swallows it, and the result is
				// false.
				if((targets.get(i) instanceof Point2D)) {
					if(current != null && ((current.getScale() == targets.get(i).getScale()&& current.getHeight() == targets.get(i).getHeight()))) {
					    return true;
					}
				} else {
					if(current != null && (current.toString().equals(targets.get(i).toString()) )) {
					    return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void deselect() {
		try {
			if(current != null) {
				current.setVisible(false);
				current = null;
			}
		} catch (Exception e) {
		}

	}

	public static void addTarget(Gauge point) {
		try {
			if(targets == null) {
				targets = new ItemList<Gauge>();
			}
			// A point that is already listed is not added again.
			if(!targets.contains(point)) {
				targets.add(point);
			}
		} catch (Exception e) {
		}
	}

	public static void addTargetAndSelect(Gauge point, boolean now) {

		try {
			if(targets == null) {
				targets = new ItemList<Gauge>();
			}
			if(!targets.contains(point)) {
				targets.add(point);
			}
			// With now false, the point is only listed and the current selection stays.
			if(now) {
				select(point);
			}
		} catch (Exception e) {
		}

	}


	public static boolean isInDirection(Gauge target,Gauge current, int key) {
	    try {
            // Without a current selection, angles are measured from the screen centre.
            float x =GameManager.screenWidth/2;
	        float y =GameManager.screenHeight/2;
            if(current != null) {
                x =current.getScale();
                y =current.getHeight();   
            }
            // The current target never counts as lying in any direction from itself.
            if(current == target) {
                return false;
            }
    		float ang;
    		// 114..117 are the four direction keys, each accepting a 90 degree sector
    		switch(key) {
    			// The boundaries are split so that 45 belongs to key 114, 135 to key 116 and 225
    			// to key 115.
    			case 115:
    					float temp=(float)MathUtil.angleFromPoints(x, y, target.getScale(), target.getHeight());
    					ang=MathUtil.normalizeAngle(temp);
    					if(ang >=225 && ang <315)
    					{
    						return true;
    					}
        		break;
    			case 117:
                        float ang2=(float)MathUtil.angleFromPoints(x, y, target.getScale(), target.getHeight());
                        ang=MathUtil.normalizeAngle(ang2);
    					if((ang <45 || ang > 315))
    					{
    						return true;
    					}
    	            break;
    			case 114:
                        float ang3=(float)MathUtil.angleFromPoints(x, y, target.getScale(), target.getHeight());
                        ang=MathUtil.normalizeAngle(ang3);
    					if(ang>=45 && ang<135)
    					{
    						return true;
    					}
    	            break;
    			case 116:
                        float ang4=(float)MathUtil.angleFromPoints(x, y, target.getScale(), target.getHeight());
                        ang=MathUtil.normalizeAngle(ang4);
    					if(ang>=135 && ang<225)
    					{
    						return true;
    					}
    	            break;
    			default:
    			    return false;
    		}
        } catch (Exception e) {
        }
		return false;
	}

	public static void selectAndCenter(Gauge sb) {

		try {
			select(sb);
			if(current == null) {
			    return;
			}
			// select already sets the touch point for a non-null target; this sets it again once
			// the selection is confirmed.
			GameManager.setTouchPoint(current.getScale(), current.getHeight());
		} catch (Exception e) {
		}
	}

	public static void chooseNearestInDirection(int key) {
		try {
			if(targets == null) {
				targets = new ItemList<Gauge>();
			}
			CursorIterator<Gauge> it = targets.iterator();
			
			// Starts from the current selection, so when no target qualifies the current one is
			// selected again, which resets its spin and alpha. With no current selection and no
			// match, the selection stays null.
			Gauge nearest=current;
			Point2D origin=new Point2D();
			Point2D candidate=new Point2D();
			
			Gauge target;
			float dist=Float.MAX_VALUE;
			while(it.advance())
			{
				target=it.current();
				// Only targets on screen qualify here.
				if(isInDirection(target,current, key) && isOnScreen(target)) {
				    if(current != null) {
                        origin.x=current.getScale();
                        origin.y=current.getHeight();
				    } else {
                        origin.x=GameManager.screenWidth/2;
                        origin.y=GameManager.screenHeight/2;
				    }
                    
                    candidate.x=target.getScale();
                    candidate.y=target.getHeight();
                    float distance=MathUtil.distanceBetween(candidate,origin);
                    if(distance<dist)
                    {               
                    	nearest=target;
                         dist=distance;
                    }
				}
			}
			select(nearest);
		}
		catch (Exception e) {
		}

	}

	public static void drawLock(PolygonSpriteBatch g) {
		if(TargetManager.disabled || GameManager.pendingSave) {
			return;
		}
		try {
			if(current == null) {
			    return;
			}
			// Draws only while current is still in the list. Otherwise the first listed target is
			// selected and drawn on a later call, and an empty list leaves the old selection
			// undrawn.
			if(containsCurrent()) {
				draw(g);
			} else if(targets.size() != 0) {
				selectAndCenter(targets.get(0));
			}
		} catch (Throwable t) {}
	}

	public static void removeTargetsOf(Skeleton stage) {
		try {
			if(targets == null) {
			    return;
			}
			// boundsOf builds and caches the skeleton's bounds if none exist yet; each of them is
			// then removed from targets.
			for(CursorIterator<SkeletonBounds> it = boundsOf(stage).iterator(); it.advance(); ) {
			    targets.remove(it.current());
            }
		} catch (Exception e) {
		}

	}

	/** The focus targets of each skeleton, one per bounding box of its skin, made on first use. */
	public static final WeakHashMap<Skeleton, ItemList<SkeletonBounds>> stageBounds = new WeakHashMap<Skeleton, ItemList<SkeletonBounds>>();

	public static ItemList<SkeletonBounds> boundsOf(Skeleton stage) {
		// Weak keys let a skeleton's entry go once the skeleton is no longer reachable elsewhere.
		// The list is built only once per skeleton, so later skin changes do not show up in it.
		ItemList<SkeletonBounds> bounds = stageBounds.get(stage);
		if (bounds == null) {
			bounds = new ItemList<SkeletonBounds>();
			// The skeleton's own skin takes priority over its data's default skin; with neither,
			// an empty list is cached.
			Skin skin = stage.getSkin() != null ? stage.getSkin() : stage.getData().getDefaultSkin();
			if (skin != null) {
				for (Skin.SkinEntry entry : skin.getAttachments()) {
					if (entry.getAttachment() instanceof BoundingBoxAttachment) {
						SkeletonBounds target = new SkeletonBounds((BoundingBoxAttachment) entry.getAttachment(), stage);
						// Each bound records the slot that its attachment belongs to, found by the
						// entry's slot index.
						target.sourceSlot = stage.getSlots().get(entry.getSlotIndex());
						bounds.add(target);
					}
				}
			}
			stageBounds.put(stage, bounds);
		}
		return bounds;
	}

	/** add all targets of the stage */
	public static void addStageTargets(MapView map, boolean activate) {
		if(targets == null) {
			targets = new ItemList<Gauge>();
		}
		addTargets(map.getStage(), activate);
	}

	public static void addTargets(Skeleton stage, boolean activate) {
	    try {
			if(targets == null) {
				targets = new ItemList<Gauge>();
			}
			// A skeleton with no slots adds no targets.
			if(stage.getSlots().size == 0) {
			    return;
			}
			for(CursorIterator<SkeletonBounds> it = boundsOf(stage).iterator(); it.advance(); ) {
				SkeletonBounds sb = it.current();
				if(!targets.contains(sb)) {
					targets.add(sb);
				}
				// At most one bound is selected: the first one that is not active and is on
				// screen, since activate is cleared after it.
				if(activate && !sb.isActive() && isOnScreen(sb)) {
					select(sb);
					activate = false;
				}
			}
		} catch (Exception e) {
		}

	}

	public static void draw(PolygonSpriteBatch g) {
		try {
			if(current != null) {
                // The corners sit at the target's x and y, with width and alpha scaled by the same
                // pulse factor.
                Sprite.drawSelectionCorners(g, current.getScale(), current.getHeight(),current.getWidth()*(angle*0.1f+1.0f),current.getAlpha()*(angle*0.1f+1.0f));
            }
		} catch (Exception e) {
        }
	}

}
