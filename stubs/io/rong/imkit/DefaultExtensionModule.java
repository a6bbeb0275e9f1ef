/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.DefaultExtensionModule: the input-panel module the kit
 * registers itself (the app replaces it with its own).
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
