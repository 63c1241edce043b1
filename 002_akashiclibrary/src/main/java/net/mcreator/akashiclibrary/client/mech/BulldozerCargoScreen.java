/*
 * Client-side container screen for a bulldozer cargo store whose contents live on the server and
 * arrive one page at a time. The screen sends request payloads that carry a search query, a row
 * offset and matching item ids, then draws the page the menu holds as a 9×3 grid with a draggable
 * scrollbar. Search edits and scroll moves arm a tick countdown in delay, and when it expires the
 * query is resent under a new request number. ready() accepts only a page echoing that number.
 * Buttons forward numbered options to the server, and each draw refreshes their labels, enabled
 * state and tooltips from the current page.
 */
package net.mcreator.akashiclibrary.client.mech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.mcreator.akashiclibrary.mech.BulldozerCargo;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.mcreator.akashiclibrary.mech.CargoStorageRules;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.network.LibraryCargoPagePayload;
import net.mcreator.akashiclibrary.network.LibraryCargoRequestPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BulldozerCargoScreen
		extends AbstractContainerScreen<BulldozerCargoMenu> {
	/**
	 * Every slot background is the 18×18 region at (7,17) of this chest texture.
	 */
	private static final ResourceLocation CHEST = new ResourceLocation(
			"minecraft",
			"textures/gui/container/generic_54.png");
	private EditBox search;
	private Button size;
	private Button mode;
	private Button ground;
	private Button drill;
	private Button upgrade;
	private Button bulldozer;
	/**
	 * Incremented by each sendQuery; a page counts as current only when its request() equals this
	 * value.
	 */
	private int request;
	/**
	 * Ticks left before the query is resent; 0 means nothing is pending. Text edits set 6 and
	 * scroll moves set 1.
	 */
	private int delay;
	/**
	 * Index of the first entry asked for; moveTo multiplies a row by 9 and edits reset it to 0, so
	 * it stays a multiple of 9.
	 */
	private int requestedOffset;
	/**
	 * Set by a left press on the scrollbar track and cleared on any mouse release, so drag events
	 * keep scrolling in between.
	 */
	private boolean dragging;
	/**
	 * Registry ids of items whose id or display name contains lastQuery; every query request sends
	 * this list.
	 */
	private List<Integer> matches = List.of();
	/**
	 * Normalized query that matches was built from; re-sends for scrolling skip the registry scan
	 * while it is unchanged.
	 */
	private String lastQuery = "";

	public BulldozerCargoScreen(
			BulldozerCargoMenu menu,
			Inventory inventory,
			Component title) {
		super(menu, inventory, title);
		// 290×230 matches the outer background rectangle drawn in m_7286_.
		f_97726_ = 290;
		f_97727_ = 230;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		drill = m_142416_(Button.m_253074_(
						Component.m_237113_(
								"드릴 입고 ON"),
						button -> option(65))
				.m_252987_(f_97735_ + 103, f_97736_ + 3, 84, 16)
				.m_253136_());
		// Stays inactive until a page arrives and m_88315_ enables it.
		drill.f_93623_ = false;
		drill.m_257544_(Tooltip.m_257550_(Component.m_237113_(
				"일반 드릴 채굴물 · ON: 재료창고 / OFF: 인벤토리 · 가득 차면 남은 아이템은 바닥에 떨어집니다.")));
		// If this runs again on the same screen, the text already typed is carried into the new
		// box.
		String previous = search == null ? "" : search.m_94155_();
		search = m_142416_(new EditBox(
				f_96547_,
				f_97735_ + 8,
				f_97736_ + 20,
				178,
				16,
				Component.m_237113_(
						"아이템 검색")));
		search.m_94199_(80);
		search.m_257771_(Component.m_237113_(
				"검색: 이름 / @모드"));
		search.m_94144_(previous);
		// Any edit jumps back to the first row and restarts a 6-tick countdown, so a burst of
		// keystrokes produces one request after typing pauses.
		search.m_94151_(text -> {
			requestedOffset = 0;
			delay = 6;
		});
		m_142416_(Button.m_253074_(
						Component.m_237113_(
								"모두 넣기"),
						button -> option(60))
				.m_252987_(f_97735_ + 7, f_97736_ + 119, 82, 18)
				.m_253136_());
		m_142416_(Button.m_253074_(
						Component.m_237113_(
								EngineerDroneMode.ENABLED ? "장착 메뉴"
										: "변신 메뉴"),
						button -> option(61))
				.m_252987_(f_97735_ + 93, f_97736_ + 119, 94, 18)
				.m_253136_());
		size = m_142416_(Button.m_253074_(
						Component.m_237113_(
								"크기 3×3"),
						button -> option(62))
				.m_252987_(f_97735_ + 7, f_97736_ + 99, 58, 18)
				.m_253136_());
		mode = m_142416_(Button.m_253074_(
						Component.m_237113_(
								"매립 모드"),
						button -> option(63))
				.m_252987_(f_97735_ + 68, f_97736_ + 99, 58, 18)
				.m_253136_());
		ground = m_142416_(Button.m_253074_(
						Component.m_237113_(
								"높이 설정"),
						button -> option(64))
				.m_252987_(f_97735_ + 129, f_97736_ + 99, 58, 18)
				.m_253136_());
		ground.m_257544_(Tooltip.m_257550_(Component.m_237113_(
				"불도저의 기준 높이를 현재 발밑 높이로 설정")));
		size.m_257544_(Tooltip.m_257550_(Component.m_237113_(
				"기계새 작업 면적: 3×3 → 5×5 → 7×7")));
		mode.m_257544_(Tooltip.m_257550_(Component.m_237113_(
				"다리: 바닥 한 층 / 매립: 바닥 아래 8칸까지 채우기")));
		upgrade = m_142416_(Button.m_253074_(
						Component.m_237113_(
								"확장"),
						button -> {
							// Sends 70 plus the current upgrade level, so level 1 sends 71;
							// without a page nothing is sent.
							LibraryCargoPagePayload page = f_97732_
									.page();
							if (page != null) {
								option(70 + page.upgradeLevel());
							}
						})
				.m_252987_(f_97735_ + 8, f_97736_ + 148, 48, 18)
				.m_253136_());
		upgrade.f_93623_ = false;
		if (EngineerDroneMode.ENABLED) {
			bulldozer = m_142416_(Button.m_253074_(
							Component.m_237113_(
									"시공 OFF"),
							button -> option(66))
					.m_252987_(f_97735_ + 8, f_97736_ + 210, 48, 16)
					.m_253136_());
			bulldozer.m_257544_(Tooltip.m_257550_(Component.m_237113_(
					"기계새 불도저 ON/OFF · 창을 닫고 좌클릭 유지\n새가 장애물을 쪼고 선택한 재료를 운반해 시공합니다.\n채굴물은 재료창고로 · 매립 재료는 창고에서 소비")));
		}
		// The first request goes out at once rather than waiting for a tick.
		sendQuery();
	}

	/**
	 * Forwards the id as a button click on this menu's container id; nothing is sent when either
	 * client reference is null.
	 */
	private void option(int id) {
		if (f_96541_ != null
				&& f_96541_.f_91072_ != null) {
			f_96541_.f_91072_.m_105208_(
					f_97732_.f_38840_,
					id);
		}
	}

	private void sendQuery() {
		String q = search.m_94155_()
				.strip()
				.toLowerCase(Locale.ROOT);
		if (!q.equals(lastQuery)) {
			lastQuery = q;
			ArrayList<Integer> ids = new ArrayList<>();
			if (!q.isEmpty()) {
				for (Item item : BuiltInRegistries.f_257033_) {
					String id = BuiltInRegistries.f_257033_
							.m_7981_(item)
							.toString();
					if (id.contains(
							q.startsWith(
									"@")
									? q.substring(1)
									: q)
							|| new ItemStack(item)
							.m_41786_()
							.getString()
							.toLowerCase(
									Locale.ROOT)
							.contains(q)) {
						ids.add(
								Item.m_41393_(
										item));
						// Caps the match list at 65,536 ids, however many items match.
						if (ids.size() == 65536) {
							break;
						}
					}
				}
			}
			matches = List.copyOf(ids);
		}
		// The pre-increment gives this request a new number, so any page answering an earlier one
		// fails ready(). The view, entry and action fields stay at 0L, -1 and -1, unlike the click
		// request in m_6375_.
		LibraryNetwork.sendToServer(new LibraryCargoRequestPayload(
				f_97732_.f_38840_,
				++request,
				requestedOffset,
				q,
				matches,
				0L,
				-1,
				-1));
	}

	@Override
	protected void m_181908_() {
		super.m_181908_();
		search.m_94120_();
		// Resends on the tick the countdown reaches zero; a value of 0 never triggers.
		if (delay > 0 && --delay == 0) {
			sendQuery();
		}
	}

	/**
	 * False while a resend is pending or the held page answers an older request, which blocks
	 * hovering, cell clicks and page-based thumb placement.
	 */
	private boolean ready() {
		return delay == 0
				&& f_97732_.page() != null
				&& f_97732_.page().request() == request;
	}

	/**
	 * Maps a screen point to a grid index from 0 to 26, or -1 outside. For x = left+7+41 and y =
	 * top+39+21: cx = 2, cy = 1, index 11.
	 */
	private int bulkAt(double x, double y) {
		int cx = (int) Math
				.floor((x - f_97735_ - 7D) / 18D);
		int cy = (int) Math
				.floor((y - f_97736_ - 39D) / 18D);
		return cx >= 0 && cx < 9 && cy >= 0 && cy < 3
				? cy * 9 + cx
				: -1;
	}

	/**
	 * A single-item copy of a cell's stack plus the pixel where that cell's item is drawn.
	 */
	public record HoveredStack(
			ItemStack stack,
			int x,
			int y) {}

	public Optional<HoveredStack> hoveredStack(
			double x,
			double y) {
		// Returns empty while the page is stale, the scrollbar is being dragged or the search box
		// has focus.
		if (!ready() || dragging || search.m_93696_()) {
			return Optional.empty();
		}
		int index = bulkAt(x, y);
		LibraryCargoPagePayload page = f_97732_.page();
		if (index < 0 || index >= page.entries().size()) {
			return Optional.empty();
		}
		// Copies the stack before setting its count to 1, so the page entry keeps its real count.
		ItemStack stack = page.entries().get(index).stack().m_41777_();
		if (stack.m_41619_()) {
			return Optional.empty();
		}
		stack.m_41764_(1);
		return Optional.of(new HoveredStack(
				stack,
				f_97735_ + 8 + (index % 9) * 18,
				f_97736_ + 40 + (index / 9) * 18));
	}

	@Override
	public boolean m_6375_(
			double x,
			double y,
			int button) {
		// The 12×54 scrollbar track; a left press there starts a drag and jumps the thumb.
		if (button == 0
				&& x >= f_97735_ + 176
				&& x < f_97735_ + 188
				&& y >= f_97736_ + 39
				&& y < f_97736_ + 93) {
			dragging = true;
			scrollTo(y);
			return true;
		}
		int index = bulkAt(x, y);
		if (index >= 0
				&& (button == 0 || button == 1)) {
			// A click on a stale page is still consumed, but nothing is sent.
			if (ready()) {
				LibraryCargoPagePayload page = f_97732_.page();
				int id = index < page.entries().size()
						? page.entries().get(index).id()
						: -1;
				// Reuses the current request number without incrementing it. The action is 0 for
				// left, 1 for shift-left, 2 for right and 3 for shift-right. An empty cell sends
				// id -1.
				LibraryNetwork.sendToServer(new LibraryCargoRequestPayload(
						f_97732_.f_38840_,
						request,
						0,
						"",
						List.of(),
						page.view(),
						id,
						button == 1
								? m_96638_()
								? 3
								: 2
								: m_96638_()
								? 1
								: 0));
			}
			// Clearing focus sends later key presses to the screen instead of the box.
			search.m_93692_(false);
			return true;
		}
		return super.m_6375_(x, y, button);
	}

	/**
	 * Highest first row that still shows three full rows. For total 40: (40+8)/9 = 5 rows, minus 3
	 * is 2. Totals up to 27 give 0.
	 */
	private int maxRow() {
		return f_97732_.page() == null
				? 0
				: Math.max(
				0,
				(f_97732_.page().total()
						+ 8)
						/ 9
						- 3);
	}

	/**
	 * Clamps the row to 0..maxRow and converts it to an entry offset. A real change schedules a
	 * resend next tick, and the same offset sends nothing.
	 */
	private void moveTo(int row) {
		int offset = Math.max(
				0,
				Math.min(
						maxRow(),
						row))
				* 9;
		if (offset != requestedOffset) {
			requestedOffset = offset;
			delay = 1;
		}
	}

	/**
	 * Maps the 42 px between top+45 and top+87 onto rows 0..maxRow. With maxRow 4 and y = top+66:
	 * 21/42 = 0.5, times 4 is 2, giving offset 18.
	 */
	private void scrollTo(double y) {
		moveTo(
				(int) Math.round(
						Math.max(
								0D,
								Math.min(
										1D,
										(y
												- f_97736_
												- 45D)
												/ 42D))
								* maxRow()));
	}

	@Override
	public boolean m_6050_(
			double x,
			double y,
			double delta) {
		// Over the search and grid area, wheel up moves one row back and wheel down one row
		// forward; moveTo clamps both ends.
		if (x >= f_97735_
				&& x < f_97735_ + 194
				&& y >= f_97736_ + 20
				&& y < f_97736_ + 97) {
			moveTo(
					requestedOffset
							/ 9
							+ (delta > 0D ? -1 : 1));
			return true;
		}
		return super.m_6050_(
				x,
				y,
				delta);
	}

	@Override
	public boolean m_7979_(
			double x,
			double y,
			int button,
			double dx,
			double dy) {
		if (dragging) {
			scrollTo(y);
			return true;
		}
		return super.m_7979_(
				x,
				y,
				button,
				dx,
				dy);
	}

	@Override
	public boolean m_6348_(
			double x,
			double y,
			int button) {
		dragging = false;
		return super.m_6348_(
				x,
				y,
				button);
	}

	@Override
	public boolean m_7933_(
			int key,
			int scan,
			int modifiers) {
		// While the box has focus, every key except 256 goes to it and is consumed, so screen key
		// bindings do not fire.
		if (search.m_93696_()
				&& key != 256) {
			search.m_7933_(
					key,
					scan,
					modifiers);
			return true;
		}
		return super.m_7933_(
				key,
				scan,
				modifiers);
	}

	/**
	 * Truncates rather than rounds: 1,999 gives "1k" and 2,500,000 gives "2m". Long.MAX_VALUE
	 * reaches the last branch and gives "9e".
	 */
	private static String shortCount(long n) {
		if (n < 1_000L) {
			return Long.toString(n);
		}
		if (n < 1_000_000L) {
			return (n / 1_000L) + "k";
		}
		if (n < 1_000_000_000L) {
			return (n / 1_000_000L) + "m";
		}
		if (n < 1_000_000_000_000L) {
			return (n / 1_000_000_000L) + "b";
		}
		if (n < 1_000_000_000_000_000L) {
			return (n
					/ 1_000_000_000_000L)
					+ "t";
		}
		if (n
				< 1_000_000_000_000_000_000L) {
			return (n
					/ 1_000_000_000_000_000L)
					+ "q";
		}
		return (n
				/ 1_000_000_000_000_000_000L)
				+ "e";
	}

	@Override
	protected void m_7286_(
			GuiGraphics g,
			float partial,
			int x,
			int y) {
		int X = f_97735_;
		int T = f_97736_;
		// Four nested rectangles and two dark strips draw the panel's bevelled border.
		g.m_280509_(
				X,
				T,
				X + 290,
				T + 230,
				0xFF000000);
		g.m_280509_(
				X + 1,
				T + 1,
				X + 289,
				T + 229,
				0xFF555555);
		g.m_280509_(
				X + 2,
				T + 2,
				X + 288,
				T + 228,
				0xFFFFFFFF);
		g.m_280509_(
				X + 3,
				T + 3,
				X + 287,
				T + 227,
				0xFFC6C6C6);
		g.m_280509_(
				X + 3,
				T + 227,
				X + 288,
				T + 229,
				0xFF555555);
		g.m_280509_(
				X + 287,
				T + 3,
				X + 289,
				T + 228,
				0xFF555555);
		LibraryCargoPagePayload page = f_97732_.page();
		for (int i = 0; i < 27; i++) {
			int bx = X + 7 + (i % 9) * 18;
			int by = T + 39 + (i / 9) * 18;
			g.m_280218_(
					CHEST,
					bx,
					by,
					7,
					17,
					18,
					18);
			if (page != null
					&& i < page.entries().size()
					&& !page.entries().get(i).stack().m_41619_()) {
				LibraryCargoPagePayload.Entry entry = page.entries().get(i);
				g.m_280480_(
						entry.stack(),
						bx + 1,
						by + 1);
				// Entries with id 108 or above get a red top stripe; the tooltip marks them as
				// withdraw-only overflow.
				if (entry.id() >= 108) {
					g.m_280509_(
							bx,
							by,
							bx + 18,
							by + 1,
							0xFFD36D57);
				}
				// The selected entry is outlined with yellow strips along its top and bottom
				// edges.
				if (entry.id() == page.selected()) {
					g.m_280509_(
							bx,
							by,
							bx + 18,
							by + 1,
							0xFFFFD85B);
					g.m_280509_(
							bx,
							by + 17,
							bx + 18,
							by + 18,
							0xFFFFD85B);
				}
				// Counts above 1 are drawn at 0.65 scale, right-aligned from the cell's lower
				// right. The push to z 200 draws them over the item.
				if (entry.count()
						> 1L) {
					String text = shortCount(
							entry.count());
					g.m_280168_().m_85836_();
					g.m_280168_()
							.m_252880_(
									bx + 17,
									by + 12,
									200F);
					g.m_280168_()
							.m_85841_(
									0.65F,
									0.65F,
									1F);
					g.m_280056_(
							f_96547_,
							text,
							-f_96547_.m_92895_(
									text),
							0,
							0xFFFFFFFF,
							true);
					g.m_280168_().m_85849_();
				}
			}
			if (bulkAt(x, y) == i) {
				g.m_280509_(
						bx + 1,
						by + 1,
						bx + 17,
						by + 17,
						0x80FFFFFF);
			}
		}
		g.m_280509_(
				X + 176,
				T + 39,
				X + 188,
				T + 93,
				0xFF373737);
		// Uses the page offset when ready and requestedOffset otherwise, so the thumb follows a
		// drag before the page arrives. With maxRow 4 and offset 18: 42·18/9/4 = 21 px below
		// top+39.
		int sy = T
				+ 39
				+ (maxRow() == 0
				? 0
				: (int) (42D
				* (ready()
				? page
				.offset()
				: requestedOffset)
				/ 9D
				/ maxRow()));
		g.m_280509_(
				X + 177,
				sy,
				X + 187,
				sy + 12,
				0xFFEEEEEE);
		g.m_280509_(
				X + 178,
				sy + 1,
				X + 186,
				sy + 11,
				0xFFA0A0A0);
		g.m_280509_(
				X + 194,
				T + 20,
				X + 195,
				T + 136,
				0xFF888888);
		g.m_280614_(
				f_96547_,
				Component.m_237113_(
						"3×3 조합"),
				X + 201,
				T + 7,
				0xFF404040,
				false);
		// Backgrounds for the 3×3 crafting grid, plus a result cell below the arrow.
		for (int row = 0; row < 3; row++) {
			for (
					int col = 0;
					col < 3;
					col++) {
				g.m_280218_(
						CHEST,
						X + 204 + 18 * col,
						T + 39 + 18 * row,
						7,
						17,
						18,
						18);
			}
		}
		g.m_280218_(
				CHEST,
				X + 222,
				T + 115,
				7,
				17,
				18,
				18);
		g.m_280056_(
				f_96547_,
				"↓",
				X + 228,
				T + 100,
				0xFF555555,
				false);
		// Without an installed crafting item, the crafting area is dimmed and labelled.
		if (!f_97732_.installed()) {
			g.m_280509_(
					X + 201,
					T + 39,
					X + 280,
					T + 134,
					0xBBC6C6C6);
			g.m_280614_(
					f_96547_,
					Component.m_237113_(
							"휴대용 제작대"),
					X + 199,
					T + 60,
					0xFF404040,
					false);
			g.m_280614_(
					f_96547_,
					Component.m_237113_(
							"장착 필요"),
					X + 211,
					T + 74,
					0xFF404040,
					false);
		}
		// Draws a background under every active menu slot, wherever the menu placed it.
		for (Slot slot : f_97732_.f_38839_) {
			if (slot.m_6659_()) {
				g.m_280218_(
						CHEST,
						X + slot.f_40220_ - 1,
						T + slot.f_40221_ - 1,
						7,
						17,
						18,
						18);
			}
		}
	}

	@Override
	protected void m_280003_(
			GuiGraphics g,
			int x,
			int y) {
		g.m_280614_(
				f_96547_,
				f_96539_,
				8,
				7,
				0xFF404040,
				false);
		// The slot-usage text appears only once a page has arrived.
		if (f_97732_.page() != null) {
			LibraryCargoPagePayload page = f_97732_.page();
			g.m_280056_(
					f_96547_,
					"사용 칸",
					8,
					174,
					0xFF404040,
					false);
			g.m_280056_(
					f_96547_,
					page.usedSlots()
							+ "/"
							+ page.capacity(),
					8,
					185,
					0xFF404040,
					false);
			g.m_280056_(
					f_96547_,
					"4,096/칸",
					8,
					198,
					0xFF404040,
					false);
		}
		g.m_280614_(
				f_96547_,
				f_169604_,
				64,
				138,
				0xFF404040,
				false);
	}

	@Override
	public void m_88315_(
			GuiGraphics g,
			int x,
			int y,
			float partial) {
		// Widget state is rebuilt from the page on every draw rather than when a page arrives.
		LibraryCargoPagePayload page = f_97732_.page();
		if (page != null) {
			if (bulldozer != null) {
				bulldozer.f_93623_ = true;
				bulldozer.m_93666_(
						Component.m_237113_(
								page.active()
										? "시공 ON"
										: "시공 OFF"));
			}
			// Upgrading stops at level 3; at that point the button reads as maxed and the tooltip
			// skips cost lines.
			upgrade.f_93623_ = page.upgradeLevel() < 3;
			upgrade.m_93666_(
					Component.m_237113_(
							upgrade.f_93623_
									? "확장"
									: "최대"));
			StringBuilder info = new StringBuilder(
					page.capacity()
							+ "칸 · 칸당 4,096개");
			if (upgrade.f_93623_) {
				info.append("\n다음: ")
						.append(
								CargoStorageRules.capacity(
										page.upgradeLevel()
												+ 1))
						.append("칸");
				// Each cost shows the display name of the item looked up in the registry by its
				// cost id.
				for (CargoStorageRules.Cost cost : CargoStorageRules
						.cost(
								page.upgradeLevel())) {
					info.append("\n")
							.append(
									new ItemStack(
											BuiltInRegistries.f_257033_.m_7745_(
													new ResourceLocation(
															cost.item())))
											.m_41786_()
											.getString())
							.append(" ")
							.append(cost.count())
							.append("개");
				}
				info.append(
						"\n창고·인벤토리에서 재료 소모");
			}
			if (page.overflow() > 0) {
				info.append("\n이전 초과 보관분 ")
						.append(page.overflow())
						.append("묶음: 스크롤 아래에서 출고 가능");
			}
			upgrade.m_257544_(
					Tooltip.m_257550_(
							Component.m_237113_(
									info.toString())));
			drill.f_93623_ = true;
			drill.m_93666_(
					Component.m_237113_(page.drillToCargo() ? "드릴 입고 ON" : "드릴 입고 OFF"));
			size.m_93666_(
					Component.m_237113_(
							"크기 "
									+ page.size()
									+ "×"
									+ page.size()));
			mode.m_93666_(
					Component.m_237113_(
							page.bridge() ? "다리 모드" : "매립 모드"));
			// The height button works only while the page reports the bulldozer active.
			ground.f_93623_ = page.active();
			ground.m_257544_(
					Tooltip.m_257550_(
							Component.m_237113_(
									"현재 기준 Y: "
											+ page.floor()
											+ " · 클릭하면 현재 발밑으로 변경")));
		} else {
			// Without a page these three are disabled; the bulldozer button is not touched here.
			upgrade.f_93623_ = false;
			ground.f_93623_ = false;
			drill.f_93623_ = false;
		}
		m_280273_(g);
		super.m_88315_(
				g,
				x,
				y,
				partial);
		m_280072_(
				g,
				x,
				y);
		// Hint over the crafting-item slot area, shown only while nothing is installed.
		if (!f_97732_.installed()
				&& x >= f_97735_ + 262
				&& x < f_97735_ + 280
				&& y >= f_97736_ + 20
				&& y < f_97736_ + 38) {
			g.m_280557_(
					f_96547_,
					Component.m_237113_(
							"휴대용 제작대 장착 슬롯"),
					x,
					y);
		}
		// Unlike hoveredStack, this tooltip does not check ready(), so it also shows for a stale
		// page.
		int i = bulkAt(x, y);
		LibraryCargoPagePayload slotPage = f_97732_.page();
		if (i >= 0
				&& slotPage != null
				&& i < slotPage.entries().size()
				&& !slotPage.entries().get(i).stack().m_41619_()) {
			LibraryCargoPagePayload.Entry entry = slotPage.entries().get(i);
			ArrayList<Component> lines = new ArrayList<>();
			lines.add(
					entry.stack()
							.m_41786_());
			lines.add(
					Component.m_237113_(
							String.format(
									Locale.ROOT,
									"%,d개",
									entry.count())));
			lines.add(
					Component.m_237113_(
							entry.id() >= 108
									? "이전 초과 보관분 · 출고 전용"
									: "칸당 최대 4,096개"));
			lines.add(
					Component.m_237113_(
							"클릭: 꺼내기 · 우클릭: 반 묶음"));
			lines.add(
					Component.m_237113_(
							"Shift+클릭: 인벤토리로 이동"));
			// The Shift+right-click hint appears only for stacks BulldozerCargo.canFill accepts as
			// fill material.
			if (BulldozerCargo
					.canFill(entry.stack())) {
				lines.add(
						Component.m_237113_(
								"Shift+우클릭: 시공 재료 선택"));
			}
			g.m_280666_(
					f_96547_,
					lines,
					x,
					y);
		}
	}
}
