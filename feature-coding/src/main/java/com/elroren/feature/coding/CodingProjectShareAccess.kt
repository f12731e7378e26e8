/*
 * Derives the share tabs a coding project offers, and whether its project share is editable, from
 * read-only, permission, ownership and type flags.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectType

data class CodingProjectShareAccess(
    val readOnly: Boolean,
    val canShareSandbox: Boolean,
    val canShareArtifact: Boolean,
    val isOwner: Boolean,
    val projectType: CodingProjectType?,
) {
    /**
     * Recomputed on each read; read-only always yields an empty list, and sandbox-only permission
     * yields just Project.
     */
    val availableTabs: List<CodingProjectShareTab>
        get() = buildList {
            if (!readOnly && canShareSandbox) {
                add(CodingProjectShareTab.Project)
            }
            if (!readOnly && canShareArtifact && projectType.supportsArtifactShare()) {
                add(CodingProjectShareTab.Artifact)
            }
        }

    /**
     * Also requires ownership, unlike the tab checks above.
     */
    val canEditProjectShare: Boolean
        get() = !readOnly && canShareSandbox && isOwner
}
