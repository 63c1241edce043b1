// Stand-in for Better Combat in this project: the client side and its settings.
package net.bettercombat.client;

public final class BetterCombatClient {
    public static final ClientConfig config = new ClientConfig();

    private BetterCombatClient() {
    }

    public static final class ClientConfig {
        /**
         * This stub reads the setting from a JVM system property rather than from Better Combat's
         * client config file.
         */
        public boolean isShowingArmsInFirstPerson = Boolean.parseBoolean(System.getProperty("standin.bettercombat.arms_in_first_person", "false"));
    }
}
