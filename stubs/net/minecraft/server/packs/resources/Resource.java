// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource (1.20.1).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    public interface IoSupplier { InputStream get() throws IOException; }

    private final String packId;
    private final IoSupplier streamSupplier;

    /**
     * Vanilla's Resource also holds its pack and metadata; this keeps a pack id and opener.
     */
    public Resource(String packId, IoSupplier streamSupplier) {
        this.packId = packId;
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException { return streamSupplier.get(); }
    public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8)); }
    public InputStream m_215507_() throws IOException { return open(); }
}
