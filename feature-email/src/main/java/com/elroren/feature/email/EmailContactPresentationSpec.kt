/*
 * Holds, in a single object, the fixed title string for the contact presentation.
 */
package com.elroren.feature.email

data object EmailContactPresentationSpec {
    const val title = "联系人"
}
