/*
 * Local movement always counts. Received arm data stays fresh for 20 ticks and is kept for 60, and
 * never counts if stamped after renderTick.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

public final class EngineerArmClientClock{
private EngineerArmClientClock(){}
public static boolean movementFresh(boolean localMovement,long renderTick,long receivedTick){return localMovement||renderTick>=receivedTick&&renderTick-receivedTick<=20;}
public static boolean keepState(boolean localMovement,long renderTick,long receivedTick){return localMovement||renderTick>=receivedTick&&renderTick-receivedTick<=60;}}
