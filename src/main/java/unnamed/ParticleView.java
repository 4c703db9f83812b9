/*
 * Draws and moves one particle as a filled rectangle. update applies its velocity with gravity,
 * adding one to vy per frame, until posY reaches limit; then it stops the particle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ParticleView extends SimpleView {
  private final Particle particle;

  ParticleView(Particle entity) {
    this.particle = entity;
  }

  public final void paintExtra(Graphics g) {
    TabWindow.fillColor(particle.posX * GameScreen.scale, particle.posY * GameScreen.scale,
        particle.width, particle.size, 0x5a5b06, g);
  }

  public final void update() {
    if (particle.posY < particle.limit) {
      particle.posX += particle.vx;
      particle.posY += particle.vy;
      particle.vy++;
    } else {
      particle.vx = 0;
      particle.vy = 0;
    }
  }
}
