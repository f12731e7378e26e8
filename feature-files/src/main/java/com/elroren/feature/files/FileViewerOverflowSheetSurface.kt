/*
 * Shows the file viewer's overflow menu as a full-width rounded card with one row for each entry
 * in actions, in list order. Tapping a row reports its action through onAction and then closes the
 * sheet through onDismiss, so the caller does not need a separate dismiss step. openingWithSystem
 * and favoriteState are passed unchanged to every row.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun FileViewerOverflowSheetSurface(
    actions: List<FileViewerHeaderAction>,
    openingWithSystem: Boolean,
    favoriteState: ShareProductFavoriteState,
    onAction: (FileViewerHeaderAction) -> Unit,
    onDismiss: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = FilesCardBackground,
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            actions.forEach { action ->
                FileViewerOverflowAction(
                    action = action,
                    openingWithSystem = openingWithSystem,
                    favoriteState = favoriteState,
                    onClick = {
                        onAction(action)
                        onDismiss()
                    },
                )
            }
        }
    }
}
