/*
 * Stand-in for the Pangle plugin framework's PluginContentProvider (not served here): the base
 * ContentProvider of plugin providers. It adds nothing to android.content.ContentProvider.
 */
package com.bytedance.pangle.provider;

import android.content.ContentProvider;

public abstract class PluginContentProvider extends ContentProvider {
}
