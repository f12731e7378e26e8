/*
 * Declares the closed set of screens the email panel can show; contact and detail screens each
 * carry a claw id.
 */
package com.elroren.feature.email

internal sealed interface EmailPanelDestination {
    data object Home : EmailPanelDestination

    data class Contact(
        val address: String,
        val name: String,
        val clawId: String
    ) : EmailPanelDestination

    data class Detail(
        val emailId: String,
        val clawId: String
    ) : EmailPanelDestination

    data object Spam : EmailPanelDestination
}
