/*
 * Container screen for MageWeaponMenu that paints its own panel and slot frames and adds one
 * button. It shows the damage of the item in slot 0 together with the spell power MageCombatRules
 * derives from it. m_181908_ refreshes the button label from the menu's enabled() state and sets
 * its f_93623_ flag from whether kind() is nonzero.
 */
package net.mcreator.akashiclibrary.client.mage;

import java.util.Locale;

import net.mcreator.akashiclibrary.mage.MageCombatRules;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.mage.MageWeaponMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class MageWeaponScreen extends AbstractContainerScreen<MageWeaponMenu> {
	private Button toggle;

	public MageWeaponScreen(MageWeaponMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// f_97726_ and f_97727_ are read back in m_7286_ as the painted panel's width and height.
		this.f_97726_ = 176;
		this.f_97727_ = 198;
		this.f_97731_ = 102;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// The button sits at panel offset (30,79) and is 116 by 20. Clicking it passes the menu's
		// f_38840_ and id 0 to m_105208_.
		this.toggle = this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
				.m_252987_(this.f_97735_ + 30, this.f_97736_ + 79, 116, 20).m_253136_());
	}

	@Override
	protected void m_181908_() {
		super.m_181908_();
		this.toggle.m_93666_(Component.m_237113_("전투 모드 " + (f_97732_.enabled() ? "ON" : "OFF")));
		this.toggle.f_93623_ = f_97732_.kind() != 0;
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		int x = this.f_97735_, y = this.f_97736_;
		graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFFC6C6C6);
		graphics.m_280637_(x, y, this.f_97726_, this.f_97727_, 0xFFEEEEEE);
		// Each slot gets an 18-pixel square starting one pixel outside it, then a 16-pixel square
		// over it, which leaves a one-pixel rim of the darker colour.
		for (Slot slot : this.f_97732_.f_38839_) {
			graphics.m_280509_(x + slot.f_40220_ - 1, y + slot.f_40221_ - 1, x + slot.f_40220_ + 17, y + slot.f_40221_ + 17, 0xFF373737);
			graphics.m_280509_(x + slot.f_40220_, y + slot.f_40221_, x + slot.f_40220_ + 16, y + slot.f_40221_ + 16, 0xFF8B8B8B);
		}
		double damage = MageEquipmentRuntime.weaponDamage(this.f_97732_.m_38853_(0).m_7993_());
		graphics.m_280137_(this.f_96547_, String.format(Locale.ROOT, "공격력 %.2f → 주문력 +%.2f", damage, MageCombatRules.spellPower(damage)),
				x + 88, y + 55, 0xFFEEE9FA);
		graphics.m_280137_(this.f_96547_, "마법서는 큐리오스에 장착", x + 88, y + 67, 0xFFF2E5BD);
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// m_280273_ runs before super and m_280072_ after it, so super's drawing lands between the
		// two.
		this.m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		this.m_280072_(graphics, mouseX, mouseY);
	}
}
