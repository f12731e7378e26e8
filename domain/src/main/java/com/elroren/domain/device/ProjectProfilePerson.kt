/*
 * Immutable value holding a person's display name and avatar URL, compared by value.
 */
package com.elroren.domain.device

data class ProjectProfilePerson(
    val name: String,
    val avatarUrl: String
)
