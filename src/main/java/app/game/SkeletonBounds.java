/*
 * Gauge view of a Spine bounding-box attachment. Each getter recomputes the box's world vertices
 * through the slot found by name in the loader skeleton, then scans their minimum and maximum.
 * getWidth and getAlpha return the scaled width and height. getScale and getHeight return the
 * horizontal and vertical centre plus an offset, truncated to int. Bone and slot are resolved
 * lazily from sourceSlot.
 */
package app.game;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class SkeletonBounds implements Gauge {
	
	public Bone skeleton;
	public BoundingBoxAttachment skeletonData;
	// Slot that owns skeletonData in its source skeleton (the shipped runtime kept it on the attachment).
	public Slot sourceSlot;
	public float scaleX = 1;
	public float scaleY = 1;
	public float offsetX = 0;
	public float offsetY = 0;
	public Slot attachment;
	public Skeleton loader;
    public float[] vertices;
	public boolean hasBounds = false;

	public SkeletonBounds (BoundingBoxAttachment skeletonData, Skeleton loader) {
		this.skeletonData = skeletonData;
		this.loader = loader;
	}


	@Override
	public void setAlpha(float alpha) {
	}
	@Override
	public void setVisible(boolean visible) {
	}
	
	@Override
	public float getHeight() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		Bone skeleton = getSkeleton();
		
		// Integer.MAX_VALUE signals an unresolved bone, as when sourceSlot is still null.
		if(skeleton == null) return Integer.MAX_VALUE;
		// Vertices fill the whole array as x, y pairs (stride 2).
		skeletonData.computeWorldVertices(attachment, 0, vertices.length, vertices, 0, 2);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		// For a box from (10,20) to (30,60) with offsetX 0, this gives 20 + 40/2 = 40; offsetX is
		// added to the vertical centre.
		return (int)(minY + (maxY-minY)/2+offsetX);
	}

	@Override
	public float getAlpha() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		Bone skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.computeWorldVertices(attachment, 0, vertices.length, vertices, 0, 2);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		return (maxY-minY)*scaleY;
	}

	@Override
	public float getScale() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		Bone skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.computeWorldVertices(attachment, 0, vertices.length, vertices, 0, 2);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		// For the same box, 10 + 20/2 = 20, plus offsetY, which is applied here to the horizontal
		// centre.
		return (int)(minX + (maxX-minX)/2+offsetY);
	}
	
	
	
	@Override
	public float getWidth() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		Bone skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.computeWorldVertices(attachment, 0, vertices.length, vertices, 0, 2);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}

		// The same box with scaleX 1 gives 20; getAlpha gives 40 in the same way from y.
		return (maxX-minX)*scaleX;
	}
	
	@Override
	public boolean isActive() {
		// True when the slot was found but currently holds no attachment, or when hasBounds is
		// set.
		return ((attachment != null && attachment.getAttachment() == null) || hasBounds);
	}
    
	public final void loadSkeleton() {
		
		// Bone and slot names come from sourceSlot and are looked up in loader. The vertex buffer
		// is sized once, to the attachment's world vertex count.
		final String atlas = sourceSlot.getBone().getData().getName();
		skeleton = loader.findBone(atlas);
		final String path = sourceSlot.getData().getName();
     	attachment = loader.findSlot(path);
		vertices = new float[skeletonData.getWorldVerticesLength()];
	}
	
	public Bone getSkeleton () {
		if (skeleton == null) {
			// Without sourceSlot nothing can be resolved. A failed findBone leaves skeleton null,
			// so loading is retried on each call.
			if (sourceSlot == null) return null;
			loadSkeleton();
			return skeleton;
		}
		return skeleton;
	}
	
	@Override
	public String toString() {
		return skeletonData.getName();
	}
}
