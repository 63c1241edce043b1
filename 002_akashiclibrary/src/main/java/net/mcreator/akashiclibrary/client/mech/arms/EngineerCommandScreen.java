/*
 * A radial command picker that stays open while a trigger key is held. The constructor requires
 * four arm assignments and decides which commands are offered: WAIT, GUARD and MOVE always, and
 * ATTACK or WORK only when the matching target component is non-null. That set goes to a wheel
 * Session. The layout method sizes an EngineerCommandWheel to the window and adds four buttons
 * that toggle arm bits in the session. Rendering and pointer events turn the pointer position into
 * a hovered command. Releasing the trigger key ends the session and passes a Selection to the
 * submit consumer, while Escape and the close paths cancel it so nothing is sent.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public final class EngineerCommandScreen extends Screen {

	/**
	 * armMask uses bits 0–3, one per arm; for MOVE the mask is 0 and movementEnabled carries the
	 * flipped value.
	 */
	public record Selection(int armMask, EngineerArmCommand command, boolean movementEnabled) {
	}

	private final int triggerKey;
	private final int triggerScanCode;
	private final Consumer<Selection> submit;
	private final List<EngineerArmCommand> assignments;
	private final boolean movementEnabled;
	/**
	 * A null attack or work target both hides that command and removes its hint text.
	 */
	private final Component attackTarget, workTarget, keyLabel;

	private final EngineerCommandWheel.Session session;
	private EngineerCommandWheel wheel;

	public EngineerCommandScreen(int key, int scan, Component keyLabel, Component attackTarget,
								 Component workTarget, List<EngineerArmCommand> assignments, boolean movementEnabled,
								 Consumer<Selection> submit) {
		super(Component.m_237115_("engineer.akashic_library.command.title"));
		this.triggerKey = key;
		this.triggerScanCode = scan;
		this.keyLabel = keyLabel;
		this.attackTarget = attackTarget;
		this.workTarget = workTarget;
		this.submit = submit;
		// Exactly four are needed because armLabel indexes arms 0–3 and the session mask has four
		// bits.
		if (assignments.size() != 4)
			throw new IllegalArgumentException("Four arms required");
		this.assignments = List.copyOf(assignments);
		this.movementEnabled = movementEnabled;

		var available = EnumSet.of(EngineerArmCommand.WAIT, EngineerArmCommand.GUARD, EngineerArmCommand.MOVE);
		if (attackTarget != null)
			available.add(EngineerArmCommand.ATTACK);
		if (workTarget != null)
			available.add(EngineerArmCommand.WORK);
		this.session = new EngineerCommandWheel.Session(available);
	}

	@Override
	protected void m_7856_() {
		// The centre sits at half width and 43% of height, and the radius is 27% of the smaller
		// side clamped to 32–110; at 640×360 that gives min(172.8, 97.2) = 97.2.
		wheel = new EngineerCommandWheel(f_96543_ * 0.5f, f_96544_ * 0.43f,
				Math.max(32f, Math.min(110f, Math.min(f_96543_ * 0.27f, f_96544_ * 0.27f))));
		// Buttons share the bottom row; at width 640, group = min(110, 154) = 110 and left = (640
		// − 440) / 2 = 100, so buttons start at x = 100, 210, 320 and 430, each 107 wide.
		int group = Math.min(110, (f_96543_ - 24) / 4);
		int left = (f_96543_ - group * 4) / 2;
		for (int i = 0; i < 4; i++) {
			int arm = i;
			m_142416_(Button.m_253074_(armLabel(arm), b -> {
				session.toggleArm(arm);
				// The label is rebuilt after the toggle because it shows the arm's [+] or [ ]
				// state from the new mask.
				b.m_93666_(armLabel(arm));
			}).m_252987_(left + i * group, f_96544_ - 29, group - 3, 20).m_253136_());
		}
		// Centring the cursor and clearing hover keeps a leftover pointer position from
		// pre-selecting a sector.
		if (f_96541_ != null)
			GLFW.glfwSetCursorPos(f_96541_.m_91268_().m_85439_(),
					f_96541_.m_91268_().m_85443_() * 0.5,
					f_96541_.m_91268_().m_85444_() * 0.5);
		session.hover(null);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		g.m_280509_(0, 0, f_96543_, f_96544_, 0x99080E16);
		// Hover is recomputed each frame, so the selection follows the pointer even without move
		// events.
		session.hover(wheel.at(mx, my));
		g.m_280262_();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableCull();
		RenderSystem.setShader(GameRenderer::m_172811_);
		BufferBuilder b = Tesselator.m_85913_().m_85915_();
		b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		Matrix4f m = g.m_280168_().m_85850_().m_252922_();
		// Each polygon holds 17 outer arc points followed by the same 17 angles on the inner arc
		// in reverse, so with 34 points, quad i uses outer i, outer i+1, inner i+1 and inner i,
		// giving 16 quads per sector.
		for (var sector : wheel.sectors()) {
			boolean active = sector.command() == session.selected(),
					allowed = session.available(sector.command());
			// The selected sector takes the command's own colour, an available one a slate tone,
			// and an unavailable one a darker tone.
			int c = active ? sector.command().color() : allowed ? 0x253442 : 0x1B232D;
			var p = sector.polygon();
			for (int i = 0, n = p.size() / 2 - 1; i < n; i++)
				for (int j : new int[]{i, i + 1, p.size() - 2 - i, p.size() - 1 - i}) {
					var q = p.get(j);
					b.m_252986_(m, q.x(), q.y(), 0)
							.m_6122_(c >> 16 & 255, c >> 8 & 255, c & 255, 245).m_5752_();
				}
		}
		// All sectors go into one buffer and are drawn in a single upload after the loop.
		BufferUploader.m_231202_(b.m_231175_());
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
		int cx = (int) wheel.centerX(), cy = (int) wheel.centerY();
		for (var s : wheel.sectors()) {
			// Choosing MOVE flips movement, so its label names the opposite of the current state.
			var lb = s.command() == EngineerArmCommand.MOVE
					? Component.m_237115_("engineer.akashic_library.command.move."
					+ (movementEnabled ? "disable" : "enable"))
					: Component.m_237115_(s.command().translationKey());
			g.m_280653_(f_96547_, lb, (int) s.label().x(), (int) s.label().y() - 4,
					session.available(s.command()) ? 0xFFFFFF : 0x73818D);
			if (!session.available(s.command()))
				g.m_280653_(f_96547_, Component.m_237115_("engineer.akashic_library.command.target_required"),
						(int) s.label().x(), (int) s.label().y() + 7, 0x73818D);
		}
		g.m_280653_(f_96547_, f_96539_, cx, (int) (cy - wheel.radius() - 23), 0xF0D19D);
		g.m_280653_(f_96547_, keyLabel, cx, cy - 10, 0xFFFFFF);
		g.m_280653_(f_96547_, Component.m_237115_("engineer.akashic_library.command.cancel"), cx, cy + 4, 0xAABACA);
		var current = session.selected();
		// With nothing hovered the hint says to release the key; ATTACK and WORK show their target
		// text; others use the command key plus ".hint".
		var hint = current == null
				? Component.m_237110_("engineer.akashic_library.command.release_hint", keyLabel)
				: current == EngineerArmCommand.ATTACK ? attackTarget
				: current == EngineerArmCommand.WORK ? workTarget
				: Component.m_237115_(current.translationKey() + ".hint");
		g.m_280653_(f_96547_, hint, cx, (int) (cy + wheel.radius() + 10), 0xD9E1E9);
		g.m_280653_(f_96547_, Component.m_237110_("engineer.akashic_library.command.selected",
				Integer.bitCount(session.armMask())), cx, (int) (cy + wheel.radius() + 24), 0x93A4B5);
		super.m_88315_(g, mx, my, pt);
	}

	private Component armLabel(int arm) {
		return Component.m_237113_((session.armMask() & (1 << arm)) != 0 ? "[+] " : "[ ] ")
				.m_7220_(Component.m_237110_("engineer.akashic_library.command.arm", arm + 1))
				.m_130946_(" · ").m_7220_(Component.m_237115_(assignments.get(arm).translationKey()));
	}

	/**
	 * Keeps the hover in step with pointer motion between frames.
	 */
	public void m_94757_(double mx, double my) {
		session.hover(wheel.at(mx, my));
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		// Buttons get the click first; any other click only refreshes hover and is swallowed,
		// because commands are confirmed by key release, not by clicking.
		if (super.m_6375_(mx, my, button))
			return true;
		session.hover(wheel.at(mx, my));
		return true;
	}

	@Override
	public boolean m_6348_(double a, double b, int c) {
		return true;
	}

	@Override
	public boolean m_6050_(double a, double b, double c) {
		return true;
	}

	@Override
	public boolean m_7933_(int key, int scan, int modifiers) {
		// Escape cancels; every key press is reported as handled.
		if (key == GLFW.GLFW_KEY_ESCAPE)
			m_7379_();
		return true;
	}

	// Releasing the trigger key confirms the hovered command.
	@Override
	public boolean m_7920_(int key, int scan, int modifiers) {
		// A trigger key of -1 means the binding is matched by scan code instead of key code.
		boolean released = triggerKey == -1 ? scan == triggerScanCode : key == triggerKey;
		if (released) {
			// release() marks the session finished, so a second release returns null and nothing
			// is sent twice.
			var command = session.release();
			if (f_96541_ != null)
				f_96541_.m_91152_(null);
			if (command != null)
				submit.accept(new Selection(command == EngineerArmCommand.MOVE ? 0 : session.armMask(),
						command, command == EngineerArmCommand.MOVE ? !movementEnabled : movementEnabled));
		}
		return true;
	}

	@Override
	public void m_86600_() {
		// The picker cancels itself as soon as the client reference, the checked flag or the
		// player object fails these checks.
		if (f_96541_ == null || !f_96541_.m_91302_() || f_96541_.f_91074_ == null
				|| !f_96541_.f_91074_.m_6084_())
			m_7379_();
	}

	@Override
	public void m_7379_() {
		// Cancelling before the screen is cleared ensures a key release arriving afterwards finds
		// a finished session and submits nothing.
		session.cancel();
		if (f_96541_ != null)
			f_96541_.m_91152_(null);
	}

	@Override
	public void m_7861_() {
		// Cancelling here as well covers ways the screen is left without m_7379_; repeated cancel
		// calls are harmless.
		session.cancel();
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
