/*
 * Stand-in for the channel SDK's product query row (not served); only passed through.
 */
package com.u8.sdk;

public class ProductQueryResult {
}
