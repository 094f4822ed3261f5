/*
 * Mutable 3D point that also holds a size, its halves and a per-axis scale to serve as a Gauge,
 * plus a static test of whether a point lies inside a convex polygon such as a BoundsQuad's
 * corners.
 */
package app.nativead;

import app.core.Sprite;
import app.game.BoundsQuad;
import app.game.Gauge;

public class Point2D implements Gauge
{
    public float x, y, z;
    public static final Point2D ORIGIN = new Point2D(0, 0, 0);
    
    public boolean visible;
    
    public float width;
    public float height;
    public float halfWidth;
    public float halfHeight;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    
    public void setPosition(float x, float y) 
    { 
    	this.x = x;
    	this.y = y;
    }
    
	@Override
	public float getWidth()
	{
		// Scaled width: for example, width 10 with scaleX 2 gives 20.
		return width * scaleX;
	}

	@Override
	public float getHeight()
	{
		return (int)(y + halfHeight);
	}

	@Override
	public float getScale()
	{
		return (int)(x + halfWidth);
	}
	
    // Verdadeiro se p fica do lado positivo de todas as arestas do polígono
    public static boolean isInsideConvex(Point2D p, Point2D[] points) 
    {
    	if(points == null) return false;
    	
        // Counts the edges that have p strictly on their positive side, so a point exactly on an
        // edge, or corners listed clockwise, gives false.
        int sign = 0;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) 
        {
            // Cross product of edge j to i with j to p; for the square (0,0),(1,0),(1,1),(0,1) and
            // p (0.5,0.5), the first edge, from (0,1) to (0,0), gives 0.5.
            float cross = (points[i].x - points[j].x) * (p.y - points[j].y)
                        - (points[i].y - points[j].y) * (p.x - points[j].x);
            if (cross > 0) sign++;
        }
        
        // An empty array leaves sign and length both at 0, so it returns true.
        return sign == points.length;
    }
    
    public static boolean isInsideShape(Point2D p, BoundsQuad b)
    {
    	return isInsideConvex(p, b.points);
    }

    @Override
    public void setVisible(boolean visible)
    {    		
    		
    }
    
	@Override
	public boolean isActive()
	{
		return visible;
	}
    
    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
    
    public void setSizeFrom(Sprite spt, boolean offset)
    {
    	setSize(spt.getWidth(), spt.getHeight(), offset);
    }
    
	public void setSize(int width, int height, boolean offset)
	{
		this.width = width;
		this.height = height;
		
		// The halves change only when offset is true and otherwise keep their earlier values;
		// width 7 gives halfWidth 3.5, since this.width is a float.
		if(offset)
		{
			halfWidth = this.width / 2;
			halfHeight = this.height / 2;
		}
	}
    
    public Point2D() {x = y = z = 0;}

    public void setScale(float x, float y) 
    {
    	scaleX = x;
    	scaleY = y;
    }   
    
    public Point2D(float x, float y, float z)
    { 
    	this.x = x;
    	this.y = y;
    	this.z = z; 
    }
    
    public Point2D(float x, float y) 
    { 
    	this.x = x;
    	this.y = y;
    	
        z = 0;
    }
    

	@Override
	public float getAlpha() 
	{
		return height * scaleY;
	}
	
	@Override
	public void setAlpha(float alpha) 
	{

	}
}
