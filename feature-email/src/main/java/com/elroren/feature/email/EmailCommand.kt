/*
 * Defines the closed set of email requests: metadata, suffix, paged messages and contacts, and
 * address creation, each carrying only the ids and cursor it needs.
 */
package com.elroren.feature.email

sealed interface EmailCommand {
    /**
     * This is the only command whose clawId may be null; LoadSuffix carries no clawId at all.
     */
    data class LoadMetadata(
        val clawId: String?,
    ) : EmailCommand

    data object LoadSuffix : EmailCommand

    data class LoadMessages(
        val clawId: String,
        val source: EmailPageSource,
        val cursor: String?,
    ) : EmailCommand

    data class LoadContacts(
        val clawId: String,
        val cursor: String?,
    ) : EmailCommand

    data class CreateAddress(
        val clawId: String,
        val localPart: String,
    ) : EmailCommand
}
