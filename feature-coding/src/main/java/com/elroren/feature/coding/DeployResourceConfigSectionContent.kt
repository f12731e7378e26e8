/*
 * Builds the body of the deploy resource sheet: one radio row per cpu/memory option, then two
 * numeric inputs for instance count and per-instance concurrency. State is hoisted: the caller
 * owns the config and both text values, and every change goes back through callbacks rather than
 * being kept here. The number inputs sit in a private composable class that the section builds and
 * invokes at once as its last child, below the option rows.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.semantics.Role
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployResourceOption
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployResourceRange
import com.elroren.ui.theme.CozeTokens

/**
 * Constructor order pairs each text value with its change and commit callbacks, instances first,
 * so callers must pass arguments in that order.
 */
private class DeployResourceConfigSectionContent(val range: CodingDeployResourceRange, val instancesText: String, val onInstancesTextChange: (String) -> Unit, val onInstancesCommit: () -> Unit, val concurrencyText: String, val onConcurrencyTextChange: (String) -> Unit, val onConcurrencyCommit: () -> Unit) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start
        ) {
            // Each input gets its field's upper limit from the range, and typing and committing
            // are reported through separate callbacks.
            DeployResourceNumberInput(
                "实例数",
                range.maxInstance,
                instancesText,
                onInstancesTextChange,
                onInstancesCommit
            )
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

/** Resource sheet body: the cpu/memory options, then the instance and concurrency inputs. */
@Composable
internal fun DeployResourceConfigSection(
    config: CodingDeployResourceConfig,
    resourceOptions: List<CodingDeployResourceOption>,
    range: CodingDeployResourceRange,
    instanceText: String,
    concurrencyText: String,
    onInstanceTextChange: (String) -> Unit,
    onConcurrencyTextChange: (String) -> Unit,
    onApplyInstance: () -> Unit,
    onApplyConcurrency: () -> Unit,
    onResourceChange: (CodingDeployResourceConfig) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        resourceOptions.forEach { option ->
            val selected = option.cpu == config.cpu && option.memoryMb == config.memoryMb
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(role = Role.RadioButton) {
                        // Only cpu and memoryMb are replaced in a copy of the current config, so
                        // its other fields carry over into the new value.
                        onResourceChange(config.copy(cpu = option.cpu, memoryMb = option.memoryMb))
                    }
                    .padding(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                DeployRadioIndicator(selected = selected)
                // Weight 1f gives the text column the row width left after the indicator and
                // spacing.
                Column(modifier = Modifier.weight(1f)) {
                    // The label joins the cpu count and 核 with the memory text from
                    // formatDeployStorage.
                    Text(
                        text = "${option.cpu}核 ${formatDeployStorage(option.memoryMb)}",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                    )
                    // A blank description is skipped, so the row then holds a single line of text.
                    if (option.description.isNotBlank()) {
                        Text(text = option.description, color = SettingsMutedText, style = CozeTokens.Typography.xs12)
                    }
                }
            }
        }
        // The trailing call invokes the built content right away, placing both inputs after every
        // option row.
        DeployResourceConfigSectionContent(
            range,
            instanceText,
            onInstanceTextChange,
            onApplyInstance,
            concurrencyText,
            onConcurrencyTextChange,
            onApplyConcurrency,
        )()
    }
}
