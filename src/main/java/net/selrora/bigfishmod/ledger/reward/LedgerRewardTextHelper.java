/*
 * Builds the chat message for a list of reward stacks. Stacks are merged by the string from
 * m_41778_ in first-seen order. At most three merged entries are shown, each as the component from
 * m_41786_ followed by " x" and the merged count, joined with "、". The reward_more text is
 * appended when there are more than three, and everything is wrapped in the reward_obtained
 * translation.
 */
package net.selrora.bigfishmod.ledger.reward;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class LedgerRewardTextHelper {
    private LedgerRewardTextHelper() {
    }

    /**
     * Null or empty input gives reward_empty. A list whose stacks are all skipped passes this
     * check and produces reward_obtained around empty text.
     */
    public static Component buildRewardText(List<ItemStack> rewards) {
        if (rewards == null || rewards.isEmpty()) {
            return Component.m_237115_("message.bigfishmod.ledger.reward_empty");
        }

        Map<String, EntryData> merged = new LinkedHashMap<>();
        for (ItemStack stack : rewards) {
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            String key = stack.m_41778_();
            // The stored stack comes from m_41777_ on the first stack for a key, and later stacks
            // with that key only add their counts. For example, stacks of 3 and 5 sharing a key
            // show as " x8".
            merged.compute(key, (k, old) -> {
                if (old == null) {
                    return new EntryData(stack.m_41777_(), stack.m_41613_());
                }
                old.count += stack.m_41613_();
                return old;
            });
        }

        List<MutableComponent> parts = new ArrayList<>();
        int shown = 0;
        for (EntryData data : merged.values()) {
            MutableComponent part = Component.m_237113_("")
                    .m_7220_(data.stack.m_41786_())
                    .m_7220_(Component.m_237113_(" x" + data.count));
            parts.add(part);
            shown++;
            // Example: five stacks over four distinct keys show the first three keys, and the size
            // check below then adds the reward_more text for the fourth.
            if (shown >= 3) {
                break;
            }
        }

        MutableComponent joined = Component.m_237113_("");
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                joined.m_7220_(Component.m_237113_("、"));
            }
            joined.m_7220_(parts.get(i));
        }

        if (merged.size() > 3) {
            joined.m_7220_(Component.m_237115_("message.bigfishmod.ledger.reward_more"));
        }

        return Component.m_237110_("message.bigfishmod.ledger.reward_obtained", joined);
    }

    private static class EntryData {
        final ItemStack stack;
        int count;

        EntryData(ItemStack stack, int count) {
            this.stack = stack;
            this.count = count;
        }
    }
}
