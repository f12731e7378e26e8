/*
 * Deploy access takes one of two forms: the owner, or a collaborator who names an owner.
 */
package com.elroren.domain.coding

sealed interface CodingDeployAccess {
    data object Owner : CodingDeployAccess
    data class Collaborator(val ownerName: String) : CodingDeployAccess
}
