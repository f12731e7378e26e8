/*
 * Bundles the repositories, runtime, purchase channel, enterprise flag, replay list scroll state
 * and navigation callbacks that the share route renderer passes on to its route composables.
 */
package com.elroren.launcher

import androidx.compose.foundation.lazy.LazyListState
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.runtime.CozeRuntimeDepend

internal data class CozeProductionShareRouteRenderContext(
    internal val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val skillPurchaseChannel: SkillPurchaseChannel,
    val isEnterpriseAccount: Boolean,
    val replayListState: LazyListState,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
)
