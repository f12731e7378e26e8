/*
 * Shows one entity usage item's icon URL through the shared avatar component at a fixed 20 dp
 * size, stretched to fill its parent, with an empty full-size box as content.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.ui.components.avatar.CozeAvatarImage

@Composable
internal fun PointsV35EntityUsageAvatar(item: PointsV35EntityUsageItem) {
  CozeAvatarImage(
    url = item.iconUrl,
    size = 20.dp,
    contentDescription = null,
    modifier = Modifier.fillMaxSize(),
    content = { Box(Modifier.fillMaxSize()) },
  )
}
