// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.GoalSelector): runs goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry { // a goal with its priority and running state
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {                // addGoal
        goals.add(new Entry(priority, goal));
        // Kept sorted by priority; Minecraft keeps insertion order, so goals starting in the same
        // tick can start in a different order.
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public List<Goal> goals() { return goals.stream().map(e -> e.goal).toList(); }                  // host

    public void m_25373_() {                                       // tick
        for (Entry e : new ArrayList<>(goals)) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running || !replaceable(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.flags()) {
                Entry old = locked.get(f);
                if (old != null && old.running) stop(old);
                locked.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : new ArrayList<>(goals)) if (e.running) e.goal.m_8037_();
    }

    // a goal may start when each of its flags is free or held by a goal of a lower priority (higher number)
    private boolean replaceable(Entry e) {
        for (Goal.Flag f : e.goal.flags()) {
            Entry old = locked.get(f);
            if (old != null && old.running && old.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
        locked.values().removeIf(x -> x == e);
    }
}
