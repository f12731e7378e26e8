/*
 * Renders the heading row of the all-files list; its action forwards taps to the supplied
 * callback, and it sits with 10 dp padding above and 2 dp below.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class AllFilesTypeInfoItem(
    private val onOpenTypeInfo: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionTitle(
            title = "所有文件",
            onAction = onOpenTypeInfo,
            modifier = Modifier.padding(top = 10.dp, bottom = 2.dp),
        )
    }
}
