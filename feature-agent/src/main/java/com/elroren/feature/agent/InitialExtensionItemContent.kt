/*
 * Builds the row for one extension option in a lazy list. It takes the selected and
 * benefit-checking flags from the shared state and turns card taps into intents.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class InitialExtensionItemContent(
    private val items: List<InitialExtensionOption>,
    private val state: NewAgentInitialExtensionState,
    private val onIntent: (NewAgentInitialExtensionIntent) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the list lookup throws.
        val option = items[index]
        val selectedKeys = state.selection.selectedKeys
        // Selection is matched by key, so options that share a key show as selected together.
        // Opening sends the whole option, while toggling sends only its key.
        InitialExtensionOptionCard(
            option = option,
            selected = option.key in selectedKeys,
            checkingBenefit = state.benefitCheckingKey == option.key,
            onOpen = {
                onIntent(
                    NewAgentInitialExtensionIntent.OpenDetail(
                        option
                    )
                )
            },
            onToggle = {
                onIntent(
                    NewAgentInitialExtensionIntent.Toggle(
                        option.key
                    )
                )
            }
        )
    }
}
