/*
 * Registers a JEI plugin with three jobs. Once the runtime is up, it strips item stacks flagged by
 * LibraryBlockedArmor or EasyVillagersRestrictions from the ingredient list. It lets JEI find the
 * item under the mouse on the chef and bulldozer cargo screens. It also routes crafting-recipe
 * transfers into the bulldozer cargo menu. A transfer needs a portable crafting table installed in
 * the menu and a preview status of 0 before the menu is asked to perform it.
 */
package net.mcreator.akashiclibrary.integration.jei;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.client.chef.ChefScreen;
import net.mcreator.akashiclibrary.client.mech.BulldozerCargoScreen;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.integration.EasyVillagersRestrictions;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

/** JEI에서 제한된 아이템을 숨기고, 셰프·불도저 화물 화면의 아이템 클릭과 조합 레시피 이동을 연결한다. */
@JeiPlugin
public final class LibraryJeiPlugin implements IModPlugin {
    @Override public void onRuntimeAvailable(IJeiRuntime runtime) {
        IIngredientManager manager = runtime.getIngredientManager();
        // Filtering covers every stack JEI has indexed at this point, and matches from either
        // check are removed together in one call.
        List<ItemStack> blocked = manager.getAllIngredients(VanillaTypes.ITEM_STACK).stream()
                .filter(stack -> LibraryBlockedArmor.blocked(stack) || EasyVillagersRestrictions.blockedStack(stack))
                .toList();
        manager.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, blocked);
    }

    @Override public ResourceLocation getPluginUid() {
        // JEI identifies the plugin by this id, so it should stay stable and unique.
        return new ResourceLocation("akashic_library", "warehouse_crafting");
    }

    @Override public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // ChefScreen goes through a plain screen handler, so JEI learns its bounds only from the
        // properties built below.
        registration.addGuiScreenHandler(ChefScreen.class, new IScreenHandler<>() {
            // 셰프 화면의 현재 패널 좌표를 매번 제공한다.
            @Override public IGuiProperties apply(ChefScreen screen) {
                // The GUI rectangle reported here is the chef panel, not the whole screen. The
                // overall screen size comes from the screen's own f_96543_ and f_96544_ fields.
                return new IGuiProperties() {
                    @Override public Class<? extends Screen> getScreenClass() { return screen.getClass(); }
                    @Override public int getGuiLeft() { return screen.panelX(); }
                    @Override public int getGuiTop() { return screen.panelY(); }
                    @Override public int getGuiXSize() { return screen.panelWidth(); }
                    @Override public int getGuiYSize() { return screen.panelHeight(); }
                    @Override public int getScreenWidth() { return screen.f_96543_; }
                    @Override public int getScreenHeight() { return screen.f_96544_; }
                };
            }

            // 마우스 아래 아이템을 JEI가 클릭할 수 있는 재료로 넘긴다.
            @Override public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
                    IClickableIngredientFactory factory, ChefScreen screen, double mouseX, double mouseY) {
                // An empty result from hoveredStack gives JEI nothing. Otherwise the clickable
                // area is a 16 by 16 box at the item's x and y.
                return screen.hoveredStack(mouseX, mouseY)
                        .flatMap(item -> factory.createBuilder(item.stack()).buildWithArea(
                                item.x(), item.y(), 16, 16));
            }
        });
        // The cargo screen is a container screen, so only the hovered-item lookup is supplied,
        // with the same 16 by 16 area as the chef screen.
        registration.addGuiContainerHandler(BulldozerCargoScreen.class, new IGuiContainerHandler<>() {
            @Override public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
                    IClickableIngredientFactory factory, BulldozerCargoScreen screen,
                    double mouseX, double mouseY) {
                return screen.hoveredStack(mouseX, mouseY)
                        .flatMap(item -> factory.createBuilder(item.stack()).buildWithArea(
                                item.x(), item.y(), 16, 16));
            }
        });
    }

    @Override public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        IRecipeTransferHandlerHelper helper = registration.getTransferHelper();
        registration.addRecipeTransferHandler(new IRecipeTransferHandler<BulldozerCargoMenu, CraftingRecipe>() {
            @Override public Class<BulldozerCargoMenu> getContainerClass() { return BulldozerCargoMenu.class; }
            @Override public Optional<MenuType<BulldozerCargoMenu>> getMenuType() {
                // Binding the handler to the registered BULLDOZER_CARGO menu type limits the
                // transfer to that menu.
                return Optional.of(AkashicLibraryModMenus.BULLDOZER_CARGO.get());
            }
            @Override public RecipeType<CraftingRecipe> getRecipeType() { return RecipeTypes.CRAFTING; }
            @Override public IRecipeTransferError transferRecipe(BulldozerCargoMenu menu, CraftingRecipe recipe,
                    IRecipeSlotsView slots, Player player, boolean maximum, boolean execute) {
                // Without an installed table, every recipe is refused with a tooltip before any
                // preview is requested.
                if (!menu.installed())
                    return helper.createUserErrorWithTooltip(Component.m_237113_("재료창고에 휴대용 제작대를 장착하세요."));
                // The preview is keyed by recipe id. Status 0 lets the transfer proceed and a
                // negative status means warehouse materials are still being checked. Status 1
                // means materials are short across the warehouse and inventory, and any other
                // value asks for manual placement.
                int status = menu.previewRecipe(recipe.m_6423_());
                if (status != 0) {
                    return helper.createUserErrorWithTooltip(Component.m_237113_(status < 0
                            ? "창고 재료 확인 중…"
                            : status == 1 ? "재료창고와 인벤토리에 조합 재료가 부족합니다." : "이 조합은 재료를 직접 배치하세요."));
                }
                // The menu request is sent only when execute is true, so a call with execute false
                // just reports whether the transfer is possible. The maximum flag is passed
                // through unchanged.
                if (execute) menu.requestRecipe(recipe.m_6423_(), maximum);
                // A null result tells JEI there is no error.
                return null;
            }
        }, RecipeTypes.CRAFTING);
    }
}
