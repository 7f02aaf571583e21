/*
 * Event values built with a fluent Builder: each setter stores its value under a fixed key in an
 * insertion-ordered map, and build passes that map to a new EventParams. Keys never set are absent
 * rather than null, so toMap yields only the given values, in the order they were first set.
 */
package com.q1.sdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one tracked event; only the values that were given are reported.
 */
public class EventParams {

    private final Map<String, Object> values;

    private EventParams(Builder builder) {
        this.values = builder.values;
    }

    public String getAction() {
        // Returns null when action was never set; only action() writes this key, so the cast
        // always gets a String or null.
        return (String) values.get("action");
    }

    public Map<String, Object> toMap() {
        // Returns a copy, so callers can change the result without touching these values.
        return new LinkedHashMap<>(values);
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            // Setting a key twice keeps its first position in the order but stores the last value.
            values.put(key, value);
            return this;
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder userId(String userId) {
            return put("userId", userId);
        }

        public Builder roleId(String roleId) {
            return put("roleId", roleId);
        }

        /**
         * Int values are boxed to Integer, so the map mixes String and Integer values.
         */
        public Builder serverId(int serverId) {
            return put("serverId", serverId);
        }

        public Builder roleName(String roleName) {
            return put("roleName", roleName);
        }

        public Builder roleLevel(int roleLevel) {
            return put("roleLevel", roleLevel);
        }

        public Builder serverName(String serverName) {
            return put("serverName", serverName);
        }

        public Builder amount(String amount) {
            return put("amount", amount);
        }

        public Builder orderNo(String orderNo) {
            return put("orderNo", orderNo);
        }

        public Builder payCurrencyType(String payCurrencyType) {
            return put("payCurrencyType", payCurrencyType);
        }

        public Builder extra(String extra) {
            return put("extra", extra);
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
