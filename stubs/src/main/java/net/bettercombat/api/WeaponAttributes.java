// Stand-in for Better Combat in this project: a weapon's combat attributes (range, poses, category and attack combo).
package net.bettercombat.api;

public final class WeaponAttributes {
    private final double attack_range;
    private final String pose;
    private final String off_hand_pose;
    private final Boolean two_handed;
    private final String category;
    private final Attack[] attacks;

    public WeaponAttributes(double attackRange, String pose, String offHandPose, Boolean isTwoHanded, String category, Attack[] attacks) {
        this.attack_range = attackRange;
        this.pose = pose;
        this.off_hand_pose = offHandPose;
        this.two_handed = isTwoHanded;
        this.category = category;
        this.attacks = attacks;
    }

    public double attackRange() {
        return attack_range;
    }

    public String pose() {
        return pose;
    }

    public String offHandPose() {
        return off_hand_pose;
    }

    public boolean isTwoHanded() {
        return two_handed != null && two_handed;
    }

    public String category() {
        return category;
    }

    public Attack[] attacks() {
        return attacks;
    }

    public enum HitBoxShape {
        FORWARD_BOX, VERTICAL_PLANE, HORIZONTAL_PLANE
    }

    /** When an attack of the combo may be used. */
    public enum Condition {
        NOT_DUAL_WIELDING, DUAL_WIELDING_ANY, DUAL_WIELDING_SAME, DUAL_WIELDING_SAME_CATEGORY, NO_OFFHAND_ITEM, OFF_HAND_SHIELD, MAIN_HAND_ONLY, OFF_HAND_ONLY, MOUNTED, NOT_MOUNTED
    }

    public record Attack(Condition[] conditions, HitBoxShape hitbox, double damageMultiplier, double angle, double upswing, String animation, Sound swingSound,
            Sound impactSound) {
    }

    public record Sound(String id, float volume, float pitch, float randomness) {
        public Sound(String id) {
            this(id, 1.0F, 1.0F, 0.1F);
        }
    }
}
