/*
 * Releases the events service if one is set; a null one is skipped.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.service.PluginAppServices

internal suspend fun PluginAppServices.releaseEvents() {
    events?.release()
}
