/*
 * Immutable snapshot of the initial-extension picker, holding the loaded options, the selection,
 * per-catalog loading, loaded and error bookkeeping, the detail panel and any pending benefit
 * check. The catalog sets and the error map are keyed by scope and kind. The derived properties
 * read them through currentKey, so changing selectedScope or selectedKind switches which catalog's
 * status they report.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.extension.ExtensionScope

data class NewAgentInitialExtensionState(
    val options: List<InitialExtensionOption> = emptyList(),
    val selection: InitialExtensionSelection = InitialExtensionSelection(),
    val selectedScope: ExtensionScope = ExtensionScope.Market,
    val selectedKind: InitialExtensionKind = InitialExtensionKind.Plugin,
    val showTeamScope: Boolean = false,
    val loadingKeys: Set<InitialExtensionCatalogKey> = emptySet(),
    val loadedKeys: Set<InitialExtensionCatalogKey> = emptySet(),
    val errors: Map<InitialExtensionCatalogKey, String> = emptyMap(),
    val detailKey: String? = null,
    val detail: InitialExtensionDetail? = null,
    val detailLoading: Boolean = false,
    val detailError: String? = null,
    val benefitCheckingKey: String? = null,
) {
    val currentKey: InitialExtensionCatalogKey
        get() = InitialExtensionCatalogKey(selectedScope, selectedKind)

    val loading: Boolean
        get() = currentKey in loadingKeys

    val loaded: Boolean
        get() = currentKey in loadedKeys

    val error: String?
        get() = errors[currentKey]

    /**
     * Counts every selected key, including keys that match no loaded option.
     */
    val selectedCount: Int
        get() = selection.selectedKeys.size

    /**
     * Counts distinct requestId values rather than keys, so two selected options of this kind that
     * share one requestId count as 1, and a selected key with no matching option counts as 0.
     */
    fun selectedCount(kind: InitialExtensionKind): Int =
        options
            .asSequence()
            .filter { option -> option.kind == kind && option.key in selection.selectedKeys }
            .map { option -> option.requestId }
            .distinct()
            .count()

    val visibleOptions: List<InitialExtensionOption>
        get() = options.filter { option ->
            option.scope == selectedScope && option.kind == selectedKind
        }

    fun extensions(): AgentExtensions? = selection.toAgentExtensions(options)
}
