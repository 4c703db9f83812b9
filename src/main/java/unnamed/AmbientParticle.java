/*
 * A particle's position, velocity and animation frame; the constructor takes the frame last, after
 * the velocity.
 */
package unnamed;

public final class AmbientParticle
{
  public int posX;
  public int posY;
  public int frame;
  public int velX;
  public int velY;

  public AmbientParticle(int x, int y, int vx, int vy, int frame) {
    this.posX = x;
    this.posY = y;
    this.frame = frame;
    this.velX = vx;
    this.velY = vy;
  }
}
