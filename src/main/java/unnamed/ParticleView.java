package unnamed;

import javax.microedition.lcdui.Graphics;

final class ParticleView extends SimpleView {
  private final Particle particle;

  ParticleView(Particle entity) {
    this.particle = entity;
  }

  public final void paintExtra(Graphics g) {
    Palette.fillRect(particle.x * GameScreen.scale, particle.y * GameScreen.scale,
        particle.width, particle.size, 0x5a5b06, g);
  }

  public final void update() {
    if (particle.y < particle.limit) {
      particle.x += particle.vx;
      particle.y += particle.vy;
      particle.vy++;
    } else {
      particle.vx = 0;
      particle.vy = 0;
    }
  }
}
