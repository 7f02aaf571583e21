package com.q1.common.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a parsed response. Subclass it with a concrete T (an anonymous class is enough) so
 * the body can be parsed into that type.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String message);

    /**
     * The T this callback was declared with, read from the subclass's generic superclass.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
