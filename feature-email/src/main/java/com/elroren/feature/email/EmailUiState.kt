/*
 * Holds the email screen state: by default the Receive tab, an empty search and no address
 * creation.
 */
package com.elroren.feature.email

data class EmailUiState(
    val activeTab: EmailTab = EmailTab.Receive,
    val searchQuery: String = "",
    val home: EmailHomeState = EmailHomeState(),
    val creatingAddress: Boolean = false,
    val createAddressError: String? = null,
)
