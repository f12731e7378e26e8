/*
 * Groups the repositories, runtime, platform and reward-modal flag that the launch popup
 * coordinator reads, and builds that coordinator once when this object is created.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.CoroutineScope

internal class CozeLaunchPopupBindings(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val platform: CozeProductionPlatform,
    val rewardModalEnabled: () -> Boolean,
    ownerScope: CoroutineScope
) {
    /**
     * Runs during construction with this passed out. Every constructor property is already set,
     * but coordinator itself is not yet.
     */
    val coordinator = createLaunchPopupCoordinator(
        bindings = this,
        scope = ownerScope,
        transitionObserver = repositories.transitionObserver
    )
}
