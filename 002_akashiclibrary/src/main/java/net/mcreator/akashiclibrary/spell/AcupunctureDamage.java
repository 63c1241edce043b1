package net.mcreator.akashiclibrary.spell;

public final class AcupunctureDamage {
  public static final int PROJECTILES = 8;

  private AcupunctureDamage() {
  }

  // Spreads the total damage of the original needle count over the fixed projectile count.
  public static float perNeedle(float nativeDamage, int level, float power) {
    if (level < 1 || !Float.isFinite(power) || power <= 0 || !Float.isFinite(nativeDamage) || nativeDamage <= 0) return 0;
    // Truncates toward zero. Level 2 at power 1.5 gives 9 needles, so damage 4 becomes 4*9/8 = 4.5
    // per projectile.
    int originalCount = (int) ((float) (4.0 + level) * power);
    double compressed = (double) nativeDamage * originalCount / PROJECTILES;
    return (float) Math.min(Float.MAX_VALUE, compressed);
  }
}
