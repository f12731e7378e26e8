/*
 * Models a stored organization choice as one of four cases: nothing stored, personal, an
 * organization id, or a legacy candidate id.
 */
package com.elroren.domain.enterprise

sealed interface PersistedOrganizationSelection {
    data object Missing : PersistedOrganizationSelection

    data object Personal : PersistedOrganizationSelection

    data class Organization(
        val organizationId: String,
    ) : PersistedOrganizationSelection {
        /**
         * A blank id throws IllegalArgumentException here, so every Organization carries a
         * non-blank id.
         */
        init {
            require(organizationId.isNotBlank()) { "Persisted organization id must not be blank" }
        }
    }

    data class LegacyOrganizationCandidate(
        val organizationId: String,
    ) : PersistedOrganizationSelection {
        /**
         * The same non-blank rule holds for legacy candidates.
         */
        init {
            require(organizationId.isNotBlank()) { "Legacy organization candidate id must not be blank" }
        }
    }
}
