package com.q1.sdk.common.repository;

import android.content.Context;

import com.q1.common.Q1ContextWrapper;

/**
 * The game's stored configuration.
 */
public class GameConfigRepository {

    private static final String PREFERENCES = "q1_game_config";
    private static final String KEY_DOUYIN_OPEN_ID = "douyin_open_id";

    /**
     * The open id an older Douyin account left, or "" when none.
     */
    public String getDouYinSdkOpenId() {
        return Q1ContextWrapper.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_DOUYIN_OPEN_ID, "");
    }
}
