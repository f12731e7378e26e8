/*
 * Pairs the warning text prefix with whether an upgrade action is shown.
 */
package com.elroren.feature.listening

data class ListeningCommerceWarningPresentation(
    val prefix: String,
    val showUpgrade: Boolean,
)
