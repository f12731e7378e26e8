/*
 * Carries an image prompt and count, both required, with no defaults or range checks.
 */
package com.elroren.domain.coding

data class CodingChatImageRequest(
    val prompt: String,
    val count: Int,
)
