// Stand-in for Minecraft's net.minecraft.data.DataProvider (1.20.1).
package net.minecraft.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public interface DataProvider {
    Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // Keeps object keys in the order given, unlike Minecraft, which sorts them before writing.
        byte[] data = (PRETTY.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            output.writeIfNeeded(path, data, Hashing.sha1().hashBytes(data));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
