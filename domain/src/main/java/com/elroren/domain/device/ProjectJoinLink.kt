/*
 * Immutable pair of a project's join URL and QR code URL, with no checks on either.
 */
package com.elroren.domain.device

data class ProjectJoinLink(
    val url: String,
    val qrCodeUrl: String,
)
