package com.elroren.feature.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.elroren.ui.icons.CozeIcons

/**
 * What a metadata row shows: nothing known yet, a value, or a value that names an available
 * update. A Ready or UpdateAvailable value that is not blank is the row's link target.
 */
internal sealed interface ExtensionMetaDisplayStatus {
    data object Missing : ExtensionMetaDisplayStatus

    data class Ready(val value: String) : ExtensionMetaDisplayStatus

    data class UpdateAvailable(val value: String) : ExtensionMetaDisplayStatus
}

internal fun extensionMetaStatusLabel(status: ExtensionMetaDisplayStatus): String = when (status) {
    ExtensionMetaDisplayStatus.Missing -> "暂无"
    is ExtensionMetaDisplayStatus.Ready -> status.value.ifBlank { "暂无" }
    is ExtensionMetaDisplayStatus.UpdateAvailable -> status.value.ifBlank { "有可用更新" }
}

/** A linked value is announced as a link; plain text is announced as it reads. */
internal fun extensionOfficialLinkLabel(value: String, link: String?): String =
    if (link == null) value else "$value，官方链接"

internal val OfficialLinkIcon: ImageVector
    get() = CozeIcons.externalLink

/**
 * The link's tap bounds act as a button only when the status carries a link that is neither
 * sensitive nor a duplicate of one shown elsewhere.
 */
internal fun Modifier.extensionOfficialLinkBoundsSemantics(
    status: ExtensionMetaDisplayStatus,
    isSensitiveOrDuplicateUri: Boolean,
): Modifier {
    val hasLink = when (status) {
        is ExtensionMetaDisplayStatus.Ready -> status.value.isNotBlank()
        is ExtensionMetaDisplayStatus.UpdateAvailable -> status.value.isNotBlank()
        ExtensionMetaDisplayStatus.Missing -> false
    }
    return if (hasLink && !isSensitiveOrDuplicateUri) semantics { role = Role.Button } else this
}
