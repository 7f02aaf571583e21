/*
 * Stand-in for the channel SDK's single-pay order (not served); only passed through.
 */
package com.u8.sdk;

public class U8Order {
}
