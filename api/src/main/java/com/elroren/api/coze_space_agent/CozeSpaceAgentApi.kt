package com.elroren.api.coze_space_agent

// ==================== CozeSpaceAgentApi 接口 ====================

interface CozeSpaceAgentApi {
}
