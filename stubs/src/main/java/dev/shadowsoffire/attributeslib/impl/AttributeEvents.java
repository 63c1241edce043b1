// Stand-in for Apothic Attributes (attributeslib) in this project: the holder of the mod's combat attribute handlers (none are called here).
package dev.shadowsoffire.attributeslib.impl;

/**
 * Empty in this stub, unlike Apothic Attributes, whose AttributeEvents holds the event handlers
 * for its combat attributes.
 */
public class AttributeEvents {
}
