/*
 * Adds a single lazy-list item that renders a fixed section title.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyListScope

internal fun LazyListScope.AgentToolsSectionTitleItem() {
    item {
        AgentToolsSectionTitle("工具")
    }
}
