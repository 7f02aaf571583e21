/*
 * Puts shared process state back to a known start before each test: the application context, every
 * entry on the live-data bus, the plugin manager's channel and activity callbacks, the stored
 * user, and the channel platform's sign-in, paid and anti-addiction flags. field reads or writes
 * private fields by reflection. meta exposes the installed package's metadata so tests can change
 * settings. reports and logs drain the captured log, so each assertion sees only what was written
 * since the previous drain. Recorder turns every game callback into a comparable string.
 */
package com.q1.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.data.UserData;
import com.u8.sdk.platform.U8Platform;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test helper: a fresh process state, the app's settings, and a game callback that records. */
public class Sdk {

    public static Application app;

    public static void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Q1ContextWrapper.setContext(app);
        ((Map<?, ?>) field(LiveDataBus.get(), "mBus")).clear();
        // The (Object) cast makes null a single varargs element, so mChannel is set to null;
        // without it null would be the array itself and value.length would throw.
        field(PluginManager.sharedInstance(), "mChannel", (Object) null);
        ((List<?>) field(PluginManager.sharedInstance(), "mActivityCallbacks")).clear();
        UserData.getInstance().setUserInfo(null);
        U8Platform.getInstance().signIn(null, 0);
        U8Platform.getInstance().setPaid(false);
        U8Platform.getInstance().setSupport("queryAntiAddiction", true);
    }

    /**
     * The field is looked up only on the target's own class, so inherited fields are not found.
     * With no value this is a read; otherwise value[0] is written first, and the value after any
     * write is returned.
     */
    public static Object field(Object target, String name, Object... value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value.length > 0) field.set(target, value[0]);
        return field.get(target);
    }

    public static Bundle meta() {
        // This is the shadow's internal package info, so puts and removes on the returned bundle
        // change what the SDK reads afterwards.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** The reports written since the last call, as "TAG report action {json}". */
    public static List<String> reports() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only messages starting with "report " and prefixes the tag, so tag Q1_OTHER
            // with "report roleLogout {...}" becomes "Q1_OTHER report roleLogout {...}".
            if (item.msg.startsWith("report ")) out.add(item.tag + " " + item.msg);
        }
        // Clears the whole log, other tags included, so the next call starts empty.
        ShadowLog.clear();
        return out;
    }

    /** The messages logged under the tag since the last clear; clears the log. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        ShadowLog.clear();
        return out;
    }

    /** Records every result as a line: "init 1 msg", "login 0 userId", "auth status age", ... */
    public static class Recorder implements Q1Callback {
        public final List<String> events = new ArrayList<>();

        public void onInit(int code, String msg) { events.add("init " + code + " " + msg); }
        public void onLogin(LoginResult r) { events.add("login " + r.getResult() + (r.getUserInfo() == null ? "" : " " + r.getUserInfo().getUserId())); }
        public void onSwitchAccount() { events.add("switch"); }
        public void onResult(int code, String msg) { events.add("result " + code + " " + msg); }
        public void onAuth(AuthResult r) { events.add("auth " + r.getIdAuth() + " " + r.getAge()); }
        public void onPay(PaymentResult r) { events.add("pay " + r.getResult() + " " + r.getMessage()); }

        /**
         * Joins events with ", " and empties the list, so "" means nothing arrived since the last
         * take.
         */
        public String take() {
            String all = String.join(", ", events);
            events.clear();
            return all;
        }
    }
}
