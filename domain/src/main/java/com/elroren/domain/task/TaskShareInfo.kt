/*
 * Immutable share details: link, share id, secret, and whether sharing is public.
 */
package com.elroren.domain.task

data class TaskShareInfo(
    val url: String,
    val shareId: String,
    val secret: String,
    val isPublic: Boolean,
)
