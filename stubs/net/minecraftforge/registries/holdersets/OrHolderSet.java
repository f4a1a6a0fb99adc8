// Stand-in for Forge's net.minecraftforge.registries.holdersets.OrHolderSet (1.20.1): the union of holder sets ("forge:or").
package net.minecraftforge.registries.holdersets;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderSet;

public class OrHolderSet<T> implements HolderSet<T> {
    private final List<HolderSet<T>> values;

    public OrHolderSet(List<HolderSet<T>> values) {
        this.values = values;
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "forge:or");
        JsonArray a = new JsonArray();
        for (HolderSet<T> v : values) a.add(v.toJson());
        json.add("values", a);
        return json;
    }
}
