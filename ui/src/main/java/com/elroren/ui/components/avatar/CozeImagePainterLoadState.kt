/*
 * Holds the load state of one painter request as an immutable value, where each transition returns
 * either a copy or the same instance. A completion counts only if its request equals the current
 * request while the phase is Loading, so results from an earlier attempt are dropped. After an
 * Error, retry makes a new request by raising the attempt number.
 */
package com.elroren.ui.components.avatar

import java.util.concurrent.CancellationException

internal data class CozeImagePainterLoadState(
    val request: CozeImagePainterRequest,
    val phase: CozeImagePainterLoadPhase,
    val widthPx: Int? = null,
    val heightPx: Int? = null
) {
    /**
     * Only moves Idle to Loading, and only for the current request; any other call leaves the
     * state as it is.
     */
    fun loadStarted(startedRequest: CozeImagePainterRequest): CozeImagePainterLoadState {
        return if (startedRequest == request && phase == CozeImagePainterLoadPhase.Idle) {
            copy(phase = CozeImagePainterLoadPhase.Loading)
        } else {
            this
        }
    }

    fun loadSucceeded(
        completedRequest: CozeImagePainterRequest,
        widthPx: Int? = null,
        heightPx: Int? = null
    ): CozeImagePainterLoadState {
        return if (!canComplete(completedRequest)) {
            this
        } else {
            copy(
                phase = CozeImagePainterLoadPhase.Success,
                widthPx = widthPx?.takeIf { it > 0 },
                heightPx = heightPx?.takeIf { it > 0 }
            )
        }
    }

    fun loadFailed(
        completedRequest: CozeImagePainterRequest,
        failure: Throwable
    ): CozeImagePainterLoadState {
        // A cancellation leaves the state untouched and any other Exception marks an Error.
        // Throwables that are not Exceptions, such as Errors, are rethrown.
        return when (failure) {
            is CancellationException -> this
            is Exception -> {
                if (canComplete(completedRequest)) {
                    copy(phase = CozeImagePainterLoadPhase.Error)
                } else {
                    this
                }
            }
            else -> throw failure
        }
    }

    fun retry(): CozeImagePainterLoadState {
        return if (phase != CozeImagePainterLoadPhase.Error) {
            this
        } else {
            // Raising the attempt, for example from 0 to 1, makes the new request unequal to the
            // old one, so a late callback from attempt 0 fails canComplete.
            copy(
                request = request.copy(
                    attempt = request.attempt + 1
                ),
                phase = CozeImagePainterLoadPhase.Loading,
                widthPx = null,
                heightPx = null
            )
        }
    }

    private fun canComplete(
        completedRequest: CozeImagePainterRequest
    ): Boolean {
        return completedRequest == request && phase == CozeImagePainterLoadPhase.Loading
    }

    companion object {

        fun initial(urls: List<String>): CozeImagePainterLoadState {
            return CozeImagePainterLoadState(
                request = CozeImagePainterRequest(
                    urls = urls,
                    attempt = 0
                ),
                phase = if (urls.isEmpty()) {
                    CozeImagePainterLoadPhase.Idle
                } else {
                    CozeImagePainterLoadPhase.Loading
                }
            )
        }
    }
}
