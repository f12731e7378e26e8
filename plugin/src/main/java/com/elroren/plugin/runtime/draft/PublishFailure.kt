/*
 * Internal value pairing a failure code with an optional detail.
 */
package com.elroren.plugin.runtime.draft

internal data class PublishFailure(
    val code: String,
    val detail: String?,
)
