// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.IEventBus): register handlers, post events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Returns true when the event ended up cancelled. */
    boolean post(Event event);
}
