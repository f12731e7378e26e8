/*
 * Holds observable load fields for the email detail screen, which start in a loading state with no
 * detail, and can prefill them from a known item.
 */
package com.elroren.feature.email

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.email.EmailDetailItem

class EmailDetailLoadState {
    internal val detail = mutableStateOf<EmailDetailData?>(null)
    internal val loading = mutableStateOf(true)
    internal val errorText = mutableStateOf<String?>(null)
    internal val loadError = mutableStateOf<Throwable?>(null)

    internal fun seed(item: EmailDetailItem) {
        // Only an empty detail is seeded, so a detail that is already loaded or seeded is never
        // overwritten.
        if (detail.value != null) return
        detail.value = item.toDetailData()
        loading.value = false
        errorText.value = null
        loadError.value = null
    }
}
