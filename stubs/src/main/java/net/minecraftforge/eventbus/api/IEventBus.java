// Stand-in for Forge's IEventBus: hands each posted event to the listeners whose event type it fits.
package net.minecraftforge.eventbus.api;

import net.jodah.typetools.TypeResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    void register(Object target);

    void post(Object event);

    static IEventBus create() {
        List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();
        return new IEventBus() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void addListener(Consumer<T> listener) {
                add(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), event -> listener.accept((T) event));
            }

            @Override
            public void register(Object target) {
                // A Class passed here gets none of its static listeners, because getMethods runs
                // on java.lang.Class itself. Forge subscribes that class's static @SubscribeEvent
                // methods.
                for (Method method : target.getClass().getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        add(method.getParameterTypes()[0], event -> {
                            try {
                                method.invoke(target, event);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                    }
                }
            }

            private void add(Class<?> type, Consumer<Object> listener) {
                listeners.add(event -> {
                    if (type.isInstance(event)) {
                        listener.accept(event);
                    }
                });
            }

            @Override
            public void post(Object event) {
                listeners.forEach(listener -> listener.accept(event));
            }
        };
    }
}
