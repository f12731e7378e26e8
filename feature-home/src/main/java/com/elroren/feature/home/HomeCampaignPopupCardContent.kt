/*
 * Provides the home popup campaign card as composable content. A full-width box, shifted
 * vertically by centerOffset and padded horizontally, centers one HomeDefaultCampaignCard. The
 * placement, callbacks and clock provider are passed to the card unchanged. offset moves where the
 * box is drawn but leaves its measured size unchanged, so the width limit still follows the padded
 * layout width.
 */
package com.elroren.feature.home

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.theme.CozeTokens

private class HomeCampaignPopupCardContent(
    private val centerOffset: Dp,
    private val placement: CampaignPlacement,
    private val material: CampaignMaterial,
    private val onAction: (CampaignAction) -> Unit,
    private val onClose: () -> Unit,
    private val nowMillisProvider: () -> Long,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // 좌우 패딩을 둔 영역 중앙에 카드를 두고, 카드 폭은 사용 가능한 폭과 최대 폭 중 작은 값으로 제한
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = centerOffset)
                .padding(horizontal = CozeTokens.Spacing.app(25)),
            contentAlignment = Alignment.Center,
        ) {
            HomeDefaultCampaignCard(
                placement = placement,
                material = material as CampaignMaterial.HomeDefault,
                width = maxWidth.coerceAtMost(CozeTokens.Spacing.app(310)),
                onAction = onAction,
                onClose = onClose,
                nowMillisProvider = nowMillisProvider,
            )
        }
    }
}
