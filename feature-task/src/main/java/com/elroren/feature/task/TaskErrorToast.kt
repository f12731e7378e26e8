/*
 * Exposes the toast manager's error display as a plain string callback.
 */
package com.elroren.feature.task

internal val taskErrorToast: (String) -> Unit = TaskToastManager::showError
