/*
 * Bundles the repositories, runtime dependency, purchase channel, enterprise flag and navigation
 * callbacks into one value that skill route rendering receives.
 */
package com.elroren.launcher

import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.runtime.CozeRuntimeDepend

internal data class CozeProductionSkillRouteRenderContext(
    internal val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val purchaseChannel: SkillPurchaseChannel,
    val isEnterpriseAccount: Boolean,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
)
