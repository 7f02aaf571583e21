package com.q1.sdk.common.constants;

import com.q1.common.logsys.entity.Q1Tag;

/**
 * The SDK's business objects and the tag each reports under.
 */
public enum Q1Object {
    Q1ShareObject(Q1Tag.Q1_SHARE);

    private final Q1Tag mTag;

    Q1Object(Q1Tag tag) {
        mTag = tag;
    }

    public Q1Tag getTag() {
        return mTag;
    }
}
