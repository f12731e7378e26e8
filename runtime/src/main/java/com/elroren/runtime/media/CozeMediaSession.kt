/*
 * Handle returned by play; its id feeds the other service calls, and duration defaults to null.
 */
package com.elroren.runtime.media

data class CozeMediaSession(
    val id: String,
    val durationMillis: Long? = null,
)
