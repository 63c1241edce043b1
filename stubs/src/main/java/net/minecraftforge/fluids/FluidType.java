// Stand-in for Forge 47 in this project: a fluid type (its physical properties); the project only names Forge's empty type.
package net.minecraftforge.fluids;

public class FluidType {
    private final String descriptionId;

    /**
     * Keeps only the description id, where Forge keeps every property.
     */
    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
    }

    public static final class Properties {
        private String descriptionId;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String id) {
            descriptionId = id;
            return this;
        }
    }
}
