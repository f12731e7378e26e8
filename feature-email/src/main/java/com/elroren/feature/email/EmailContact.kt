/*
 * Holds one contact's display data; clawId defaults to an empty string when a caller omits it.
 */
package com.elroren.feature.email

data class EmailContact(
    val id: String,
    val clawId: String = "",
    val name: String,
    val address: String,
    val avatarUrl: String,
    val lastContact: String,
)
