/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (the chat service no registry serves):
 * the base type of every message body the app sends, stores and shows.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
