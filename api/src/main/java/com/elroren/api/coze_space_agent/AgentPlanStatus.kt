package com.elroren.api.coze_space_agent

import com.elroren.api.coze_space.LttPlanStatus

/**
 * The long-term plan status: AgentPlanMeta mirrors LttPlanMeta (status and terminate type), so
 * both packages read one enum.
 */
typealias AgentPlanStatus = LttPlanStatus
