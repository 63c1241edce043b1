/*
 * Client-side vending machine screen that shows a JSON snapshot from the server (offers, gold,
 * costs, pending reward) and sends buy, claim, reroll, pool-select, refresh and close requests
 * back as LibraryShopActionPayload packets. The "parts" flag picks one of two layouts: a paged
 * grid of parts, or twelve fixed candidates with four pool buttons. Sending a request sets
 * pending, which blocks input until update receives a snapshot that is not refresh-only. If that
 * answer carries drawReward, drawTicks runs from 0 to 60 to play a reel animation. Everything is
 * drawn in a fixed W×H panel that is scaled to fit, and mouse positions are mapped back into that
 * panel with localX and localY.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryVending;
import net.mcreator.akashiclibrary.shop.VendingDrawRules;
import net.mcreator.akashiclibrary.shop.VendingPoolRules;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LibraryVendingScreen extends Screen {
	/**
	 * Latest server snapshot; the constructor calls update, so later accessors can read it without
	 * a null check.
	 */
	private JsonObject data;
	/**
	 * Offers decoded from the snapshot's "offers" strings; rebuilt only when that array changes.
	 */
	private ItemStack[] items = new ItemStack[0];
	/**
	 * Shuffled order of the offers, taken when a buy or reroll is sent and scrolled through by
	 * renderDraw.
	 */
	private ItemStack[] reel = new ItemStack[0];
	/**
	 * ticks counts screen ticks, pendingTicks counts ticks spent waiting for a reply, and
	 * stockReceivedTick records ticks at the last update so the rotation countdown can run
	 * locally.
	 */
	private int page, ticks, pendingTicks, stockReceivedTick;
	private boolean pending;
	private String message = "";
	private ItemStack reward = ItemStack.f_41583_;
	/**
	 * drawTicks is -1 when idle, 0..59 while the reel animates and 60 once it is revealed;
	 * lastStep is the last reel step that played a click.
	 */
	private int drawTicks = -1, lastStep = -1;

	public LibraryVendingScreen(JsonObject data) {
		// The title reads the snapshot argument directly because the data field is still null at
		// this point.
		super(Component.m_237113_(data.has("parts") && data.get("parts").getAsBoolean() ? "총기 파츠 자판기" : "장비 자판기"));
		update(data);
	}

	public void update(JsonObject next) {
		// Captured before pending is cleared, so we can tell whether this snapshot answers our own
		// request.
		boolean awaited = pending;
		// Refresh-only snapshots from the periodic poll neither clear pending nor replace the
		// message, unless the machine has become unavailable.
		if (!next.get("refreshOnly").getAsBoolean()) {
			this.pending = false;
			this.message = next.get("message").getAsString();
		} else if (!next.get("available").getAsBoolean()) {
			this.message = next.get("message").getAsString();
		}
		// The pending reward is shown as a single item whatever its count.
		this.reward = next.has("pendingReward") ? LibraryVending.stack(next.get("pendingReward").getAsString()).m_255036_(1) : ItemStack.f_41583_;
		// The reel starts only when we were waiting and the reply includes drawReward; otherwise
		// an existing animation is stopped only if no reward remains.
		if (awaited && next.has("drawReward")) {
			this.drawTicks = 0;
			this.lastStep = -1;
		} else if (reward.m_41619_()) {
			this.drawTicks = -1;
		}
		// Only changed offers rebuild items. pages() still reads the previous snapshot here, and
		// on the first call (data null) it returns 1, so page becomes 0. Example: in parts mode 90
		// offers shrinking to 30 gives 1 page, and page 2 clamps to 0.
		if (data == null || !data.getAsJsonArray("offers").equals(next.getAsJsonArray("offers"))) {
			JsonArray archive = next.getAsJsonArray("offers");
			items = new ItemStack[archive.size()];
			for (int i = 0; i < items.length; i++)
				items[i] = LibraryVending.stack(archive.get(i).getAsString());
			page = Math.min(page, pages() - 1);
		}
		// Switching pools sends the view back to the first page.
		if (data != null && data.has("pool") && next.has("pool") && data.get("pool").getAsInt() != next.get("pool").getAsInt()) {
			page = 0;
		}
		data = next;
		// Restarts the local countdown from the server's fresh rotationTicksRemaining.
		stockReceivedTick = ticks;
	}

	private int pages() {
		// Ceiling division with at least one page: 41 parts make (41+39)/40 = 2 pages, and 0 parts
		// make 1. The candidate layout always has one page.
		return parts() ? Math.max(1, (items.length + PAGE_SIZE - 1) / PAGE_SIZE) : 1;
	}

	private boolean hasReward() {
		return data.get("pendingRewardExists").getAsBoolean();
	}

	private boolean animating() {
		// The animation lasts 60 ticks, which is three seconds at 20 ticks per second.
		return drawTicks >= 0 && drawTicks < 60;
	}

	private boolean available() {
		// Actions need server availability, no outstanding request and no running animation.
		return data.get("available").getAsBoolean() && !pending && !animating();
	}

	private long cost() {
		return data.get("nextCost").getAsLong();
	}

	private long gold() {
		return data.get("gold").getAsLong();
	}

	/**
	 * Locale.ROOT grouping keeps a comma separator, so 6000 prints as "6,000".
	 */
	private static String amount(long value) {
		return String.format(Locale.ROOT, "%,d", value);
	}

	private boolean parts() {
		return data != null && data.has("parts") && data.get("parts").getAsBoolean();
	}

	private long drawCost() {
		return data.has("drawCost") ? data.get("drawCost").getAsLong() : 0L;
	}

	private boolean canBuy() {
		// A draw needs no unclaimed reward, some offers, an unexpired candidate window outside
		// parts mode, and enough gold for drawCost. The candidate layout can skip the gold check
		// when a freeDraw flag is set.
		return available() && !hasReward() && items.length > 0 && (parts() || stockRemaining() > 0L)
				&& (gold() >= drawCost() || !parts() && data.has("freeDraw") && data.get("freeDraw").getAsBoolean());
	}

	private boolean canClaim() {
		return available() && hasReward() && !reward.m_41619_();
	}

	private boolean canReroll() {
		// A nextCost of 0 disables reroll; the labels treat it as rerolls used up or not offered.
		return canClaim() && cost() > 0L && gold() >= cost() && items.length > 0 && (parts() || stockRemaining() > 0L);
	}

	private boolean rerollPool() {
		// Pools reroll by default when the snapshot omits the key.
		return !data.has("rerollPool") || data.get("rerollPool").getAsBoolean();
	}

	private int pool() {
		return data.has("pool") ? data.get("pool").getAsInt() : 0;
	}

	private long stockRemaining() {
		// Server ticks left minus client ticks since that snapshot, floored at 0. Example: 400
		// remaining and 150 ticks later gives 250. Without the key it returns 1, so the window
		// never counts as expired.
		return data.has("rotationTicksRemaining")
				? Math.max(0L, data.get("rotationTicksRemaining").getAsLong() - (ticks - stockReceivedTick))
				: 1L;
	}

	private String stockCountdown() {
		// Rounds ticks up to whole seconds: 250 ticks gives (250+19)/20 = 13, shown as "00:13".
		// Zero shows the refreshing text instead.
		long seconds = (stockRemaining() + 19L) / 20L;
		return seconds == 0L ? "후보 갱신 중…"
				: String.format(Locale.ROOT, "후보 갱신까지 %02d:%02d", seconds / 60L, seconds % 60L);
	}

	private void selectPool(int nextPool) {
		// Pool changes are ignored in parts mode and while a reward waits to be claimed. Otherwise
		// they mark pending and reset the timeout just as request does.
		if (!available() || hasReward() || parts())
			return;
		JsonObject req = new JsonObject();
		req.add("pos", data.get("pos"));
		req.add("quote", data.get("quote"));
		req.addProperty("pool", nextPool);
		this.pending = true;
		this.pendingTicks = 0;
		this.message = "추첨 종류 변경 중…";
		PacketDistributor.sendToServer(new LibraryShopActionPayload("VM_SELECT", -1, req.toString()));
	}

	private void request(String action) {
		JsonObject req = new JsonObject();
		req.add("pos", data.get("pos"));
		req.add("quote", data.get("quote"));
		// Refresh and close do not mark pending, so background polling never blocks the buttons.
		if (!action.equals("VM_REFRESH") && !action.equals("VM_CLOSE")) {
			this.pending = true;
			this.pendingTicks = 0;
			this.message = action.equals("VM_CLAIM") ? "상품 수령 중…" : "뽑기 처리 중…";
			// Buy and reroll shuffle the current offers into the reel before the reply arrives, so
			// the animation has something to scroll. A claim leaves the reel unchanged.
			if (!action.equals("VM_CLAIM")) {
				ArrayList<ItemStack> shuffled = new ArrayList<>(Arrays.asList(items));
				Collections.shuffle(shuffled);
				reel = shuffled.stream().map(ItemStack::m_41777_).toArray(ItemStack[]::new);
			}
		}
		PacketDistributor.sendToServer(new LibraryShopActionPayload(action, -1, req.toString()));
	}

	@Override
	public void m_86600_() {
		// Polls every 200 ticks. In candidate mode, while the countdown sits at zero, it also
		// polls once a second. No polls are sent while pending or animating.
		ticks++;
		if ((ticks % 200 == 0 || !parts() && stockRemaining() == 0L && ticks % 20 == 0) && !pending && !animating())
			request("VM_REFRESH");
		// The equality test shows the timeout message once, after 200 ticks (ten seconds) of
		// waiting.
		if (pending && ++pendingTicks == 200)
			message = "응답 대기 중입니다. 닫고 다시 열어 현재 결과를 확인하세요.";
		if (animating()) {
			// Plays one click each time the integer part of the reel position moves on, and a
			// success sound when the tick counter reaches 60.
			int step = (int) VendingDrawRules.reelPosition(drawTicks);
			if (step != lastStep) {
				lastStep = step;
				sound(false);
			}
			if (++drawTicks == 60)
				sound(true);
		}
	}

	private void sound(boolean success) {
		if (f_96541_ != null)
			f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(
					success ? SoundEvents.f_12275_ : SoundEvents.f_11871_,
					success ? 1.1F : 1.4F));
	}

	/**
	 * Skipping jumps straight to the end state and still plays the success sound, so a skipped
	 * draw sounds the same as a full one.
	 */
	private void reveal() {
		if (animating()) {
			drawTicks = 60;
			sound(true);
		}
	}

	@Override
	public void m_7379_() {
		// While animating, the first close only skips the animation; a second close sends VM_CLOSE
		// and closes the screen.
		if (animating()) {
			reveal();
			return;
		}
		request("VM_CLOSE");
		super.m_7379_();
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		// GLFW key codes 256 (Escape) and 32 (Space) skip the animation; Escape on an idle screen
		// falls through to the default handling.
		if ((key == 256 || key == 32) && animating()) {
			reveal();
			return true;
		}
		return super.m_7933_(key, scan, mods);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	private float scale() {
		// Shrink-only scale that fits the panel with a 4-pixel margin on each side. A
		// 300-pixel-wide window gives (300-8)/460 ≈ 0.63, and large windows stay at 1.
		return Math.min(1.0F, Math.min((f_96543_ - 8.0F) / W, (f_96544_ - 8.0F) / H));
	}

	private double localX(double mx) {
		// Inverse of the centring translate and scale used in rendering; it turns screen mouse
		// coordinates into panel coordinates.
		return (mx - (f_96543_ - W * scale()) / 2.0F) / scale();
	}

	private double localY(double my) {
		return (my - (f_96544_ - H * scale()) / 2.0F) / scale();
	}

	private void button(GuiGraphics g, int x, int y, int w, String label, boolean enabled) {
		// Buttons are always 22 pixels high; the mouse handler repeats the same rectangles for hit
		// testing.
		g.m_280509_(x, y, x + w, y + 22, enabled ? 0xFF4A3A20 : 0xFF303030);
		g.m_280637_(x, y, w, 22, enabled ? 0xFFD3AB58 : 0xFF555555);
		g.m_280137_(f_96547_, label, x + w / 2, y + 7, enabled ? 0xFFFFE49A : 0xFF777777);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
		double lx = localX(mx);
		double ly = localY(my);
		// Set during grid drawing in panel space, then used for the tooltip after the panel
		// transform is popped.
		int hovered = -1;
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_((f_96543_ - W * scale()) / 2.0F, (f_96544_ - H * scale()) / 2.0F, 0.0F);
		g.m_280168_().m_85841_(scale(), scale(), 1.0F);
		g.m_280509_(0, 0, W, H, 0xFF201D23);
		g.m_280637_(0, 0, W, H, 0xFFB58B47);
		g.m_280137_(f_96547_, parts() ? "총기 파츠 자판기 · 골드 뽑기" : "장비 자판기 · 15분 후보 룰렛", W / 2, 13, 0xFFFFDD66);

		if (!parts()) {
			for (int pool = 1; pool <= 4; pool++) {
				// Pools fill a 2×2 grid: pool 3 lands at bx 16, by 78. The mouse handler repeats
				// this formula for hit testing.
				int bx = 16 + (pool - 1) % 2 * 106;
				int by = 52 + (pool - 1) / 2 * 26;
				button(g, bx, by, 102, VendingPoolRules.name(pool), available() && !hasReward());
				if (pool() == pool)
					g.m_280637_(bx - 1, by - 1, 104, 24, 0xFF88DDCC);
			}
			String profession = data.has("professionName") ? data.get("professionName").getAsString() : "미전직";
			String description = data.has("poolDescription") ? data.get("poolDescription").getAsString() : "";
			// Pool 4 also shows the profession name; the line is trimmed to 208 pixels.
			g.m_280488_(f_96547_, f_96547_.m_92834_(pool() == 4 ? profession + " · " + description : description, 208), 16, 107,
					0xFFB8CEC8);
		}

		g.m_280488_(f_96547_, parts() ? "총기 파츠 전용 · 상품 " + items.length + "종" : stockCountdown() + " · " + items.length + "종", 16, 36, 0xFFE3D6B8);
		if (parts()) {
			// An 8×5 grid shows one page: slot 9 goes to column 1, row 1, drawn at x 42, y 81, and
			// shows item page*40+9.
			for (int slot = 0; slot < PAGE_SIZE; slot++) {
				int index = page * PAGE_SIZE + slot;
				int x = 16 + slot % 8 * 26;
				int y = 54 + slot / 8 * 27;
				g.m_280509_(x, y, x + 24, y + 24, 0xFF343138);
				g.m_280637_(x, y, 24, 24, 0xFF59505E);
				if (index < items.length) {
					g.m_280480_(items[index], x + 4, y + 4);
					if (inside(lx, ly, x, y, 24, 24))
						hovered = index;
				}
			}
			button(g, 16, 200, 50, "이전", page > 0);
			g.m_280137_(f_96547_, (page + 1) + " / " + pages(), 120, 207, 0xFFDDDDDD);
			button(g, 174, 200, 50, "다음", page < pages() - 1);
			g.m_280488_(f_96547_, "등록된 파츠에서 뽑습니다.", 16, 232, 0xFFBBBBBB);
			g.m_280488_(f_96547_, "각 상품 동일 확률 · 중복 획득 가능", 16, 247, 0xFFBBBBBB);
		} else {
			// Up to twelve candidates in a 4×3 grid at double size. Each shows an equal share, for
			// example 100/12 = 8.3%.
			for (int slot = 0; slot < 12; slot++) {
				int x = 16 + slot % 4 * 52;
				int y = 123 + slot / 4 * 52;
				g.m_280509_(x, y, x + 46, y + 46, 0xFF343138);
				g.m_280637_(x, y, 46, 46, 0xFF766044);
				if (slot < items.length) {
					g.m_280168_().m_85836_();
					g.m_280168_().m_252880_(x + 7, y + 2, 0.0F);
					g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
					g.m_280480_(items[slot], 0, 0);
					g.m_280168_().m_85849_();
					g.m_280137_(f_96547_, String.format(Locale.ROOT, "%.1f%%", 100.0 / items.length), x + 23, y + 36,
							0xFFE3D6B8);
					if (inside(lx, ly, x, y, 46, 46))
						hovered = slot;
				}
			}
			g.m_280488_(f_96547_, "표시된 후보 중 장비 1개 획득", 16, 285, 0xFFBBBBBB);
			g.m_280488_(f_96547_, "15분마다 후보 자동 교체", 16, 300, 0xFFBBBBBB);
			g.m_280488_(f_96547_, "뽑아도 후보 유지 · 중복 획득 가능", 16, 315, 0xFFBBBBBB);
		}

		g.m_280637_(240, 36, 204, 190, 0xFF766044);
		if (hasReward()) {
			// Shows rerolls used out of 3 for reroll pools, or the pool name for pools without
			// rerolls.
			g.m_280137_(f_96547_, "수령 대기 · " + (rerollPool() ? "재추첨 " + data.get("rerolls").getAsInt() + " / 3" : data.get("poolName").getAsString()), 342, 47, 0xFFFFD060);
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(326.0F, 68.0F, 0.0F);
			g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
			g.m_280480_(reward, 0, 0);
			g.m_280168_().m_85849_();
			g.m_280137_(f_96547_, f_96547_.m_92834_(reward.m_41786_().getString(), 180), 342, 110,
					0xFFFFE49A);
			g.m_280488_(f_96547_, f_96547_.m_92834_("보유: " + amount(gold()) + " 골드", 180), 252, 134, 0xFFEEE0B0);
			g.m_280488_(f_96547_,
					cost() > 0L ? "다음 재추첨: " + amount(cost()) + " 골드"
							: rerollPool() ? "재추첨 3회 완료 · 수령만 가능" : "이 종류는 재추첨 없이 수령",
					252, 153, cost() > 0L && gold() < cost() ? 0xFFFF8888 : 0xFFFFD060);
			g.m_280488_(f_96547_, rerollPool() ? "현재 후보 안에서 다시 뽑습니다." : "목록이 바뀌어도 상품은 보관됩니다.", 252, 178,
					0xFFBBBBBB);
			g.m_280488_(f_96547_, "수령을 누르면 인벤토리에 지급됩니다.", 252, 195, 0xFFBBBBBB);
			// Claim and reroll split the 204-wide area that the draw button uses when there is no
			// reward; the click handler splits it at x 338 and 346.
			button(g, 240, 236, 98, pending ? "처리 중" : "상품 수령", canClaim());
			button(g, 346, 236, 98, cost() > 0L ? "재추첨 " + amount(cost()) : rerollPool() ? "재추첨 완료" : "재추첨 불가", canReroll());
		} else {
			g.m_280480_(new ItemStack(Items.f_42417_), 251, 47);
			g.m_280488_(f_96547_, !parts() && data.has("freeDraw") && data.get("freeDraw").getAsBoolean() ? "입문 무료 뽑기 1회 보유" : "골드로 뽑습니다.", 276, 51,
					0xFFFFD060);
			g.m_280488_(f_96547_, "1회 뽑기: " + amount(drawCost()) + " 골드", 252, 78, 0xFFFFDF98);
			g.m_280488_(f_96547_, f_96547_.m_92834_("보유: " + amount(gold()) + " 골드", 180), 252, 99, 0xFFEEE0B0);
			g.m_280488_(f_96547_, rerollPool() ? "결과 확인 후 골드 재추첨 최대 3회" : "선택한 종류에서 장비 1개 추첨", 252, 124,
					0xFFDDDDDD);
			g.m_280488_(f_96547_, parts() ? "재추첨도 회당 " + amount(drawCost()) + " 골드" : rerollPool() ? "재추첨 매회 2,000 골드" : "재추첨은 내 직업 전용에서", 252, 144,
					0xFFFFD060);
			g.m_280488_(f_96547_, parts() ? "자판기코인은 사용하지 않습니다." : rerollPool() ? "최대 3회 · 총 6,000 골드" : "뽑은 상품은 직접 수령", 252,
					160, 0xFFFFD060);
			g.m_280488_(f_96547_, parts() ? "조준경 · 탄창 · 총구 · 기타 파츠" : data.get("poolName").getAsString() + " 목록에서 추첨", 252, 185, 0xFFBBBBBB);
			g.m_280488_(f_96547_, parts() ? "파츠는 이 자판기에서만 뽑습니다." : "후보 최대 12종 · 보스 단계 제한 없음", 252, 201, 0xFFBBBBBB);
			button(g, 240, 236, 204, pending ? "처리 중" : parts() ? amount(drawCost()) + " 골드로 파츠 뽑기" : data.has("freeDraw") && data.get("freeDraw").getAsBoolean() ? "입문 무료 뽑기" : amount(drawCost()) + " 골드로 뽑기", canBuy());
		}
		g.m_280488_(f_96547_, "닫아도 결과·횟수 보관", 240, 315, 0xFFBBBBBB);
		button(g, 390, 335, 54, "닫기", true);
		g.m_280488_(f_96547_, f_96547_.m_92834_(message, 428), 16, 358, 0xFFFFFF88);
		// The overlay is drawn at depth 500 inside the panel transform, so it covers the panel's
		// items.
		if (animating()) {
			g.m_280168_().m_85836_();
			g.m_280168_().m_252880_(0.0F, 0.0F, 500.0F);
			renderDraw(g, partialTick);
			g.m_280168_().m_85849_();
		}
		g.m_280168_().m_85849_();
		// Tooltips are hidden while the reel animates.
		if (!animating()) {
			if (hovered >= 0 && !items[hovered].m_41619_())
				g.m_280153_(f_96547_, items[hovered], mx, my);
			else if (hasReward() && !reward.m_41619_() && inside(lx, ly, 326, 68, 32, 32))
				g.m_280153_(f_96547_, reward, mx, my);
		}
	}

	private void renderDraw(GuiGraphics g, float partial) {
		int centerX = W / 2;
		int centerY = H / 2;
		g.m_280509_(0, 0, W, H, 0xF5100C18);
		g.m_280509_(centerX - 150, centerY - 95, centerX + 150, centerY + 95, 0xFF251B2F);
		g.m_280637_(centerX - 150, centerY - 95, 300, 190, 0xFFAC8248);
		g.m_280137_(f_96547_, parts() ? "어떤 파츠가 나올까요?" : "어떤 장비가 나올까요?", centerX, centerY - 76, 0xFFFFDE80);
		if (reel.length > 0) {
			// Seven slots 58 pixels apart scroll by the fractional part of the position. At 4.25,
			// base is 4 and the centre slot sits 14.5 pixels left of centre.
			double position = VendingDrawRules.reelPosition(drawTicks + partial);
			int base = (int) position;
			float scale = scale();
			float originX = (f_96543_ - W * scale) / 2.0F;
			float originY = (f_96544_ - H * scale) / 2.0F;
			// scissor works in screen coordinates, so map the reel window through the panel transform
			g.m_280588_((int) (originX + (centerX - 125) * scale), (int) (originY + (centerY - 38) * scale),
					(int) (originX + (centerX + 125) * scale), (int) (originY + (centerY + 23) * scale));
			for (int offset = -3; offset <= 3; offset++) {
				int x = centerX + (int) ((offset - (position - base)) * 58.0) - 16;
				int index = VendingDrawRules.reelIndex(base + offset, reel.length);
				// a negative index marks the slot that shows the won item
				ItemStack shown = index < 0 ? reward : reel[index];
				g.m_280168_().m_85836_();
				g.m_280168_().m_252880_(x, centerY - 27, 0.0F);
				g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
				g.m_280480_(shown, 0, 0);
				g.m_280168_().m_85849_();
			}
			// Clipping is turned off before the frame so the gold highlight box is drawn in full.
			g.m_280618_();
			g.m_280637_(centerX - 23, centerY - 35, 46, 50, 0xFFFFD360);
		}
		g.m_280137_(f_96547_, "Esc / Space · 연출 건너뛰기", centerX, centerY + 74, 0xFFB9ADCA);
	}

	@Override
	public boolean m_6375_(double mx, double my, int mouseButton) {
		// All clicks are swallowed during the animation, so nothing can be triggered behind the
		// overlay.
		if (animating())
			return true;
		if (mouseButton != 0)
			return super.m_6375_(mx, my, mouseButton);
		double lx = localX(mx);
		double ly = localY(my);
		if (inside(lx, ly, 390, 335, 54, 22)) {
			m_7379_();
			return true;
		}
		if (!parts())
			for (int pool = 1; pool <= 4; pool++) {
				int bx = 16 + (pool - 1) % 2 * 106;
				int by = 52 + (pool - 1) / 2 * 26;
				if (inside(lx, ly, bx, by, 102, 22)) {
					selectPool(pool);
					return true;
				}
			}
		// The whole 204-wide area consumes the click, including the 8-pixel gap between claim and
		// reroll, where nothing is sent.
		if (inside(lx, ly, 240, 236, 204, 22)) {
			if (hasReward()) {
				if (lx < 338 && canClaim())
					request("VM_CLAIM");
				else if (lx >= 346 && canReroll())
					request("VM_REROLL");
			} else if (canBuy())
				request("VM_BUY");
			return true;
		}
		if (parts() && inside(lx, ly, 16, 200, 50, 22)) {
			if (page > 0)
				page--;
			return true;
		}
		if (parts() && inside(lx, ly, 174, 200, 50, 22)) {
			if (page < pages() - 1)
				page++;
			return true;
		}
		return super.m_6375_(mx, my, mouseButton);
	}

	@Override
	public boolean m_6050_(double mx, double my, double amount) {
		if (animating())
			return true;
		if (parts()) {
			// Wheel up goes back a page and wheel down goes forward, clamped to valid pages.
			// Scrolling is consumed in every mode.
			if (amount != 0)
				page = Math.max(0, Math.min(pages() - 1, page + (amount > 0 ? -1 : 1)));
			return true;
		}
		return true;
	}

	/**
	 * The panel is 460×372 before scaling; 8 columns × 5 rows give 40 parts per page.
	 */
	private static final int W = 460, H = 372, COLS = 8, ROWS = 5, PAGE_SIZE = COLS * ROWS;
}
