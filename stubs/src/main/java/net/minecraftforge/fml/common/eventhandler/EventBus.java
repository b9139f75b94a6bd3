// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> type;
        final Type typeArg;

        Listener(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.type = method.getParameterTypes()[0];
            Type generic = method.getGenericParameterTypes()[0];
            this.typeArg = generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
            method.setAccessible(true);
        }

        boolean accepts(Event event) {
            if (!type.isInstance(event)) return false;
            return !(typeArg instanceof Class) || typeArg == event.genericType();
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** A Class registers its static handlers, any other object its instance handlers. */
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            listeners.add(new Listener(isClass ? null : target, m));
        }
    }

    /** Calls every handler of the event's type in order; returns whether it was cancelled. */
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.accepts(event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
            // Listeners run in registration order with no priorities, and a cancel stops the rest,
            // whereas Forge keeps dispatching to handlers that receive cancelled events.
            if (event.isCanceled()) break;
        }
        return event.isCanceled();
    }
}
