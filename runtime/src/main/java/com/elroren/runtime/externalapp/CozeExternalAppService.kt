/*
 * Suspending call that opens the chosen external app and returns its outcome or null.
 */
package com.elroren.runtime.externalapp

interface CozeExternalAppService {
    suspend fun open(app: CozeExternalApp): CozeExternalAppOpenResult?
}
