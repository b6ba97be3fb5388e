/*
 * Stand-in for the IM kit's default extension module, registered until the app replaces it.
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
