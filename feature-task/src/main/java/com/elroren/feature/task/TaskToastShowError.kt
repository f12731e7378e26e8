/*
 * Exposes TaskToastManager.showError as a plain function value, as passed to executeTaskResume.
 */
package com.elroren.feature.task

internal val taskToastShowError: (String) -> Unit = TaskToastManager::showError
