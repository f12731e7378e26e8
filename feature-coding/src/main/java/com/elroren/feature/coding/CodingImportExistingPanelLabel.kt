/*
 * Returns the label string carried by an import project type, unchanged.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportProjectType

internal object CodingImportExistingPanelLabel {
    fun get(type: CodingImportProjectType): String = type.label
}
