package unnamed;

/** A drawable of the downloaded table that is one frame and nothing more (parent -2). */
public final class SimpleDrawable extends Drawable {
}
