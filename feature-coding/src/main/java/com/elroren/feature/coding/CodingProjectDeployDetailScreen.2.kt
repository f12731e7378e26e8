package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployStage
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// One deploying step: connector lines on both sides of a status circle holding a check
// or a spinner, with the step label below.
@Composable
private fun DeployingStep(
    step: CodingDeployStage,
    showStartLine: Boolean,
    showEndLine: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A hidden line is painted transparent rather than left out, so both weighted
                // halves keep equal widths and the circle stays centred in every step.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(if (showStartLine) settingsPrimaryText else Color.Transparent),
                )
                // This gap matches the 14.dp circle, so each connector line stops at the circle's
                // edge instead of running beneath it.
                Spacer(modifier = Modifier.width(14.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(if (showEndLine) settingsPrimaryText else Color.Transparent),
                )
            }
            // Placed after the Row in the same Box, so the circle draws on top of the connector
            // lines.
            Surface(
                modifier = Modifier.size(14.dp),
                shape = CircleShape,
                color = if (step.status == CodingDeployStatus.Pending) {
                    settingsCardBackground
                } else {
                    settingsPrimaryText
                },
                border = if (step.status == CodingDeployStatus.Pending) {
                    BorderStroke(1.dp, settingsBorderColor)
                } else {
                    null
                },
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Only Succeeded and Running get an icon; Pending and any other status leave
                    // the circle empty.
                    when (step.status) {
                        CodingDeployStatus.Succeeded -> Icon(
                            CozeIcons.check,
                            null,
                            Modifier.size(10.dp),
                            settingsCardBackground,
                        )
                        CodingDeployStatus.Running -> RotatingLoaderIcon(
                            CozeIcons.loader,
                            settingsCardBackground,
                            3000,
                            Modifier.size(10.dp),
                        )
                        else -> {}
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = step.labelText(),
            color = if (step.status == CodingDeployStatus.Succeeded) {
                settingsPrimaryText
            } else {
                settingsMutedText
            },
            maxLines = 1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}
