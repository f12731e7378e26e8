package com.elroren.api.coze_space_agent

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

// 由调用方提供端点执行函数
class CozeSpaceAgentApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceAgentApi {
}
