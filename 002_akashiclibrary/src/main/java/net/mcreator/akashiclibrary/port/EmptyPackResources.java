/*
 * Supplies a resource pack that holds nothing but an id and its pack metadata, for code that needs
 * a PackResources without files. Every lookup returns null or an empty result, listing reports no
 * resources, and close has nothing to release.
 */
package net.mcreator.akashiclibrary.port;

import java.io.InputStream;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * A pack with no files: only its id and its "pack" metadata. Subclasses serve their own resources
 * by overriding m_5698_, m_214146_ and m_8031_.
 */
public class EmptyPackResources implements PackResources {
	private final String id;
	private final PackMetadataSection metadata;

	public EmptyPackResources(String id, PackMetadataSection metadata) {
		this.id = id;
		this.metadata = metadata;
	}

	/**
	 * Null means the path is absent, and every path gives that same answer.
	 */
	public IoSupplier<InputStream> m_8017_(String... path) {
		return null;
	}

	public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id) {
		return null;
	}

	public void m_8031_(PackType type, String namespace, String prefix, PackResources.ResourceOutput output) {
	}

	public Set<String> m_5698_(PackType type) {
		return Set.of();
	}

	/**
	 * Only the "pack" section exists; any other section is absent.
	 */
	@SuppressWarnings("unchecked")
	public <T> T m_5550_(MetadataSectionSerializer<T> serializer) {
		// The cast assumes that the serializer reporting the pack section name is the one whose
		// type is PackMetadataSection.
		return "pack".equals(serializer.m_7991_()) ? (T) metadata : null;
	}

	public String m_5542_() {
		return id;
	}

	public void close() {
	}
}
