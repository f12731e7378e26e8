/*
 * Names the two request methods for plugin resources, GET and HEAD.
 */
package com.elroren.runtime.plugin

enum class PluginResourceMethod {
    GET,
    HEAD,
}
