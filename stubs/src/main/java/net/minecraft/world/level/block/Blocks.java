// Stand-in for Minecraft 1.20.1 in this project: the vanilla blocks that the project names (and air),
// registered under their vanilla ids in Forge's block registry.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().air()));
    /**
     * Vanilla obsidian uses strength(50, 1200) for an explosion resistance of 1200; here only one
     * value is passed.
     */
    public static final Block f_50080_ = register("obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(50.0F)));
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60953_(state -> 15)));
    public static final Block f_50087_ = register("chest", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50089_ = register("diamond_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(3.0F), UniformInt.m_146622_(3, 7)));
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(1.5F)));
    public static final Block f_50320_ = register("dragon_head", new SkullBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F)));
    public static final Block f_50321_ = register("dragon_wall_head", new WallSkullBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F)));
    public static final Block f_50322_ = register("anvil", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(5.0F)));
    public static final Block f_50330_ = register("redstone_block", new PoweredBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(5.0F)));
    public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(0.5F)));
    public static final Block f_50618_ = register("barrel", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50623_ = register("grindstone", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(2.0F)));
    public static final Block f_50625_ = register("smithing_table", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50683_ = register("campfire", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50684_ = register("soul_campfire", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    /**
     * Vanilla bedrock uses strength(-1, 3600000) and has no loot table; here one value is passed
     * and it still drops itself.
     */
    public static final Block f_50752_ = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(-1.0F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
