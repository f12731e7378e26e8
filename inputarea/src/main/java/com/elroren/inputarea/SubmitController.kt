/*
 * Holds a Compose state flag, so composables reading submitting recompose when it changes.
 */
package com.elroren.inputarea

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class SubmitController {
    var submitting by mutableStateOf(false)
}
