// Stand-in for Forge 47 in this project: the event bus (priorities, cancelling, annotated and lambda listeners).
package net.minecraftforge.eventbus;

import java.lang.annotation.Annotation;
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
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final AtomicLong ORDER = new AtomicLong();
    private static final Map<Class<?>, Map<Class<?>, Boolean>> ANNOTATED = new ConcurrentHashMap<>();

    /** One listener; type is null for a lambda whose event type is learnt when it is first called. */
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Object owner;
        final Class<?> type;
        final Type generic;
        final Consumer<Event> call;
        final long order = ORDER.incrementAndGet();
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Object owner, Class<?> type, Type generic, Consumer<Event> call) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.owner = owner;
            this.type = type;
            this.generic = generic;
            this.call = call;
        }
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Listener[]> byEvent = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    /** Whether the class or one of its superclasses carries the annotation (as Forge's @Cancelable / @HasResult are inherited). */
    public static boolean annotated(Class<?> type, Class<? extends Annotation> annotation) {
        return ANNOTATED.computeIfAbsent(annotation, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, t -> {
            for (Class<?> c = t; c != null; c = c.getSuperclass()) {
                if (c.isAnnotationPresent(annotation)) return true;
            }
            return false;
        });
    }

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its listeners again here, so each one fires twice
        // per post; Forge ignores a target that is already registered.
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == statics && !m.isBridge()
                        && methods.stream().noneMatch(o -> o.getName().equals(m.getName()) && java.util.Arrays.equals(o.getParameterTypes(), m.getParameterTypes()))) {
                    methods.add(m);
                }
            }
            if (statics) break;
        }
        for (Method m : methods) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            }
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(params[0]) && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType p ? p.getRawType() : arg;
            }
            m.setAccessible(true);
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            Object instance = statics ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), target, params[0], generic, event -> invoke(m, instance, event)));
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
        byEvent.clear();
    }

    private void add(Listener listener) {
        listeners.add(listener);
        byEvent.clear();
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<?> consumer) {
        return (Consumer<Event>) consumer;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        // The event class is learnt per posted class on first call (see callUntyped), whereas
        // Forge resolves the lambda's event class when it is added and refuses one it cannot
        // resolve.
        add(new Listener(priority, receiveCanceled, consumer, null, null, cast(consumer)));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, consumer, eventType, null, cast(consumer)));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, Consumer<T> consumer) {
        // The listener's type is GenericEvent itself, so this stub calls it for every generic
        // event whose type argument matches; Forge goes by the consumer's own event class.
        add(new Listener(EventPriority.NORMAL, false, consumer, GenericEvent.class, genericClass, cast(consumer)));
    }

    private Listener[] listenersFor(Class<?> eventClass) {
        return byEvent.computeIfAbsent(eventClass, c -> listeners.stream()
                .filter(l -> l.type == null || l.type.isAssignableFrom(c))
                .sorted(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order))
                .toArray(Listener[]::new));
    }

    /** Posts the event to every listener; returns whether it ended up cancelled. */
    @Override
    public boolean post(Event event) {
        boolean cancelable = event.isCancelable();
        for (Listener l : listenersFor(event.getClass())) {
            if (cancelable && event.isCanceled() && !l.receiveCanceled) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
            if (l.type != null) {
                l.call.accept(event);
            } else {
                callUntyped(l, event);
            }
        }
        return cancelable && event.isCanceled();
    }

    /**
     * A lambda or method reference added without its event class: it is handed the event, and a
     * ClassCastException raised by its own bridge (the frame right below this method, lambda proxy
     * frames being hidden) means the event is not of its type. The answer is kept per event class.
     */
    private static void callUntyped(Listener l, Event event) {
        Class<?> c = event.getClass();
        Boolean known = l.accepts.get(c);
        if (known == Boolean.FALSE) return;
        if (known == null) {
            try {
                l.call.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                boolean bridge = trace.length == 0 || trace[0].getClassName().contains("$$Lambda")
                        || (trace[0].getClassName().equals(EventBus.class.getName()) && trace[0].getMethodName().equals("callUntyped"));
                if (!bridge) throw e;
                l.accepts.put(c, Boolean.FALSE);
                return;
            }
            l.accepts.put(c, Boolean.TRUE);
            return;
        }
        l.call.accept(event);
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
