package cn.pelderix.meetoftuhao.module.message.text;

import io.rong.imkit.IExtensionModule;

/**
 * 替换默认扩展面板的模块
 */
public class MessageExtensionModule implements IExtensionModule {
}
