/*
 * Holds this module's endpoint list, which is declared empty.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamEndpoint

// ==================== 服务端点 ====================

object CozeSpaceAgentApiContract {
    val endpoints: List<BamEndpoint> = emptyList()
}
