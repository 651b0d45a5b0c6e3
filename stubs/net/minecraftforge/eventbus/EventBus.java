// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.EventBus): plain reflective event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object target, Method method, Class<?> type, SubscribeEvent info) { }

    private volatile List<Listener> listeners = List.of(); // kept in priority order
    private final Set<Object> registered = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return; // registering twice changes nothing
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        // For a Class this reads getDeclaredMethods, so non-public static handlers count and
        // inherited ones do not; Forge's EventBus reads getMethods for classes, taking public
        // static handlers, inherited ones included.
        for (Method m : statics ? cls.getDeclaredMethods() : cls.getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            m.setAccessible(true);
            found.add(new Listener(statics ? null : target, m, m.getParameterTypes()[0], info));
        }
        found.sort(Comparator.comparing(l -> l.method().getName()));
        synchronized (this) {
            List<Listener> all = new ArrayList<>(listeners);
            all.addAll(found);
            all.sort(Comparator.comparing(l -> l.info().priority())); // stable: registration order within a priority
            listeners = List.copyOf(all);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.info().receiveCanceled()) continue;
            try {
                l.method().invoke(l.target(), event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) throw r;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
