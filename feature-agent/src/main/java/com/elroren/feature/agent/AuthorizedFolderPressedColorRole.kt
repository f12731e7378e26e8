/*
 * Two pressed-state color roles for authorized-folder items: Default and PathRow.
 */
package com.elroren.feature.agent

enum class AuthorizedFolderPressedColorRole {
    Default,
    PathRow,
}
