/*
 * Represents a deployment QR code, each holding content and a display label.
 */
package com.elroren.domain.deployment

/**
 * Sealed, so an exhaustive when needs only the Generated and RemoteImage branches.
 */
sealed interface DeploymentQrCode {
    val content: String
    val label: String

    data class Generated(
        override val content: String,
        override val label: String,
    ) : DeploymentQrCode

    data class RemoteImage(
        override val content: String,
        override val label: String,
    ) : DeploymentQrCode
}
