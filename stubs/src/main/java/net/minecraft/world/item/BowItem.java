// Stand-in for Minecraft 1.20.1 in this project: a bow (drawn like a bow, shooting arrows).
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return ARROWS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** Drawing starts when the player has an arrow or is in creative. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && ammo(player).m_41619_()) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Letting go shoots one arrow (through customArrow) from the player's eyes along the look, at
     * the draw's power: full after 20 ticks, no shot below a tenth. Outside creative it uses up an
     * arrow and wears the bow; a creative shot can't be picked up.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
        if (!(user instanceof Player player)) return;
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = ammo(player);
        float draw = (m_8105_(stack) - remaining) / 20.0F;
        float power = Math.min(1.0F, (draw * draw + draw * 2.0F) / 3.0F);
        if ((ammo.m_41619_() && !creative) || power < 0.1F) return;
        if (!level.f_46443_) {
            // Always a plain arrow here; Minecraft makes it from the ammo stack (tipped, spectral)
            // and adds a critical hit at full draw and the bow's Power, Punch and Flame.
            AbstractArrow arrow = customArrow(new Arrow(level, player));
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            // Infinity is ignored here: only creative makes the arrow unpickable and saves the
            // ammo.
            if (creative) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            stack.m_41622_(1, player, broken -> {
            });
            level.m_7967_(arrow);
        }
        if (!creative) ammo.m_41774_(1);
    }

    /** The first arrow in the player's inventory, or the empty stack. */
    private static ItemStack ammo(Player player) {
        // Searches slots in order only; Minecraft first checks the off hand, then the main hand.
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (ARROWS.test(inventory.m_8020_(i))) return inventory.m_8020_(i);
        }
        return ItemStack.f_41583_;
    }

    /** Forge: lets a bow swap the arrow it is about to shoot. */
    public AbstractArrow customArrow(AbstractArrow arrow) {
        return arrow;
    }
}
