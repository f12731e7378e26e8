/*
 * Pairs a clawId with an address; data-class equality compares both fields together.
 */
package com.elroren.feature.email

data class EmailContactIdentity(
    val clawId: String,
    val address: String,
)
