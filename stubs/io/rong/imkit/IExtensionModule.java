/*
 * Stand-in for the IM kit's input-panel extension module. The stand-in's input bar has no plugins.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
