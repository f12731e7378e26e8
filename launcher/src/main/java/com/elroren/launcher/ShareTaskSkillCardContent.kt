/*
 * Renders the featured share skill card from a detail state. A purchase tap navigates through the
 * injected callback, and every other primary action is handled by the state. The request supplies
 * only the modifier.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.share.ShareTaskSkillRenderRequest
import com.elroren.feature.skill.FeaturedShareSkillCard
import com.elroren.feature.skill.FeaturedShareSkillPrimaryAction
import com.elroren.feature.skill.SkillDetailActionContent

internal class ShareTaskSkillCardContent(
    private val request: ShareTaskSkillRenderRequest,
    private val navigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(state: SkillDetailActionContent) {
        // The arguments are positional, so their order must match the card's parameter list.
        FeaturedShareSkillCard(
            state.detail,
            state.loading,
            state.error,
            cozeSkillIcons(),
            { _, _, _ -> },
            { item, action ->
                // Purchases open the skill detail screen; other actions go back to the state holder
                if (action == FeaturedShareSkillPrimaryAction.Purchase) {
                    // The route carries the item's product id, with a fixed purchase action and a
                    // fixed share position.
                    navigate(
                        cozeSkillDetailRoute(
                            CozeSkillDetailRouteArgs(
                                productId = item.productId,
                                action = "purchase",
                                fromPosition = "share"
                            )
                        )
                    )
                } else {
                    state.onPrimaryAction(action)
                }
            },
            request.modifier,
            state.actionInProgress
        )
    }
}
