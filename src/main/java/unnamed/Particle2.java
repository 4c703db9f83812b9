package unnamed;

public final class Particle2
{
  public int posX;
  public int posY;
  public int frame;
  public int velX;
  public int velY;

  public Particle2(int x, int y, int vx, int vy, int f) {
    this.posX = x;
    this.posY = y;
    this.frame = f;
    this.velX = vx;
    this.velY = vy;
  }
}
