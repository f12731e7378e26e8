/*
 * Models three launch outcomes: open a given space, ask for a workspace, or none.
 */
package com.elroren.feature.coding

sealed interface CodingSpaceLaunchDecision {
    data class Launch(val spaceId: String) : CodingSpaceLaunchDecision
    data object SelectWorkspace : CodingSpaceLaunchDecision
    data object Unavailable : CodingSpaceLaunchDecision
}
