/*
 * Models the states of loading one deploy's detail: still loading, loaded with its record, blocked
 * for a collaborator with that access, or failed with a message.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord

/**
 * 部署详情读取状态。
 */
sealed interface CodingDeployDetailLoadState {
    data object Loading : CodingDeployDetailLoadState

    data class Loaded(val record: CodingDeployRecord) : CodingDeployDetailLoadState

    data class CollaboratorBlocked(val access: CodingDeployAccess.Collaborator) : CodingDeployDetailLoadState

    data class Failed(val message: String) : CodingDeployDetailLoadState
}
