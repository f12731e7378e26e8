/*
 * Ties a connector id to its auth mode and a list of ExtensionCredentialField entries.
 */
package com.elroren.domain.extension

data class ExtensionConnectionRequirement(
    val connectorId: String,
    val authMode: ExtensionConnectionAuthMode,
    val fields: List<ExtensionCredentialField>
)
