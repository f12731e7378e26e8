/*
 * Holds composable lambdas in internal vals for callers to invoke as content slots. Slots 96, 140
 * and 898 are empty, and A and B call private composables with empty bodies, so only slot 492
 * draws anything.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val contentRoutesSlot96: @Composable () -> Unit = {}

internal val contentRoutesSlot140: @Composable () -> Unit = {}

/**
 * Forwards url, modifier and fallback in that order to cozeSkillImage, passing the fallback
 * composable through unchanged.
 */
internal val contentRoutesSlot492: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
  { url, modifier, fallback -> cozeSkillImage(url, modifier, fallback) }

internal val contentRoutesSlot898: @Composable () -> Unit = {}

internal val contentRoutesSlotA: @Composable () -> Unit = @Composable {
  CozeProductionContentRoutesSlotA()
}

internal val contentRoutesSlotB: @Composable () -> Unit = @Composable {
  CozeProductionContentRoutesSlotB()
}

@Composable
private fun CozeProductionContentRoutesSlotA() {}

@Composable
private fun CozeProductionContentRoutesSlotB() {}
