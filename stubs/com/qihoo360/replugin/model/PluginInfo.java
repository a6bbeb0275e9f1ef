/*
 * Stand-in for the RePlugin host library's record of an installed plugin (com.qihoo360.replugin.model).
 */
package com.qihoo360.replugin.model;

/**
 * Holds only a name, path and length; RePlugin's PluginInfo also carries the plugin's package name
 * and version, among other details.
 */
public class PluginInfo {

    private final String name;
    private final String path;
    private final long length;

    public PluginInfo(String name, String path, long length) {
        this.name = name;
        this.path = path;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "PluginInfo{name=" + name + ", path=" + path + ", length=" + length + "}";
    }
}
