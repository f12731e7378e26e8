/*
 * Supplies string tags for the extension store's UI elements. Fixed constants cover parts that
 * appear once, and functions append a scope, capability, id or index to a prefix so that repeated
 * elements each get their own tag. Every tag starts with "extension-store-".
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope
import java.util.Locale

internal object ExtensionStoreTestTags {
    const val Root = "extension-store-root"
    const val List = "extension-store-list"
    const val Empty = "extension-store-empty"
    const val Loading = "extension-store-loading"
    const val Error = "extension-store-error"
    const val SearchButton = "extension-store-search-button"
    const val SearchField = "extension-store-search-field"
    const val SearchInitialIcon = "extension-store-search-initial-icon"
    const val SearchInitialGlyph = "extension-store-search-initial-glyph"
    const val SearchScopeSelector = "extension-store-search-scope-selector"
    const val SearchPositionedContent = "extension-store-search-positioned-content"
    const val ScopeRow = "extension-store-scope-row"
    const val CapabilityRow = "extension-store-capability-row"
    const val AgentUse = "extension-store-agent-use"
    const val AgentManager = "extension-store-agent-manager"
    const val Detail = "extension-store-detail"
    const val DetailLoading = "extension-store-detail-loading"
    const val MoreSheet = "extension-store-more-sheet"
    const val RemovalSheet = "extension-store-removal-sheet"

    /**
     * Lowercases with Locale.ROOT so the tag does not depend on the device locale; for example,
     * Market gives "extension-store-scope-market".
     */
    fun scope(scope: ExtensionScope): String {
        return "extension-store-scope-${scope.name.lowercase(Locale.ROOT)}"
    }

    /**
     * Uses a different prefix from scope(), so the same scope gets separate tags in the two
     * places.
     */
    fun searchScopeOption(scope: ExtensionScope): String {
        return "extension-store-search-scope-option-${scope.name.lowercase(Locale.ROOT)}"
    }

    /**
     * Applies the same Locale.ROOT lowercasing as scope(), here to capability.name.
     */
    fun capability(capability: ExtensionCapability): String {
        return "extension-store-capability-${capability.name.lowercase(Locale.ROOT)}"
    }

    fun item(id: String): String {
        return "extension-store-item-$id"
    }

    fun categoryHeader(id: String): String {
        return "extension-store-plugin-category-header-$id"
    }

    /**
     * The category id comes before the index, so ("tools", 2) gives
     * "extension-store-plugin-category-skeleton-tools-2".
     */
    fun categorySkeleton(categoryId: String, index: Int): String {
        return "extension-store-plugin-category-skeleton-$categoryId-$index"
    }

    fun prompt(index: Int): String {
        return "extension-store-prompt-$index"
    }

    /**
     * Joins the item id and the name with a hyphen, in that order. connectorTitle uses the same
     * order under its own prefix.
     */
    fun connector(itemId: String, name: String): String {
        return "extension-store-connector-$itemId-$name"
    }

    fun connectorTitle(itemId: String, name: String): String {
        return "extension-store-connector-title-$itemId-$name"
    }

    fun credential(key: String): String {
        return "extension-store-credential-$key"
    }

    fun skeletonItem(index: Int): String {
        return "extension-store-skeleton-item-$index"
    }
}
