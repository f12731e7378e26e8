/*
 * Four origin categories for a plugin runtime; UNKNOWN is a value of its own, not null.
 */
package com.elroren.domain.plugin.runtime

enum class PluginRuntimeOriginType {
    BUILTIN,
    FIRST_PARTY,
    THIRD_PARTY,
    UNKNOWN,
}
