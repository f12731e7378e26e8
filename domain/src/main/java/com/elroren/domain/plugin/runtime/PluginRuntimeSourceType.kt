/*
 * Classifies a runtime's source as SELF_CREATED, STORE or UNKNOWN.
 */
package com.elroren.domain.plugin.runtime

enum class PluginRuntimeSourceType {
    SELF_CREATED,
    STORE,
    UNKNOWN,
}
