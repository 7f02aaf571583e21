package com.q1.sdk.common.ui.base;

import com.q1.common.logsys.entity.Q1Tag;

/**
 * Base of the SDK's presenters: each builds its model once and reports under its tag.
 */
public abstract class BasePresenter {

    protected final Object mModel = initModel();

    public abstract Object initModel();

    public Q1Tag getTag() {
        return Q1Tag.Q1_OTHER;
    }
}
