/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionModule: a module of the conversation screen's
 * input panel, registered with RongExtensionManager.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
