/*
 * A user edit recorded during dictation, replayed onto later recognition text.
 */
package com.elroren.voice.managers

internal data class UserOp(
    val type: Type,
    val value: String,
    val pos: Int,
) {
    enum class Type { insert, delete }
}
