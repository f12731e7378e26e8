/*
 * Function object that returns a summary's id field unchanged.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private object ExtensionIdGetter : (ExtensionSummary) -> String {
    override fun invoke(summary: ExtensionSummary): String = summary.id
}
