/*
 * Binds one URL to an agreement session; open() forwards it there.
 */
package com.elroren.launcher

internal class AgreementSessionOpener(
    private val agreementSession: CozePointsV35TopUpAgreementSession,
    private val url: String,
) {
    suspend fun open() {
        agreementSession.open(url)
    }
}
