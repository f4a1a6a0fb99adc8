// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (1.20.1): runs goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {}

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    private static boolean goalContainsAnyFlags(WrappedGoal g, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag f : g.m_7684_()) if (flags.contains(f)) return true;
        return false;
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal g) {
        for (Goal.Flag f : g.m_7684_()) {
            WrappedGoal cur = lockedFlags.get(f);
            if (cur != null && cur != g && !(cur.m_6767_() && cur.m_26002_() > g.m_26002_())) return false;
        }
        return true;
    }

    public void m_25373_() {
        for (WrappedGoal g : List.copyOf(availableGoals)) {
            if (g.m_7620_() && (goalContainsAnyFlags(g, disabledFlags) || !g.m_8045_())) g.m_8041_();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        // Tries goals in priority order, unlike Minecraft, which walks them in insertion order and
        // leaves priority to the flag-replacement check.
        List<WrappedGoal> sorted = availableGoals.stream().sorted((a, b) -> Integer.compare(a.m_26002_(), b.m_26002_())).collect(Collectors.toList());
        for (WrappedGoal g : sorted) {
            if (!g.m_7620_() && availableGoals.contains(g) && !goalContainsAnyFlags(g, disabledFlags) && goalCanBeReplacedForAllFlags(g) && g.m_8036_()) {
                for (Goal.Flag f : g.m_7684_()) {
                    WrappedGoal old = lockedFlags.get(f);
                    if (old != null && old != g) old.m_8041_();
                    lockedFlags.put(f, g);
                }
                g.m_8056_();
            }
        }
        for (WrappedGoal g : List.copyOf(availableGoals)) if (g.m_7620_()) g.m_8037_();
    }

    public Set<WrappedGoal> m_148105_() { return availableGoals; }

}
