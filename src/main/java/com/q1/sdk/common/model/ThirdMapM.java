/*
 * Empty model satisfying ThirdMapC.M, which has no methods to implement.
 */
package com.q1.sdk.common.model;

import com.q1.sdk.common.interf.ThirdMapC;

public class ThirdMapM implements ThirdMapC.M {
}
