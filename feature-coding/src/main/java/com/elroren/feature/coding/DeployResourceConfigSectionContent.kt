package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployResourceRange
import com.elroren.ui.theme.CozeTokens

/**
 * Field text stays a raw String owned by the caller; edits go through the change callbacks, while
 * the commit callbacks fire separately from typing.
 */
private class DeployResourceConfigSectionContent(val range: CodingDeployResourceRange, val instancesText: String, val onInstancesTextChange: (String) -> Unit, val onInstancesCommit: () -> Unit, val concurrencyText: String, val onConcurrencyTextChange: (String) -> Unit, val onConcurrencyCommit: () -> Unit) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start
        ) {
            // Instance count input, paired with `range.maxInstance`.
            DeployResourceNumberInput(
                "实例数",
                range.maxInstance,
                instancesText,
                onInstancesTextChange,
                onInstancesCommit
            )
            // Per-instance concurrency input, paired with `range.maxConcurrency`.
            DeployResourceNumberInput(
                "单实例并发",
                range.maxConcurrency,
                concurrencyText,
                onConcurrencyTextChange,
                onConcurrencyCommit
            )
        }
    }
}
