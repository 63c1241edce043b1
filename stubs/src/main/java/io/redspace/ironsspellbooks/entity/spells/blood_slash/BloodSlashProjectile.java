// Stand-in for Iron's Spells 'n Spellbooks in this project: the blood slash projectile entity.
package io.redspace.ironsspellbooks.entity.spells.blood_slash;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * No flight or damage here, unlike the mod's slash projectile.
 */
public class BloodSlashProjectile extends Projectile {
    public BloodSlashProjectile(EntityType<? extends BloodSlashProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
