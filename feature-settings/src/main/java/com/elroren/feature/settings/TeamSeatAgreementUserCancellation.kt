/*
 * Extends java.util.concurrent.CancellationException, so coroutines treat it as cancellation, not
 * failure.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

internal class TeamSeatAgreementUserCancellation(message: String) : CancellationException(message)
