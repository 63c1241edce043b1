/*
 * Container screen for SpiritMenu. It draws a flat panel with slot frames and the names of kinds
 * 17 to 19, highlighting the menu's current kind, and adds buttons whose visibility depends on
 * that kind. The toggle clicks container button 0, melody opens BardMelodyScreen(true), portals
 * opens TravelerPortalScreen, and music sends SpiritRequest(5, 0). Because updateButtons also runs
 * on every tick, the toggle label, width and visibility follow changes to the menu's kind and
 * enabled state.
 */
package net.mcreator.akashiclibrary.client.spirit;

import java.util.List;
import java.util.Optional;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.BardMusic;
import net.mcreator.akashiclibrary.spirit.SpiritMenu;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.mcreator.akashiclibrary.spirit.SpiritRules;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class SpiritScreen extends AbstractContainerScreen<SpiritMenu> {
   private Button toggle;
   private Button portals;
   private Button music;
   private Button melody;

   public SpiritScreen(SpiritMenu menu, Inventory inventory, Component title) {
      super(menu, inventory, title);
      // The panel is 176 by 187, matching the background fill, with the inventory label at y 91.
      this.f_97726_ = 176;
      this.f_97727_ = 187;
      this.f_97731_ = 91;
   }

   protected void m_7856_() {
      super.m_7856_();
      // Sends button id 0 for this menu's container through the game mode; the label changes only
      // when the synced menu state does.
      this.toggle = this.m_142416_(
         Button.m_253074_(
               Component.m_237113_("\uc804\ud22c ON/OFF"),
               button -> this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0)
            )
            .m_252987_(this.f_97735_ + 8, this.f_97736_ + 68, 160, 18)
            .m_253136_()
      );
      // Shares the toggle's row. When the kind is 18 the toggle shrinks to 78 wide at x+8 and this
      // button sits at x+90, leaving a 4-pixel gap.
      this.melody = this.m_142416_(
         Button.m_253074_(Component.m_237113_("선율 선택"), button -> {
               // The container is closed before the next screen opens; requireRelease runs before
               // the switch, as BardMelodyScreen's own close does.
               this.f_96541_.f_91074_.m_6915_();
               SpiritClient.requireRelease();
               this.f_96541_.m_91152_(new BardMelodyScreen(true));
            })
            .m_252987_(this.f_97735_ + 90, this.f_97736_ + 68, 78, 18)
            .m_253136_()
      );
      this.melody
         .m_257544_(
            Tooltip.m_257550_(Component.m_237113_("\uc7ac\uc0dd / \uc800\ud56d / \ub9c8\ub098 \ud68c\ubcf5 \u00b7 \uc5f0\uc8fc\ub85c \uc904 \uc544\uad70 \ubc84\ud504 \uc120\ud0dd"))
         );
      this.portals = this.m_142416_(
         Button.m_253074_(
               Component.m_237113_("\uc5f4\ub9b0 \ud3ec\ud0c8 \uad00\ub9ac"),
               button -> {
                  this.f_96541_.f_91074_.m_6915_();
                  SpiritClient.requireRelease();
                  this.f_96541_.m_91152_(new TravelerPortalScreen());
               }
            )
            .m_252987_(this.f_97735_ + 8, Math.max(2, this.f_97736_ - 24), 160, 20)
            .m_253136_()
      );
      this.portals.f_93624_ = this.f_97732_.kind() == 19;
      this.music = this.m_142416_(
         Button.m_253074_(
               Component.m_237113_("\uc74c\uc545 \uc120\ud0dd \u00b7 \uc7ac\uc0dd"),
               button -> {
                  this.f_96541_.f_91074_.m_6915_();
                  SpiritClient.requireRelease();
                  LibraryNetwork.sendToServer(new SpiritRequest(5, 0));
               }
            )
            .m_252987_(this.f_97735_ + 8, Math.max(2, this.f_97736_ - 24), 160, 20)
            .m_253136_()
      );
      this.music.f_93624_ = this.f_97732_.kind() == 18;
      // Availability is read only here. updateButtons later changes visibility but never active,
      // so this state holds for the screen's whole life.
      this.music.f_93623_ = BardMusic.available();
      this.music
         .m_257544_(
            Tooltip.m_257550_(
               Component.m_237113_(
                  BardMusic.available()
                     ? "Immersive Melodies \u00b7 \uace1 \uc120\ud0dd / \uc7ac\uc0dd / \uc77c\uc2dc\uc815\uc9c0"
                     : "Immersive Melodies \uc124\uce58 \ud544\uc694"
               )
            )
         );
      this.updateButtons();
   }

   private void updateButtons() {
      boolean bard = this.f_97732_.kind() == 18;
      // The toggle works only for kinds that SpiritRules supports. In the narrow kind-18 layout
      // the kind-name prefix is dropped from the label.
      this.toggle.f_93623_ = SpiritRules.supported(this.f_97732_.kind());
      this.toggle.m_93674_(bard ? 78 : 160);
      this.toggle
         .m_93666_(
            Component.m_237113_(
               (bard ? "" : SpiritRules.name(this.f_97732_.kind()) + " ")
                  + "\uc804\ud22c "
                  + (this.f_97732_.enabled() ? "ON" : "OFF")
            )
         );
      this.melody.f_93624_ = bard;
      this.portals.f_93624_ = this.f_97732_.kind() == 19;
      this.music.f_93624_ = bard;
   }

   protected void m_181908_() {
      super.m_181908_();
      this.updateButtons();
   }

   protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
      graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + 176, this.f_97736_ + 187, -3750202);

      for (Slot slot : this.f_97732_.f_38839_) {
         // Each slot gets an 18×18 dark border around a 16×16 inner fill, both offset from the
         // slot's position inside the panel.
         graphics.m_280509_(this.f_97735_ + slot.f_40220_ - 1, this.f_97736_ + slot.f_40221_ - 1, this.f_97735_ + slot.f_40220_ + 17, this.f_97736_ + slot.f_40221_ + 17, -13158601);
         graphics.m_280509_(this.f_97735_ + slot.f_40220_, this.f_97736_ + slot.f_40221_, this.f_97735_ + slot.f_40220_ + 16, this.f_97736_ + slot.f_40221_ + 16, -7631989);
      }

      // Kinds 17, 18 and 19 are centred at x offsets 34, 88 and 142.
      for (int index = 0; index < 3; index++) {
         graphics.m_280137_(
            this.f_96547_,
            SpiritRules.name(17 + index),
            this.f_97735_ + 34 + index * 54,
            this.f_97736_ + 29,
            this.f_97732_.kind() == 17 + index ? -8634368 : -12566464
         );
      }
   }

   /**
    * These labels are drawn relative to the panel's top-left corner rather than the screen.
    */
   protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
      graphics.m_280056_(this.f_96547_, "기준 무기 · OFF 후 교체", 8, 8, -13619152, false);
      graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, -13619152, false);
   }

   public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      this.m_280273_(graphics);
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
      this.m_280072_(graphics, mouseX, mouseY);
      // The extra tooltip appears only over an empty slot among the first three menu slots,
      // indices 0 to 2, after the standard hover tooltip.
      if (this.f_97734_ != null && this.f_97734_.f_40219_ < 3 && !this.f_97734_.m_6657_()) {
         graphics.m_280677_(
            this.f_96547_,
            List.of(
               Component.m_237113_("\uacf5\uaca9\ub825\u00b7\uacf5\uc18d\u00b7\uac15\ud654\u00b7\uc778\ucc48\ud2b8\u00b7\ubb34\uae30 \ud6a8\uacfc \ubc18\uc601"),
               Component.m_237113_("\ud604\uc7ac \uc9c1\uc5c5 \uce78\uc758 \ubb34\uae30\ub9cc \uc0ac\uc6a9"),
               Component.m_237113_("\uc9c1\uc5c5 \ubcc0\uacbd \ud6c4\uc5d0\ub3c4 \ub2e4\ub978 \uce78 \uc544\uc774\ud15c \ubcf4\uc874")
            ),
            Optional.empty(),
            mouseX,
            mouseY
         );
      }
   }
}
