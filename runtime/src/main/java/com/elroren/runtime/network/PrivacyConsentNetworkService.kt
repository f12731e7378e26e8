/*
 * Puts a network service behind a consent check that runs again on every call, so granting or
 * revoking consent applies from the next request on. A blocked single request throws, while a
 * blocked stream emits one transport failure event instead.
 */
package com.elroren.runtime.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

private const val CONSENT_REQUIRED_MESSAGE = "Network request blocked until privacy consent"

// Wraps another network service and blocks every request while privacy consent has not been granted.
public class PrivacyConsentNetworkService(
    private val delegate: CozeNetworkService,
    private val isConsentGranted: () -> Boolean,
) : CozeNetworkService {
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        // The check runs before delegating, so a blocked request never reaches the delegate.
        checkConsent()
        return delegate.execute(request)
    }

    override fun executeInStream(
        request: CozeHttpRequest,
    ): Flow<CozeHttpStreamEvent> {
        // Consent is read when the flow is built, not when it is collected, so a flow built before
        // a grant still fails.
        return if (isConsentGranted()) {
            delegate.executeInStream(request)
        } else {
            flowOf(
                CozeHttpStreamEvent.Failure(
                    CozeNetworkError(
                        kind = CozeNetworkErrorKind.TRANSPORT,
                        message = CONSENT_REQUIRED_MESSAGE,
                    ),
                ),
            )
        }
    }

    private fun checkConsent() {
        if (!isConsentGranted()) {
            throw CozeTransportException(CONSENT_REQUIRED_MESSAGE)
        }
    }
}
