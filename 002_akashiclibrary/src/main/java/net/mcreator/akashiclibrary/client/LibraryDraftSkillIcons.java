/*
 * Defines three draft skills, each mapping a short path to a skill id, an icon texture under
 * textures/gui/spell_icons, and a translation key.
 */
package net.mcreator.akashiclibrary.client;

import net.minecraft.resources.ResourceLocation;

public enum LibraryDraftSkillIcons {
    TRAVELER("traveler_mode"),
    BARD("bard_mode"),
    REAPER("reaper_mode");

    private final ResourceLocation skill;
    private final ResourceLocation texture;

    LibraryDraftSkillIcons(String path) {
        skill = new ResourceLocation("akashic_library", path);
        texture = new ResourceLocation(
                "akashic_library",
                "textures/gui/spell_icons/" + path + ".png"
        );
    }

    public ResourceLocation skill() {
        return skill;
    }

    public ResourceLocation texture() {
        return texture;
    }

    /**
     * Builds the key from a spell. prefix followed by the skill id's two parts, joined with dots.
     */
    public String translation() {
        return "spell." + skill.m_135827_() + "." + skill.m_135815_();
    }
}
