/*
 * Turns a response body into an object of the given reflective type.
 */
package com.q1.common.net.httpconnection.parser;

import java.lang.reflect.Type;

public interface IHttpParser {

    <T> T parse(String body, Type type);
}
