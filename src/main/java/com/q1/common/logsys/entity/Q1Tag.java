package com.q1.common.logsys.entity;

/**
 * The SDK module an event or log line belongs to.
 */
public enum Q1Tag {
    Q1_LOGIN,
    Q1_OTHER,
    Q1_SHARE
}
