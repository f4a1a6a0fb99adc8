// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionUtils (1.20.1).
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class PotionUtils {
    public static final String TAG_POTION = "Potion";
    public static final String TAG_CUSTOM_POTION_EFFECTS = "CustomPotionEffects";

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

    public static List<MobEffectInstance> getMobEffects(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>(getPotion(stack).getEffects());
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_(TAG_CUSTOM_POTION_EFFECTS, 9)) {
            ListTag list = tag.m_128437_(TAG_CUSTOM_POTION_EFFECTS, 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance e = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (e != null) out.add(e);
            }
        }
        return out;
    }

    public static Potion m_43579_(ItemStack stack) { return getPotion(stack); }
    public static Potion m_43577_(@Nullable CompoundTag tag) { return getPotion(tag); }
    public static ItemStack m_43549_(ItemStack stack, Potion potion) { return setPotion(stack, potion); }
    public static List<MobEffectInstance> m_43547_(ItemStack stack) { return getMobEffects(stack); }
}
