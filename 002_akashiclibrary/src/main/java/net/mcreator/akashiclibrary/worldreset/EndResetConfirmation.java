/*
 * Accepts a confirmation only from the issuing actor, with the matching token, within two minutes.
 */
package net.mcreator.akashiclibrary.worldreset;

public record EndResetConfirmation(String actor, String token, long issuedAt) {
	public static final long TTL_MILLIS = 120_000L;
	public boolean accepts(String who, String value, long now) { return actor.equals(who) && token.equals(value) && now >= issuedAt && now - issuedAt < TTL_MILLIS; }
}
