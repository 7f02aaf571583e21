package com.q1.sdk.common.ui.manager;

import android.app.Dialog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the SDK's windows, one per id, and dismisses them by id.
 */
public class UIManager {

    private static final UIManager sInstance = new UIManager();

    private final Map<CommonUIWindow, Dialog> mWindows = new EnumMap<>(CommonUIWindow.class);

    public static UIManager getInstance() {
        return sInstance;
    }

    /**
     * Shows the dialog under the id, replacing a window already shown there.
     */
    public void show(CommonUIWindow window, Dialog dialog) {
        release(window);
        mWindows.put(window, dialog);
        dialog.show();
    }

    /**
     * The window shown under the id, or null.
     */
    public Dialog getWindow(CommonUIWindow window) {
        return mWindows.get(window);
    }

    public void release(CommonUIWindow window) {
        Dialog dialog = mWindows.remove(window);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
