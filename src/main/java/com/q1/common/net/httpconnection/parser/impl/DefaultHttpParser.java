/*
 * A single shared instance, reached through getInstance, parses every body with one Gson object
 * kept for the instance's whole lifetime.
 */
package com.q1.common.net.httpconnection.parser.impl;

import com.google.gson.Gson;
import com.q1.common.net.httpconnection.parser.IHttpParser;

import java.lang.reflect.Type;

/**
 * Gson parser; a String type gets the body as it is.
 */
public class DefaultHttpParser implements IHttpParser {

    private static final DefaultHttpParser sInstance = new DefaultHttpParser();

    private final Gson mGson = new Gson();

    private DefaultHttpParser() {
    }

    public static DefaultHttpParser getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T parse(String body, Type type) {
        // Types are compared by identity. String.class is one Class object, so a
        // ResponseCallback<String>, or a callback whose getType falls back to String, gets the raw
        // body without Gson.
        if (type == String.class) {
            return (T) body;
        }
        return mGson.fromJson(body, type);
    }
}
