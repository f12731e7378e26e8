/*
 * Lists the two roles a user can hold in a project.
 */
package com.elroren.domain.coding

enum class CodingProjectRole {
    Owner,
    Collaborator,
}
