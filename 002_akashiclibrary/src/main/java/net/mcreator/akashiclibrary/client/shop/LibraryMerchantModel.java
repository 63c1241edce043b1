/*
 * Adds no behaviour to HumanoidModel; posing is whatever HumanoidModel does for a Villager built
 * from the given root.
 */
package net.mcreator.akashiclibrary.client.shop;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.npc.Villager;

/**
 * The humanoid shape of a merchant, built from the mesh of LibraryMerchantHumanRenderer. Merchants
 * stand and look at whom they face; arms and legs keep their rest pose.
 */
public final class LibraryMerchantModel extends HumanoidModel<Villager> {
	public LibraryMerchantModel(ModelPart root) {
		super(root);
	}
}
