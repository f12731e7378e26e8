/*
 * Renders the bodies of two deployment bottom sheets: a picker for the version to deploy and a
 * scrollable row of production QR codes. The picker keeps a draft commit hash apart from the
 * committed creation state. Tapping an option writes only the draft, confirm copies the resolved
 * selection into creationState through selectCommit, and both close and confirm set
 * versionSheetOpen to false and clear the draft. The QR sheet reads a shared list state and
 * empties it from its title action.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment

@Composable
internal fun ColumnScope.CodingProjectDeployScreenSheetContent(
    page: CodingDeployPage?,
    versionDraftCommitHash: MutableState<String?>,
    creationState: MutableState<CodingDeployCreationState>,
    deployText: CodingDeployTextConfig,
    versionSheetOpen: MutableState<Boolean>,
) {
    // A null page yields no versions, yet a commit already held in creationState can still be
    // shown as selected.
    val versions = page?.versions ?: emptyList<CodingDeployVersion>()
    // The draft selection only counts while it still names a listed version;
    // otherwise fall back to the committed selection, then to the first version.
    val currentSelectedCommit = versionDraftCommitHash.value
        ?.takeIf { commitHash -> versions.any { version -> version.commitHash == commitHash } }
        ?: creationState.value.selectedCommitHash
        ?: versions.firstOrNull()?.commitHash
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Confirm stays disabled only when no draft matches, nothing is committed and the list is
        // empty.
        DeploySelectionSheetTitle(
            title = deployText.versionSheetTitle,
            onClose = {
                versionSheetOpen.value = false
                versionDraftCommitHash.value = null
            },
            onConfirm = {
                if (currentSelectedCommit != null) {
                    // Confirm stores the resolved value, so a fallback is committed even without a
                    // tap. For example, with versions a and c, a stale draft b and nothing
                    // committed, the first version a is saved.
                    creationState.value = creationState.value.selectCommit(currentSelectedCommit)
                }
                versionSheetOpen.value = false
                versionDraftCommitHash.value = null
            },
            confirmEnabled = currentSelectedCommit != null,
        )
        // Caps the list at 480dp so long histories scroll inside the sheet instead of growing it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 480.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            for (element in versions) {
                // Highlighting compares each option with the resolved selection, so every version
                // whose hash equals it shows as selected.
                DeployVersionOption(
                    version = element,
                    selected = element.commitHash == currentSelectedCommit,
                    onClick = { versionDraftCommitHash.value = element.commitHash },
                )
            }
        }
        // Adds bottom space below the scrolling list.
        Spacer(Modifier.height(CozeTokens.Spacing.s4))
    }
}

@Composable
private fun ColumnScope.DeploymentSheetContent(
  productionQrCodes: MutableState<List<CodingProductionQrCodeModel>>,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        horizontal = CozeTokens.Spacing.s4,
        vertical = CozeTokens.Spacing.s3,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The title is computed from the current list, so it is recomputed whenever the list state
    // changes.
    DeploySheetTitle(title = sheetTitle(productionQrCodes.value)) {
      // The title's trailing action clears the shared list state rather than toggling a separate
      // flag.
      productionQrCodes.value = emptyList()
    }
    // The codes sit in one horizontally scrolling row, spaced evenly and centred.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(top = CozeTokens.Spacing.s8, bottom = CozeTokens.Spacing.s8),
      horizontalArrangement = Arrangement.spacedBy(
        space = CozeTokens.Spacing.s3,
        alignment = Alignment.CenterHorizontally,
      ),
      verticalAlignment = Alignment.Top,
    ) {
      // Draws one code per entry in list order, and nothing when the list is empty.
      productionQrCodes.value.forEach { entry ->
        ProductionQrCode(entry = entry)
      }
    }
  }
}
