package app.game;

import c.e.a.k;
import c.e.a.v;

/**
 * Bounds measured from a lazily loaded skeleton; every getter returns Integer.MAX_VALUE while no
 * skeleton can be loaded.
 */
public class SkeletonBounds implements Gauge {
	
	public c.e.a.e_2 skeleton;
	public c.e.a.a.e_2 skeletonData;
	public float scaleX = 1;
	public float scaleY = 1;
	public float offsetX = 0;
	public float offsetY = 0;
	public v attachment;
	public k loader;
    public float[] vertices;
	public boolean hasBounds = false;

	public SkeletonBounds (c.e.a.a.e_2 skeletonData, k loader) {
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
		// Integer limits seed the min/max scan; an empty vertex array leaves them unchanged.
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		c.e.a.e_2 skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.a(skeleton, vertices);
		
		// Vertices are packed as x,y pairs, so an odd length would read past the end.
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		// Vertical centre plus offsetX, truncated to int, e.g. minY 10 and maxY 30 give 20 plus
		// the offset.
		return (int)(minY + (maxY-minY)/2+offsetX);
	}

	@Override
	public float getAlpha() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		c.e.a.e_2 skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.a(skeleton, vertices);
		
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
		
		c.e.a.e_2 skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.a(skeleton, vertices);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		
		// Horizontal centre plus offsetY, truncated to int.
		return (int)(minX + (maxX-minX)/2+offsetY);
	}
	
	
	
	@Override
	public float getWidth() {
		float minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
		float minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
		
		c.e.a.e_2 skeleton = getSkeleton();
		
		if(skeleton == null) return Integer.MAX_VALUE;
		skeletonData.a(skeleton, vertices);
		
		for (int ii = 0, nn = vertices.length; ii < nn; ii += 2) {
			float x = vertices[ii];
			float y = vertices[ii + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}

		return (maxX-minX)*scaleX;
	}
	
	@Override
	public boolean isActive() {
		return ((attachment != null && attachment.a() == null) || hasBounds);
	}
    
	public final void loadSkeleton() {
		
		final String atlas = skeletonData.d.c().a().b();
		skeleton = loader.a(atlas);
		final String path = skeletonData.d.e().c();
     	attachment = loader.b(path);
		// The vertex buffer is sized once here and reused by every getter.
		vertices = new float[skeletonData.d().length];
	}
	
	public c.e.a.e_2 getSkeleton () {
		if (skeleton == null) {
			// Returns null while data has no source, so loading is retried on the next call.
			if (skeletonData.d == null) return null;
			loadSkeleton();
			return skeleton;
		}
		return skeleton;
	}
	
	@Override
	public String toString() {
		return skeletonData.a();
	}
}
