// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (1.20.1).
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;
import java.util.Objects;
import java.util.function.Consumer;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    public static final ItemStack f_41583_ = EMPTY;
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;
    @Nullable private Component cachedName;
    @Nullable private String cachedNameJson;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    private ItemStack(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        this.item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        this.count = saved.m_128451_("Count");
        if (saved.m_128425_("tag", 10)) this.tag = saved.m_128469_("tag").m_6426_();
    }

    public static ItemStack of(CompoundTag saved) {
        try {
            return new ItemStack(saved);
        } catch (RuntimeException e) {
            return EMPTY;
        }
    }

    /**
     * Count is written as an int here, while Minecraft writes it as a byte, so the saved tag type
     * differs and counts above 127 do not wrap.
     */
    public CompoundTag save(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(getItem());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public boolean isEmpty() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.f_41852_ : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }

    public ItemStack split(int n) {
        int take = Math.min(n, getCount());
        ItemStack out = copyWithCount(take);
        shrink(take);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        c.cachedName = cachedName;
        c.cachedNameJson = cachedNameJson;
        return c;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().isIn(tag); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameTags(a, b);
    }

    public boolean hasTag() { return !isEmpty() && tag != null && !tag.m_128456_(); }
    @Nullable public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public CompoundTag getOrCreateTagElement(String key) {
        if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
        CompoundTag sub = new CompoundTag();
        addTagElement(key, sub);
        return sub;
    }

    @Nullable public CompoundTag getTagElement(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }
    public void addTagElement(String key, Tag value) { getOrCreateTag().m_128365_(key, value); }

    public void removeTagKey(String key) {
        if (tag == null) return;
        tag.m_128473_(key);
        if (tag.m_128456_()) tag = null;
    }

    /**
     * Only the translate and text keys are read, and JSON that fails to parse comes back as
     * literal text; Minecraft parses any component JSON and, on failure, drops Name and uses the
     * item's name.
     */
    public Component getHoverName() {
        CompoundTag display = getTagElement("display");
        if (display != null && display.m_128425_("Name", 8)) {
            String json = display.m_128461_("Name");
            if (cachedName != null && json.equals(cachedNameJson)) return cachedName;
            try {
                JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString());
                if (o.has("text")) return Component.m_237113_(o.get("text").getAsString());
            } catch (RuntimeException ignored) {
                return Component.m_237113_(json);
            }
        }
        return getItem().m_7626_(this);
    }

    /**
     * Only the plain string is stored as text, so style and translation keys are lost, unlike
     * Minecraft, which serializes the whole component.
     */
    public ItemStack setHoverName(@Nullable Component name) {
        if (name == null) {
            resetHoverName();
            return this;
        }
        JsonObject o = new JsonObject();
        o.addProperty("text", name.getString());
        cachedName = name;
        cachedNameJson = o.toString();
        getOrCreateTagElement("display").m_128359_("Name", cachedNameJson);
        return this;
    }

    public void resetHoverName() {
        CompoundTag display = getTagElement("display");
        if (display != null) {
            display.m_128473_("Name");
            if (display.m_128456_()) removeTagKey("display");
        }
        cachedName = null;
        cachedNameJson = null;
    }

    public String getDescriptionId() { return getItem().m_5671_(this); }
    public int getMaxStackSize() { return getItem().getMaxStackSize(this); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }
    public int getMaxDamage() { return getItem().getMaxDamage(this); }
    public boolean isDamageableItem() { return !isEmpty() && getItem().getMaxDamage(this) > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void setDamageValue(int damage) { getOrCreateTag().m_128405_("Damage", Math.max(0, damage)); }

    /**
     * The random and player arguments are ignored: Minecraft lets Unbreaking cancel some damage
     * and fires the durability trigger for server players.
     */
    public boolean hurt(int amount, Object random, @Nullable Object player) {
        if (!isDamageableItem() || amount <= 0) return false;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        return damage >= getMaxDamage();
    }

    /**
     * No item-broken statistic is awarded and Forge's per-item damageItem hook is skipped, unlike
     * Minecraft's class.
     */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        if (!isDamageableItem()) return;
        if (hurt(amount, null, entity)) {
            onBroken.accept(entity);
            shrink(1);
            setDamageValue(0);
        }
    }

    public ListTag getEnchantmentTags() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }

    public void enchant(Enchantment enchantment, int level) {
        CompoundTag t = getOrCreateTag();
        if (!t.m_128425_("Enchantments", 9)) t.m_128365_("Enchantments", new ListTag());
        ListTag list = t.m_128437_("Enchantments", 10);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
        t.m_128365_("Enchantments", list);
    }

    public boolean isEdible() { return getItem().isEdible(); }
    public int getUseDuration() { return getItem().m_8105_(this); }

    /**
     * Minecraft first returns PASS for players who may not build unless the stack may be placed on
     * that block, then awards the item-used statistic.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().m_6225_(context); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().m_5922_(this, level, entity); }

    @Override public String toString() { return getCount() + " " + getItem(); }

    public static ItemStack m_41712_(CompoundTag saved) { return of(saved); }
    public CompoundTag m_41739_(CompoundTag out) { return save(out); }
    public boolean m_41619_() { return isEmpty(); }
    public Item m_41720_() { return getItem(); }
    public int m_41613_() { return getCount(); }
    public void m_41764_(int count) { setCount(count); }
    public void m_41769_(int n) { grow(n); }
    public void m_41774_(int n) { shrink(n); }
    public ItemStack m_41620_(int n) { return split(n); }
    public ItemStack m_41777_() { return copy(); }
    public boolean m_150930_(Item other) { return is(other); }
    public boolean m_204117_(TagKey<Item> tag) { return is(tag); }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return isSameItem(a, b); }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return isSameItemSameTags(a, b); }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return matches(a, b); }
    public boolean m_41782_() { return hasTag(); }
    @Nullable public CompoundTag m_41783_() { return getTag(); }
    public CompoundTag m_41784_() { return getOrCreateTag(); }
    public void m_41751_(@Nullable CompoundTag tag) { setTag(tag); }
    @Nullable public CompoundTag m_41737_(String key) { return getTagElement(key); }
    public void m_41700_(String key, Tag value) { addTagElement(key, value); }
    public void m_41749_(String key) { removeTagKey(key); }
    public Component m_41786_() { return getHoverName(); }
    public ItemStack m_41714_(@Nullable Component name) { return setHoverName(name); }
    public String m_41778_() { return getDescriptionId(); }
    public int m_41741_() { return getMaxStackSize(); }
    public boolean m_41753_() { return isStackable(); }
    public int m_41776_() { return getMaxDamage(); }
    public boolean m_41768_() { return isDamaged(); }
    public int m_41773_() { return getDamageValue(); }
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { hurtAndBreak(amount, entity, onBroken); }
    public ListTag m_41785_() { return getEnchantmentTags(); }
    public void m_41663_(Enchantment enchantment, int level) { enchant(enchantment, level); }
    public boolean m_41614_() { return isEdible(); }
    public int m_41779_() { return getUseDuration(); }
}
