// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (1.20.1): priorities, cancel, static/instance subscribers.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IGenericEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> eventType;
        final Type genericFilter;
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();
        final long order;

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter,
                 Consumer<Event> consumer, long order) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.consumer = consumer;
            this.order = order;
        }
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long counter;
    private boolean shutdown;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private synchronized void add(Listener l) {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.add(l);
        copy.sort(Comparator.<Listener>comparingInt(x -> x.priority.ordinal()).thenComparingLong(x -> x.order));
        listeners.clear();
        listeners.addAll(copy);
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but not one Event parameter");
                }
                Class<?> type = m.getParameterTypes()[0];
                Type filter = null;
                Type gp = m.getGenericParameterTypes()[0];
                if (IGenericEvent.class.isAssignableFrom(type) && gp instanceof ParameterizedType pt) {
                    Type arg = pt.getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType apt) arg = apt.getRawType();
                    if (arg instanceof Class<?>) filter = arg;
                }
                m.setAccessible(true);
                Object instance = isClass ? null : target;
                Consumer<Event> call = e -> {
                    try {
                        m.invoke(instance, e);
                    } catch (InvocationTargetException ex) {
                        Throwable t = ex.getCause();
                        if (t instanceof RuntimeException re) throw re;
                        if (t instanceof Error err) throw err;
                        throw new RuntimeException(t);
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                };
                add(new Listener(target, sub.priority(), sub.receiveCanceled(), type, filter, call, counter++));
                found++;
            }
        }
        if (found == 0 && !isClass) {
            throw new IllegalArgumentException(cls.getName() + " has no @SubscribeEvent methods, but register was called anyway.");
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addRaw(EventPriority p, boolean rc, Class<?> type, Type filter, Consumer<T> consumer) {
        add(new Listener(consumer, p, rc, type, filter, e -> consumer.accept((T) e), counter++));
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addRaw(EventPriority.NORMAL, false, null, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addRaw(priority, receiveCancelled, eventType, null, consumer);
    }

    @Override
    public boolean post(Event event) {
        if (shutdown) return false;
        for (Listener l : listeners) {
            if (l.eventType != null && !l.eventType.isInstance(event)) continue;
            if (l.genericFilter != null && !(event instanceof IGenericEvent<?> ge && l.genericFilter.equals(ge.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            event.setPhase(l.priority);
            if (l.eventType != null) {
                l.consumer.accept(event);
                continue;
            }
            // Plain Consumer listener: its event type is found by trying it (the lambda's cast fails for other types).
            Boolean ok = l.accepts.get(event.getClass());
            if (Boolean.FALSE.equals(ok)) continue;
            try {
                l.consumer.accept(event);
                if (ok == null) l.accepts.put(event.getClass(), true);
            } catch (ClassCastException ex) {
                // Forge reads a plain consumer's event type from its lambda before any post and
                // never calls it for other types. Here only a cast failing at the lambda or bus
                // frame marks this event class as rejected for the listener. A ClassCastException
                // thrown from inside the listener's own body is rethrown.
                if (ok == null && isLambdaCast(ex)) {
                    l.accepts.put(event.getClass(), false);
                } else {
                    throw ex;
                }
            }
        }
        return event.isCanceled();
    }

    private static boolean isLambdaCast(ClassCastException ex) {
        StackTraceElement[] st = ex.getStackTrace();
        if (st.length == 0) return true;
        String top = st[0].getClassName();
        return top.contains("$$Lambda") || top.equals(EventBus.class.getName()) || top.startsWith(EventBus.class.getName() + "$");
    }
}
