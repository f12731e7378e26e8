/*
 * Turns host top-up effects into user-facing actions: an OpenExternal effect is opened through the
 * optional web container under a fixed entry id, and every path that cannot open the page ends in
 * the same error toast.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.WebContainerRouteBinding
import kotlinx.coroutines.flow.FlowCollector

internal class ExternalPageEffectCollector(
    private val webContainer: WebContainerRouteBinding?,
) : FlowCollector<EnterprisePointsTopUpHostEffect> {
    override suspend fun emit(value: EnterprisePointsTopUpHostEffect) {
        when (value) {
            is EnterprisePointsTopUpHostEffect.OpenExternal -> {
                // Copying the nullable property into a local lets the null check smart-cast it for
                // the openExternal call.
                val container = webContainer
                if (container == null) {
                    CozeToastManager.showError("暂时无法增购积分，请稍后重试")
                    return
                }
                val result = container.openExternal(
                    ExternalWebPageConfig(
                        WebEntryId("commerce.volcano_points_top_up"),
                        value.url,
                    ),
                )
                // Only a Failed result shows the toast; any other WebResult gets no feedback here.
                if (result is WebResult.Failed) {
                    CozeToastManager.showError("暂时无法增购积分，请稍后重试")
                }
            }
            EnterprisePointsTopUpHostEffect.Unavailable -> {
                CozeToastManager.showError("暂时无法增购积分，请稍后重试")
            }
        }
    }
}
