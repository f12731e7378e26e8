/*
 * Checks that a string is 1–64 uppercase letters, digits or underscores.
 */
package com.elroren.plugin.runtime.rpc

internal fun String.isSafeStableCode(): Boolean =
    length in 1..64 && all { it in 'A'..'Z' || it in '0'..'9' || it == '_' }
