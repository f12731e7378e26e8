/*
 * Carries the contents handed to PluginFileDownloadPort.download; an empty list is not rejected.
 */
package com.elroren.plugin.runtime.service

data class PluginFileDownloadRequest(val contents: List<PluginDownloadContent>)
