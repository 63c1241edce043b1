// Stand-in for Curios API in this project: a kind of curio slot and how many of it an entity has.
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();

    int getSize();
}
