// Stand-in for Minecraft 1.20.1 in this project: the structure template manager (nothing is generated here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
