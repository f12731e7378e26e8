/*
 * Marks a requested byte range as the whole resource, an inclusive span, or unusable; span 0..9
 * covers ten bytes.
 */
package com.elroren.runtime.plugin

sealed interface PluginResourceByteRange {
    data object Full : PluginResourceByteRange
    data class Partial(val first: Long, val lastInclusive: Long) : PluginResourceByteRange
    data object Invalid : PluginResourceByteRange
}
