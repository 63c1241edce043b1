/*
 * Holds the callback interface through which menu state changes, whether made locally or received
 * from the server, reach the screen showing them.
 */
package net.mcreator.akashiclibrary.init;

/**
 * Client side of the menu state sync of AkashicLibraryModMenus.
 */
public class AkashicLibraryModScreens {
	/**
	 * Implemented by screens that show a menu's state map; called when an entry of that map
	 * changes, locally or from the server.
	 */
	public interface ScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}
}
