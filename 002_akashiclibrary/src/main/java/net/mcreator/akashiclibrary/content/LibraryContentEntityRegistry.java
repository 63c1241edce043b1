/*
 * Declares every entity type the mod adds, as lazy suppliers in one deferred register under the
 * "akashic_library" namespace. Each entry fixes the registry path, the factory constructor, the
 * mob category, the hitbox size, the client tracking range in chunks and the update interval. Some
 * entries also set fire immunity or the no-summon flag. Other classes reach the types through the
 * RegistryObject fields, whose get() only resolves after REGISTRY has run its registration.
 */
package net.mcreator.akashiclibrary.content;

import net.mcreator.akashiclibrary.boss.aether.SliderBoulder;
import net.mcreator.akashiclibrary.boss.aether.SolarOrbEntity;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritProjectile;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieCrossbow;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieLightBolt;
import net.mcreator.akashiclibrary.boss.celestial.CelestialBolt;
import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraEntity;
import net.mcreator.akashiclibrary.boss.coffin.CoffinBearerEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerBolt;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyEntity;
import net.mcreator.akashiclibrary.boss.geyser.GeyserSalamanderEntity;
import net.mcreator.akashiclibrary.boss.jack.CandyArrow;
import net.mcreator.akashiclibrary.boss.jack.CandyGhostEntity;
import net.mcreator.akashiclibrary.boss.jack.JackBomb;
import net.mcreator.akashiclibrary.boss.jack.JackReaperEntity;
import net.mcreator.akashiclibrary.boss.mokele.MokeleEntity;
import net.mcreator.akashiclibrary.boss.mothman.MothmanEntity;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabEntity;
import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.mcreator.akashiclibrary.boss.support.BossSupportProjectile;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LibraryContentEntityRegistry {
    /**
     * Nothing here is created until the register fires; the lambdas below run then, not at class
     * load.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_, "akashic_library");
    /**
     * Private constructor; the class only holds static fields.
     */
    private LibraryContentEntityRegistry() {}

    /**
     * sized(2.7F, 2.7F) gives a 2.7 by 2.7 block footprint and a height of 2.7, and tracking range
     * 20 means clients keep it within 20 chunks, about 320 blocks. updateInterval 1 syncs it every
     * tick, and fireImmune stops fire and lava damage.
     */
    public static final RegistryObject<EntityType<DevourerEntity>> DEVOURER = REGISTRY.register("devourer", () -> EntityType.Builder.m_20704_(DevourerEntity::new, MobCategory.MONSTER).m_20699_(2.7F, 2.7F).m_20719_().m_20702_(20).m_20717_(1).m_20712_("akashic_library:devourer"));
    /**
     * Small 0.3 hitbox for a projectile; noSummon keeps it out of the summon command.
     */
    public static final RegistryObject<EntityType<DevourerBolt>> DEVOURER_BOLT = REGISTRY.register("devourer_bolt", () -> EntityType.Builder.m_20704_(DevourerBolt::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:devourer_bolt"));
    public static final RegistryObject<EntityType<MothmanEntity>> MOTHMAN = REGISTRY.register("mothman", () -> EntityType.Builder.m_20704_(MothmanEntity::new, MobCategory.MONSTER).m_20699_(1.4F, 3.7F).m_20702_(14).m_20717_(1).m_20712_("akashic_library:mothman"));
    /**
     * The saved registry path is "mokele_mbembe", not the field name; changing that string orphans
     * entities already in saved worlds.
     */
    public static final RegistryObject<EntityType<MokeleEntity>> MOKELE = REGISTRY.register("mokele_mbembe", () -> EntityType.Builder.m_20704_(MokeleEntity::new, MobCategory.MONSTER).m_20699_(3.4F, 3.2F).m_20702_(14).m_20717_(1).m_20712_("akashic_library:mokele_mbembe"));
    public static final RegistryObject<EntityType<ChupacabraEntity>> CHUPACABRA = REGISTRY.register("chupacabra", () -> EntityType.Builder.m_20704_(ChupacabraEntity::new, MobCategory.MONSTER).m_20699_(2.2F, 2.8F).m_20702_(12).m_20717_(1).m_20712_("akashic_library:chupacabra"));
    /**
     * The path "azure_predator" is backed by DragonflyEntity; the path, not the class, is what
     * saves and commands see.
     */
    public static final RegistryObject<EntityType<DragonflyEntity>> AZURE_PREDATOR = REGISTRY.register("azure_predator", () -> EntityType.Builder.m_20704_(DragonflyEntity::new, MobCategory.MONSTER).m_20699_(2.6F, 2.1F).m_20702_(12).m_20717_(1).m_20712_("akashic_library:azure_predator"));

    /**
     * Unlike the other entries, this one sets no update interval and passes a plain
     * "custom_monster" to build rather than the namespaced id. Its 0.8 by 1.8 size is close to a
     * player's.
     */
    public static final RegistryObject<EntityType<LibraryCustomMonsterEntity>> CUSTOM_MONSTER = REGISTRY.register("custom_monster",
            () -> EntityType.Builder.m_20704_(LibraryCustomMonsterEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(12)
                    .m_20712_("custom_monster"));
    /**
     * At 3.4 wide and 2.2 tall it is wider than it is tall, so it needs a 3.4-block gap to pass
     * through.
     */
    public static final RegistryObject<EntityType<GeyserSalamanderEntity>> GEYSER_SALAMANDER = REGISTRY.register("geyser_salamander",
            () -> EntityType.Builder.m_20704_(GeyserSalamanderEntity::new, MobCategory.MONSTER).m_20699_(3.4F, 2.2F).m_20702_(12).m_20717_(1).m_20712_("akashic_library:geyser_salamander"));
    public static final RegistryObject<EntityType<SaltCrabEntity>> SALT_CRAB = REGISTRY.register("salt_crab",
            () -> EntityType.Builder.m_20704_(SaltCrabEntity::new, MobCategory.MONSTER).m_20699_(3.3F, 2.3F).m_20702_(12).m_20717_(1).m_20712_("akashic_library:salt_crab"));
    /**
     * A MISC-category type that still receives attributes in LibraryContentEntityEvents; noSummon
     * keeps it from being summoned by command.
     */
    public static final RegistryObject<EntityType<BossSupportEntity>> BOSS_SUPPORT = REGISTRY.register("boss_support",
            () -> EntityType.Builder.m_20704_(BossSupportEntity::new, MobCategory.MISC).m_20699_(1.5F, 2.7F).m_20702_(12).m_20717_(1).m_20716_().m_20712_("akashic_library:boss_support"));
    /**
     * Projectile fired in the support entity's attacks, sized and flagged like the other bolts.
     */
    public static final RegistryObject<EntityType<BossSupportProjectile>> BOSS_SUPPORT_SHOT = REGISTRY.register("boss_support_shot",
            () -> EntityType.Builder.m_20704_(BossSupportProjectile::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20702_(12).m_20717_(1).m_20716_().m_20712_("akashic_library:boss_support_shot"));

    /**
     * The path is "jack_o_reaper", while the field is JACK_REAPER; code looks it up by the field.
     */
    public static final RegistryObject<EntityType<JackReaperEntity>> JACK_REAPER = REGISTRY.register("jack_o_reaper", () -> EntityType.Builder.m_20704_(JackReaperEntity::new, MobCategory.MONSTER).m_20699_(1.3F, 3.6F).m_20702_(12).m_20717_(1).m_20712_("akashic_library:jack_o_reaper"));
    public static final RegistryObject<EntityType<JackBomb>> JACK_BOMB = REGISTRY.register("jack_pumpkin_bomb", () -> EntityType.Builder.m_20704_(JackBomb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(12).m_20717_(1).m_20716_().m_20712_("akashic_library:jack_pumpkin_bomb"));
    /**
     * A MONSTER type that is also marked noSummon, and its tracking range of 10 chunks is the
     * shortest of the living types here.
     */
    public static final RegistryObject<EntityType<CandyGhostEntity>> CANDY_GHOST = REGISTRY.register("candy_ghost", () -> EntityType.Builder.m_20704_(CandyGhostEntity::new, MobCategory.MONSTER).m_20699_(0.65F, 1.65F).m_20702_(10).m_20717_(1).m_20716_().m_20712_("akashic_library:candy_ghost"));
    /**
     * CandyArrow has no noSummon flag, unlike the other projectiles, and the shortest tracking
     * range at 8 chunks, about 128 blocks.
     */
    public static final RegistryObject<EntityType<CandyArrow>> CANDY_ARROW = REGISTRY.register("candy_arrow", () -> EntityType.Builder.m_20704_(CandyArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(8).m_20717_(1).m_20712_("akashic_library:candy_arrow"));
    /**
     * The tallest boss after the celestial, at 4.3 blocks, with a 16-chunk tracking range so it
     * stays visible from farther away.
     */
    public static final RegistryObject<EntityType<CoffinBearerEntity>> COFFIN_BEARER = REGISTRY.register("coffin_bearer",
            () -> EntityType.Builder.m_20704_(CoffinBearerEntity::new, MobCategory.MONSTER).m_20699_(2.1F, 4.3F).m_20702_(16).m_20717_(1).m_20712_("akashic_library:coffin_bearer"));
    public static final RegistryObject<EntityType<SliderBoulder>> SLIDER_BOULDER = REGISTRY.register("slider_boulder",
            () -> EntityType.Builder.m_20704_(SliderBoulder::new, MobCategory.MISC).m_20699_(1.1F, 1.1F).m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:slider_boulder"));
    /**
     * At 1.5 wide and 0.55 tall, it is a flat, wide hitbox rather than a cube.
     */
    public static final RegistryObject<EntityType<ValkyrieCrossbow>> VALKYRIE_CROSSBOW = REGISTRY.register("valkyrie_crossbow",
            () -> EntityType.Builder.m_20704_(ValkyrieCrossbow::new, MobCategory.MISC).m_20699_(1.5F, 0.55F).m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:valkyrie_crossbow"));
    /**
     * The smallest hitbox in the register, at 0.15, so collision checks need a close pass.
     */
    public static final RegistryObject<EntityType<ValkyrieLightBolt>> VALKYRIE_LIGHT_BOLT = REGISTRY.register("valkyrie_light_bolt",
            () -> EntityType.Builder.m_20704_(ValkyrieLightBolt::new, MobCategory.MISC).m_20699_(0.15F, 0.15F).m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:valkyrie_light_bolt"));
    /**
     * Fire immune, unlike the other projectiles in the aether group apart from SOLAR_PROJECTILE,
     * so fire or lava in its path does not destroy it.
     */
    public static final RegistryObject<EntityType<SolarOrbEntity>> SOLAR_ORB = REGISTRY.register("solar_orb",
            () -> EntityType.Builder.m_20704_(SolarOrbEntity::new, MobCategory.MISC).m_20699_(0.9F, 0.9F).m_20719_().m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:solar_orb"));
    public static final RegistryObject<EntityType<SunSpiritProjectile>> SOLAR_PROJECTILE = REGISTRY.register("solar_projectile",
            () -> EntityType.Builder.m_20704_(SunSpiritProjectile::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20719_().m_20702_(16).m_20717_(1).m_20716_().m_20712_("akashic_library:solar_projectile"));

    /**
     * The tallest type here at 5.8 blocks, with a 20-chunk range to match the devourer; it is fire
     * immune.
     */
    public static final RegistryObject<EntityType<CelestialEntity>> VEILED_CELESTIAL = REGISTRY.register("veiled_celestial",
            () -> EntityType.Builder.m_20704_(CelestialEntity::new, MobCategory.MONSTER).m_20699_(1.8F, 5.8F).m_20719_().m_20702_(20).m_20717_(1).m_20712_("akashic_library:veiled_celestial"));
    /**
     * Uses the same 20-chunk range as VEILED_CELESTIAL, so its bolts stay visible for as far as
     * the boss does.
     */
    public static final RegistryObject<EntityType<CelestialBolt>> CELESTIAL_BOLT = REGISTRY.register("celestial_bolt",
            () -> EntityType.Builder.m_20704_(CelestialBolt::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20702_(20).m_20717_(1).m_20716_().m_20712_("akashic_library:celestial_bolt"));
}
