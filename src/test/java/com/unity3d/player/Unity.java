package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Unity's side of the bridge: calls a plugin's method as JNI does, private ones too, and reads what UnityPlayer received. */
public final class Unity {
    public static final String OBJECT = "PluginBridge";

    private Unity() {
    }

    public static void call(Object plugin, String method, Object... args) throws ReflectiveOperationException {
        for (Method m : plugin.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(plugin, args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The messages that reached OBJECT's listener, oldest first. */
    public static List<String> sentTo(String listener) {
        String prefix = OBJECT + "." + listener + " ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }
}
