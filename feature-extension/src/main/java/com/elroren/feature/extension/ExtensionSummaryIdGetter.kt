/*
 * Function object returning the id of the given ExtensionSummary.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal object ExtensionSummaryIdGetter : (ExtensionSummary) -> String {
    override operator fun invoke(item: ExtensionSummary) = item.id
}
