/*
 * Immutable value describing an image edit template; its cover URL may be null.
 */
package com.elroren.domain.image

data class ImageEditTemplate(
    val id: String,
    val name: String,
    val queryTemplate: String,
    val coverUrl: String?
)
