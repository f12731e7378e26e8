/*
 * Singleton lazy-list item content that renders only an 8 dp vertical gap, with the same signature
 * as other LazyItemScope items.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SpacerItemF : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The fixed 8 dp height does not depend on any theme or item state.
        Spacer(Modifier.height(8.dp))
    }
}
