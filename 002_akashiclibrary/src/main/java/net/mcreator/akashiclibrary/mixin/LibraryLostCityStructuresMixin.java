/*
 * Can stop structure starts during chunk generation. Before ChunkGenerator.tryGenerateStructure
 * runs, it resolves the candidate structure's registry id and the level's dimension id. It then
 * asks LibrarySporeStructureRules.blockedStart whether the start may proceed, and a blocked start
 * makes the method return false without generating. The level comes from the StructureManager
 * through LibraryStructureManagerAccessor.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.trial.LibrarySporeStructureRules;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGenerator.class)
public abstract class LibraryLostCityStructuresMixin {
	@Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
	private void akashic$cityOnly(StructureSet.StructureSelectionEntry entry, StructureManager structureManager, RegistryAccess registryAccess, RandomState randomState, StructureTemplateManager manager, long seed, ChunkAccess chunk, ChunkPos pos, SectionPos sectionPos, CallbackInfoReturnable<Boolean> callback) {
		LevelAccessor level = ((LibraryStructureManagerAccessor) structureManager).akashic$getLevel();
		// Only server-level accessors are checked, because the dimension id is read through
		// m_6018_; any other level lets the original method run unchanged.
		if (level instanceof ServerLevelAccessor server) {
			// The id comes from the holder's key when m_203543_ yields one; otherwise the registry
			// for Registries.f_256944_ from registryAccess is asked for the id of the holder's
			// value.
			ResourceLocation id = entry.f_210026_().m_203543_().map(key -> key.m_135782_()).orElseGet(() -> registryAccess.m_175515_(Registries.f_256944_).m_7981_(entry.f_210026_().m_203334_()));
			// blockedStart gets the id and the dimension id as a string; setting false on the
			// callback cancels the original body, so this entry places nothing in this chunk.
			if (LibrarySporeStructureRules.blockedStart(id, server.m_6018_().m_46472_().m_135782_().toString()))
				callback.setReturnValue(false);
		}
	}
}
