/*
 * Gates Iron's Spellbooks pre-cast events on the server at the highest listener priority. Three
 * checks run in order: the profession catalogue, the build-skill allowance, then the required
 * collection count. The first check that fails cancels the event, shows its own overlay message
 * and stops, so later checks never run.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import net.mcreator.akashiclibrary.profession.LibraryBuildSkills;
import net.mcreator.akashiclibrary.profession.LibraryCollectionSkills;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryProfessionCasting {
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void beforeCast(SpellPreCastEvent event) {
        // Only server-side events are checked; on the client the event is left untouched.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!LibraryMagicCatalogue.allowed(event.getEntity(), ResourceLocation.m_135820_(event.getSpellId()))) {
            event.setCanceled(true);
            event.getEntity().m_5661_(Component.m_237113_(
                    "현재 직업의 주문이 아닙니다 · 빛 공격·회복: 프리스트 / 강화·보호: 프리스트·인챈터"), true);
            return;
        }
        if (!LibraryBuildSkills.allowed(event.getEntity(), event.getSpellId())) {
            event.setCanceled(true);
            event.getEntity().m_5661_(Component.m_237113_(
                    "총 투자 스탯 100 이상 · 순수 70% / 혼합 각각 35% 조건 필요"), true);
            return;
        }
        // A required count of 0 or less means the spell has no collection requirement. For
        // example, a spell needing 5 entries with only 3 registered items is cancelled, and the
        // message shows 5.
        int count = LibraryCollectionSkills.required(event.getSpellId());
        if (count > 0 && LibraryCollectionHelper.getRegisteredItemCount(event.getEntity()) < count) {
            event.setCanceled(true);
            event.getEntity().m_5661_(Component.m_237113_("도감 " + count + "개 등록 후 사용할 수 있습니다."), true);
        }
    }

    private LibraryProfessionCasting() {}
}
