// Stand-in for the TaCZ gun mod in this project: the mod class; registers the gun item, the attachment item, the bullet entity type and the configs, and ticks living shooters' reloads.
package com.tacz.guns;

import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.config.sync.SyncConfig;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.LivingEntityShooter;
import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(GunMod.MOD_ID)
public class GunMod {
    public static final String MOD_ID = "tacz";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    static {
        ITEMS.register("modern_kinetic_gun", () -> ModernKineticGunItem.INSTANCE);
        ITEMS.register("attachment", () -> AttachmentItem.INSTANCE);
        ENTITY_TYPES.register("bullet", () -> EntityKineticBullet.TYPE);
    }

    public GunMod(IEventBus modBus) {
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AmmoConfig.SPEC, "tacz-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SyncConfig.SPEC, "tacz-server.toml");
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, GunMod::tickShooter);
    }

    /**
     * TaCZ advances each living entity's running reload at the end of its server tick, a cancelled
     * tick too; here that is the last listener of its LivingTickEvent.
     */
    private static void tickShooter(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.m_9236_().m_5776_()) {
            LivingEntityShooter.of(entity).tickReloadState();
        }
    }
}
