package com.tz.nsb.im;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 应用自己的融云扩展模块，替换默认模块注册（输入区插件沿用默认模块）
 */
public class NsbExtensionModule extends DefaultExtensionModule {
}
