// Stand-in for Patchouli's vazkii.patchouli.api.PatchouliAPI: book stacks are "patchouli:guide_book" with a "patchouli:book" tag.
package vazkii.patchouli.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class PatchouliAPI {
    public static final String MOD_ID = "patchouli";
    public static final ResourceLocation GUIDE_BOOK_ID = ResourceLocation.fromNamespaceAndPath(MOD_ID, "guide_book");
    public static final String BOOK_TAG = "patchouli:book";
    private static final IPatchouliAPI INSTANCE = new Impl();

    private PatchouliAPI() { }

    public static IPatchouliAPI get() { return INSTANCE; }

    public interface IPatchouliAPI {
        ItemStack getBookStack(ResourceLocation book);
    }

    private static final class Impl implements IPatchouliAPI {
        private Item guideBook;

        private synchronized Item guideBook() {
            if (guideBook == null) {
                Item existing = ForgeRegistries.ITEMS.containsKey(GUIDE_BOOK_ID) ? ForgeRegistries.ITEMS.getValue(GUIDE_BOOK_ID) : null;
                // If the id is not registered, the stub makes and registers a book item that
                // stacks to one, while in Patchouli the mod registers its own book item.
                if (existing == null) {
                    existing = new Item(new Item.Properties().m_41487_(1));
                    ForgeRegistries.ITEMS.register(GUIDE_BOOK_ID, existing);
                }
                guideBook = existing;
            }
            return guideBook;
        }

        @Override
        public ItemStack getBookStack(ResourceLocation book) {
            ItemStack stack = new ItemStack(guideBook());
            stack.m_41784_().m_128359_(BOOK_TAG, book.toString());
            return stack;
        }
    }
}
