/*
 * Works out whether an extension's product benefit is available and loads the current level once.
 * load does nothing for items without benefit limits. For other items it loads the level and then
 * asks the gate to prefetch that single item. isAvailable only reads the gate's cached decision,
 * so it returns true only once that cache holds Allowed for the item.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class ExtensionBenefitPresentationResolver(
    private val productBenefitGate: ExtensionProductBenefitGate,
    private val currentLevelProvider: suspend () -> Int,
) {
    /**
     * Builds the gate from the scope and checker, with 0L as its third argument.
     */
    constructor(
        scope: CoroutineScope,
        checker: ExtensionProductBenefitChecker,
        currentLevelProvider: suspend () -> Int,
    ) : this(
        productBenefitGate = ExtensionProductBenefitGate(
            scope,
            checker,
            0L,
        ),
        currentLevelProvider = currentLevelProvider,
    )

    private var currentLevelLoaded = false

    var currentLevel by mutableIntStateOf(0)
        private set

    suspend fun load(item: ExtensionSummary) {
        if (item.benefitLimits.isEmpty()) return
        loadCurrentLevel()
        productBenefitGate.prefetch(items = listOf(item))
    }

    fun isAvailable(item: ExtensionSummary): Boolean = productBenefitGate.cachedDecision(item) ==
        ExtensionProductBenefitDecision.Allowed

    private suspend fun loadCurrentLevel() {
        if (currentLevelLoaded) return
        // Set before calling the provider so later loads skip it; a cancellation clears the flag
        // so the next load tries again.
        currentLevelLoaded = true
        try {
            // Negative levels are clamped, so -3 becomes 0.
            currentLevel = currentLevelProvider().coerceAtLeast(0)
        } catch (error: CancellationException) {
            currentLevelLoaded = false
            throw error
        } catch (_: Throwable) {
            // Other failures keep the flag set, so the level stays 0 and is never retried.
            currentLevel = 0
        }
    }
}
