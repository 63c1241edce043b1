// Stand-in for the TaCZ gun mod in this project: one crafting tab of a gunsmith table.
package com.tacz.guns.resource.pojo.data.block;

import net.minecraft.resources.ResourceLocation;

public record TabConfig(ResourceLocation id) {
}
