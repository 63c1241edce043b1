// Stand-in for Curios API in this project: one curio slot type of an entity, with its stacks.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();
}
