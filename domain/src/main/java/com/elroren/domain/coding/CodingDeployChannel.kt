/*
 * Holds one deploy channel's connector id, label and two flags.
 */
package com.elroren.domain.coding

data class CodingDeployChannel(
    val connectorId: String,
    val label: String,
    val authorized: Boolean,
    val icpRecorded: Boolean,
    val authorizationUrl: String = "",
    val errorMessage: String = "",
)
