/*
 * Empty model satisfying ThirdShareC.M, which has no methods to implement.
 */
package com.q1.sdk.common.model;

import com.q1.sdk.common.interf.ThirdShareC;

public class ThirdShareM implements ThirdShareC.M {
}
