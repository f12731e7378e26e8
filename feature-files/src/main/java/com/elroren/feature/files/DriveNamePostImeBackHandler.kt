/*
 * Returns its argument unchanged, so arming depends only on prior keyboard visibility.
 */
package com.elroren.feature.files

internal fun shouldArmDriveNamePostImeBackHandler(keyboardWasVisible: Boolean): Boolean =
    keyboardWasVisible
