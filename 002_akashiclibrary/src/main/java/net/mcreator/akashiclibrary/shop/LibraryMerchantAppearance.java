/*
 * Accessor for the merchant appearance index that LibraryMerchantAppearanceMixin adds to
 * villagers.
 */
package net.mcreator.akashiclibrary.shop;

/**
 * Mixed into every villager by mixin/LibraryMerchantAppearanceMixin. The appearance is a merchant
 * type index (0 to 6) for a villager drawn as a human merchant, or -1 for an ordinary villager.
 */
public interface LibraryMerchantAppearance {
	int akashic$getMerchantAppearance();
}
