/*
 * One suspending call turns a proxy request into its response.
 */
package com.elroren.plugin.runtime.service

public interface PluginRequestProxyPort {
    public suspend fun execute(request: PluginRequestProxyRequest): PluginRequestProxyResponse
}
