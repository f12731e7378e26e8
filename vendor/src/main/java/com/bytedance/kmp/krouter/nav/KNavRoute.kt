/*
 * Returns the page-parameter id from the arguments, or null if it is missing or blank.
 */
package com.bytedance.kmp.krouter.nav

import android.os.Bundle

import androidx.savedstate.read

fun Bundle?.getArgumentPassId(): String? {
    return this?.read {
        getStringOrNull(KNavHostViewModel.KEY_ARGUMENT_KEY)
    }?.takeIf { it.isNotBlank() }
}
