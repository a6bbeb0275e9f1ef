/*
 * Stand-in for the RePlugin host library's entry point (com.qihoo360.replugin), which no registry serves.
 * It loads no plugin code: installing a plugin file records it (its name is the file name without extension),
 * and the other calls answer from that record.
 */
package com.qihoo360.replugin;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.qihoo360.replugin.RePluginEventCallbacks.InstallResult;
import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    private static final Map<String, PluginInfo> installed = new ConcurrentHashMap<String, PluginInfo>();
    private static final Set<String> certSignatures = new HashSet<String>();
    private static f config = new f();

    static void setup(f hostConfig, d hostCallbacks) {
        config = hostConfig != null ? hostConfig : new f();
    }

    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }

    public static boolean isPluginInstalled(String name) {
        return installed.containsKey(name);
    }

    /** Records the plugin file at path; null when there is no such file. */
    public static PluginInfo install(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            if (config.eventCallbacks != null) {
                config.eventCallbacks.a(path, InstallResult.FILE_NOT_FOUND);
            }
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        PluginInfo info = new PluginInfo(name, file.getAbsolutePath(), file.length());
        installed.put(name, info);
        if (config.eventCallbacks != null) {
            config.eventCallbacks.a(info);
        }
        return info;
    }

    /** True when the plugin is installed (there is no plugin code to load ahead). */
    public static boolean preload(PluginInfo info) {
        return info != null && installed.containsKey(info.getName());
    }
}
