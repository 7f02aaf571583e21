/*
 * Lazily creates one instance per class and caches it in a static map, so every later request for
 * that class returns the same object for the life of the process.
 */
package com.q1.sdk.common.data.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one cached instance per use case or repository class.
 */
public class CacheFactory {

    private static final Map<Class<?>, Object> sCache = new HashMap<>();

    public static <T> T obtainUseCase(Class<T> clazz) {
        return obtain(clazz);
    }

    public static <T> T obtainRepository(Class<T> clazz) {
        return obtain(clazz);
    }

    /**
     * The lock ensures that two threads asking at once cannot each create an instance.
     */
    private static synchronized <T> T obtain(Class<T> clazz) {
        Object instance = sCache.get(clazz);
        if (instance == null) {
            try {
                // This needs an accessible no-arg constructor; on failure nothing is cached, so a
                // later call tries again.
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can't create " + clazz.getName(), e);
            }
            sCache.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
