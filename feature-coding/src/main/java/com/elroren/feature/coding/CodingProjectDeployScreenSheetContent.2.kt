package com.elroren.feature.coding

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

/**
 * Shows the production QR codes. The list state is shared with the caller, so clearing it here is
 * visible outside this sheet.
 */
@Composable
private fun ColumnScope.DeploymentSheetContent(
  productionQrCodes: MutableState<List<CodingProductionQrCodeModel>>,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        horizontal = CozeTokens.Spacing.S4,
        vertical = CozeTokens.Spacing.S3,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The title is derived from the current list. The close action empties that same list, which
    // also leaves the row below with nothing to draw.
    DeploySheetTitle(title = sheetTitle(productionQrCodes.value)) {
      productionQrCodes.value = emptyList()
    }
    // Horizontal scroll lets any number of codes sit in one row. When they fit the width, they are
    // centered with fixed spacing.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(top = CozeTokens.Spacing.S8, bottom = CozeTokens.Spacing.S8),
      horizontalArrangement = Arrangement.spacedBy(
        space = CozeTokens.Spacing.S3,
        alignment = Alignment.CenterHorizontally,
      ),
      verticalAlignment = Alignment.Top,
    ) {
      // One code is drawn per entry, in list order. An empty list leaves the row blank.
      productionQrCodes.value.forEach { entry ->
        ProductionQrCode(entry = entry)
      }
    }
  }
}
