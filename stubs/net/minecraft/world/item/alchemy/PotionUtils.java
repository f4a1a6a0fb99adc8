// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionUtils (1.20.1).
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;

public class PotionUtils {
    public static final String TAG_POTION = "Potion";

    public static Potion getPotion(ItemStack stack) { return getPotion(stack.m_41783_()); }

    public static Potion getPotion(@Nullable CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : Potion.byName(tag.m_128461_(TAG_POTION));
    }

    public static ItemStack setPotion(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion == Potions.f_43598_) stack.m_41749_(TAG_POTION);
        else stack.m_41784_().m_128359_(TAG_POTION, String.valueOf(id));
        return stack;
    }

    public static Potion m_43579_(ItemStack stack) { return getPotion(stack); }
    public static ItemStack m_43549_(ItemStack stack, Potion potion) { return setPotion(stack, potion); }
}
