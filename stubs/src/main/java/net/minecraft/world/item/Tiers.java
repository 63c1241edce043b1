// Stand-in for Minecraft 1.20.1 in this project: the vanilla tool tiers.
package net.minecraft.world.item;

/**
 * Unlike the game, no mining level, enchantability or repair item here.
 */
public enum Tiers implements Tier {
    WOOD(59, 2.0F, 0.0F),
    STONE(131, 4.0F, 1.0F),
    IRON(250, 6.0F, 2.0F),
    DIAMOND(1561, 8.0F, 3.0F),
    GOLD(32, 12.0F, 0.0F),
    NETHERITE(2031, 9.0F, 4.0F);

    private final int uses;
    private final float speed;
    private final float damage;

    Tiers(int uses, float speed, float damage) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }

    @Override
    public int uses() {
        return uses;
    }

    @Override
    public float speed() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return damage;
    }
}
