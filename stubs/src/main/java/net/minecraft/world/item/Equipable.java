// Stand-in for Minecraft 1.20.1 in this project: an item worn in an equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot m_40402_();

    /** Puts the held stack on and the worn one in the hand; fails when both are the same. */
    default InteractionResultHolder<ItemStack> m_269277_(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        // No curse of binding check here; Minecraft refuses the swap when the worn stack has that
        // curse.
        if (ItemStack.m_41728_(held, worn)) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(slot, held.m_41777_());
        if (worn.m_41619_()) held.m_41764_(0);
        else player.m_21008_(hand, worn.m_41777_());
        ItemStack now = player.m_21120_(hand);
        return level.f_46443_ ? InteractionResultHolder.m_19090_(now) : InteractionResultHolder.m_19096_(now);
    }
}
