/*
 * Renders the body of a sheet for editing server resource limits, keeping every edit in states
 * owned by the caller until it is confirmed. The shown config is the first non-null of the local
 * draft, the creation state's config, the page's config or a default. The instance and concurrency
 * fields show text drafts, and fall back to that config's numbers when a draft is null. Applying a
 * field parses the text, passes it through the page range's coerce, and stores both the normalized
 * text and an updated config draft. Confirm writes the final config into the creation state;
 * confirm and close both clear all drafts and close the sheet.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingDeployResourceRange
import com.elroren.ui.theme.CozeTokens

/**
 * The states are passed in, not created here, so drafts last as long as the caller keeps them and
 * are shared with any other reader of those states.
 */
internal class ResourceSheetContent(
    private val page: CodingDeployPage?,
    private val resourceDraft: MutableState<CodingDeployResourceConfig?>,
    private val creationState: MutableState<CodingDeployCreationState>,
    private val resourceInstanceDraft: MutableState<String?>,
    private val resourceConcurrencyDraft: MutableState<String?>,
    private val resourceSheetOpen: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        // A pending draft wins over the creation state, so an unconfirmed change stays on screen
        // after recomposition.
        val config = resourceDraft.value
            ?: creationState.value.resourceConfig
            ?: page?.deployConfig
            ?: DefaultDeployResourceConfig
        // With no page, a default-constructed range is used for both clamping and the section's
        // limits.
        val range = page?.deployConfigRange ?: CodingDeployResourceRange()
        // A null text draft means the field is untouched and shows the config's value; an empty
        // string is still a draft and is shown as empty.
        val instanceText = resourceInstanceDraft.value ?: config.maxInstance.toString()
        val concurrencyText = resourceConcurrencyDraft.value ?: config.maxConcurrency.toString()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 620.dp)
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // Closing discards all three drafts and leaves the creation state unchanged.
            DeploySheetTitle(
                title = "服务器资源配置",
                onClose = {
                    resourceSheetOpen.value = false
                    resourceDraft.value = null
                    resourceInstanceDraft.value = null
                    resourceConcurrencyDraft.value = null
                },
            )
            // A weight with fill = false lets the scrolling area shrink within the 620 dp cap, so
            // the title, note and button stay laid out around it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Text callbacks store raw input only; the apply callbacks normalize it and build
                // a config draft.
                DeployResourceConfigSection(
                    config = config,
                    resourceOptions = page?.resourceOptions.orEmpty(),
                    range = range,
                    instanceText = instanceText,
                    concurrencyText = concurrencyText,
                    onInstanceTextChange = { resourceInstanceDraft.value = it },
                    onConcurrencyTextChange = { resourceConcurrencyDraft.value = it },
                    onApplyInstance = {
                        range.coerceInstance(instanceText, config, resourceInstanceDraft, resourceDraft)
                    },
                    onApplyConcurrency = {
                        range.coerceConcurrency(concurrencyText, config, resourceConcurrencyDraft, resourceDraft)
                    },
                    onResourceChange = { resourceDraft.value = it },
                )
            }
            Text(
                text = "服务器配置修改后需要部署成功才会生效",
                modifier = Modifier.fillMaxWidth(),
                color = SettingsMutedText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.sm14,
            )
            // Confirm clamps both texts again, because typed text may never have been applied.
            // Text that does not parse, such as "abc", becomes the range minimum before coerce.
            DeployResourceConfirmButton(
                onClick = {
                    val instance = range.maxInstance.coerce(instanceText.toIntOrNull() ?: range.maxInstance.min)
                    val concurrency = range.maxConcurrency.coerce(concurrencyText.toIntOrNull() ?: range.maxConcurrency.min)
                    creationState.value = creationState.value.updateResource(config.copy(maxInstance = instance, maxConcurrency = concurrency))
                    resourceSheetOpen.value = false
                    resourceDraft.value = null
                    resourceInstanceDraft.value = null
                    resourceConcurrencyDraft.value = null
                },
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        }
    }

    companion object {
        /**
         * For example, empty text makes toIntOrNull return null, so maxInstance.min goes through
         * coerce. The result replaces the typed text, and every other field is kept from the given
         * config.
         */
        private fun CodingDeployResourceRange.coerceInstance(
            value: String,
            config: CodingDeployResourceConfig,
            textState: MutableState<String?>,
            configState: MutableState<CodingDeployResourceConfig?>,
        ) {
            val next = maxInstance.coerce(value.toIntOrNull() ?: maxInstance.min)
            textState.value = next.toString()
            configState.value = config.copy(maxInstance = next)
        }

        /**
         * Mirrors coerceInstance but changes only maxConcurrency. The passed config is the one
         * captured at composition, so its other fields come from that snapshot.
         */
        private fun CodingDeployResourceRange.coerceConcurrency(
            value: String,
            config: CodingDeployResourceConfig,
            textState: MutableState<String?>,
            configState: MutableState<CodingDeployResourceConfig?>,
        ) {
            val next = maxConcurrency.coerce(value.toIntOrNull() ?: maxConcurrency.min)
            textState.value = next.toString()
            configState.value = config.copy(maxConcurrency = next)
        }
    }
}
