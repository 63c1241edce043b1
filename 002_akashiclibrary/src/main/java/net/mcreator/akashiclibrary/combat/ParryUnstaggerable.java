package net.mcreator.akashiclibrary.combat;

/** An entity that a parry never staggers (its attacks are not absorbed afterwards either). */
public interface ParryUnstaggerable {
}
