package com.elroren.inputarea

/**
 * 描述 Coding Skills 打开事件携带的载荷，只包含当前输入区模型。
 */
data class CodingSkillsOpenPayload(
    val model: InputAreaModel,
)
