// Stand-in for Mojang's authlib in this project: Property (a named profile value).
package com.mojang.authlib.properties;

/**
 * Unlike authlib's Property, holds no signature.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property p && p.name.equals(name) && p.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + value.hashCode();
    }
}
