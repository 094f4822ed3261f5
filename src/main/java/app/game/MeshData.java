/*
 * Pairs a float vertex array with a short index array, keeping the references passed in.
 */
package app.game;

public class MeshData {
   public float[] vertices;
   public short[] indices;

   public MeshData(float[] vertices, short[] indices) {
      this.vertices = vertices;
      this.indices = indices;
   }
}
