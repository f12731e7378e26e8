/*
 * Returns an error's trimmed message, or the fallback when the message is null or blank.
 */
package com.elroren.inputarea

fun Throwable.pluginMessage(fallback: String): String {
    return this.message?.trim()?.takeIf { it.isNotEmpty() } ?: fallback
}
