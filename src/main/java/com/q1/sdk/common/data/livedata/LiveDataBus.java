/*
 * Singleton map from string key to one MutableLiveData; the channel is created on first request
 * and kept, so every caller using a key shares it.
 */
package com.q1.sdk.common.data.livedata;

import com.q1.common.androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide event bus: one live channel per key.
 */
public class LiveDataBus {

    private static final LiveDataBus sInstance = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveDataBus get() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = mBus.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            mBus.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }
}
