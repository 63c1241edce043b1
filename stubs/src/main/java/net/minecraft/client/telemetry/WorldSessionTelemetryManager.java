// Stand-in for Minecraft 1.20.1 in this project: the telemetry of a world session; it sends nothing (net.minecraft.client.telemetry.WorldSessionTelemetryManager).
package net.minecraft.client.telemetry;

public class WorldSessionTelemetryManager {
}
