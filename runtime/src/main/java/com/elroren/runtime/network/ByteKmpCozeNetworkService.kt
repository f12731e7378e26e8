package com.elroren.runtime.network

import com.bytedance.kmp.network.KmpNativeNetworkManager
import com.bytedance.kmp.network.response.Response
import com.bytedance.kmp.network.response.ResponseCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Converts native KMP network results into Coze-owned DTOs and preserves cancellation propagation
 * for coroutine callers.
 */
class ByteKmpCozeNetworkService(
    private val blockingDispatcher: CoroutineDispatcher,
) : CozeNetworkService {
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        val upstreamRequest = request.toNativeRequest()
        // The blocking native call runs on the blocking dispatcher; cancellation is rethrown
        // unchanged, any other exception is wrapped as a transport exception.
        val response = try {
            executeCancellable(
                request = upstreamRequest,
                dispatcher = blockingDispatcher,
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            throw throwable.toCozeTransportException(request.context.requestId)
        }
        // Failures while converting the response are also reported as transport exceptions
        // carrying the same request id.
        return try {
            response.toCozeResponse(request.context.requestId)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            throw throwable.toCozeTransportException(request.context.requestId)
        }
    }

    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = callbackFlow {
        val upstreamRequest = request.toNativeRequest(true)
        // send suspends while the channel is full, so a slow collector also holds up the native
        // callbacks.
        val emitter =
            ByteKmpStreamEventEmitter(
                onEmit = ::send,
            )
        // The job is a child of the producer scope, so cancelling the flow also cancels it.
        val streamJob =
            launch {
                runByteKmpStreamExecution(
                    execute = {
                        KmpNativeNetworkManager.executeStream(
                            request = upstreamRequest,
                            listener =
                                object : ResponseCallback {
                                    override suspend fun onResponseStart(response: Response) {
                                        emitter.emit(
                                            CozeHttpStreamEvent.Headers(
                                                statusCode = response.code,
                                                headers = response.cozeHeaders(),
                                                trace = response.cozeTrace(request.context.requestId),
                                            ),
                                        )
                                    }

                                    override suspend fun onDataComplete(buffer: ByteArray) {
                                        // Zero-length buffers are dropped, so collectors never
                                        // receive an empty Chunk.
                                        if (buffer.isNotEmpty()) {
                                            emitter.emit(
                                                CozeHttpStreamEvent.Chunk(
                                                    bytes = buffer,
                                                ),
                                            )
                                        }
                                    }

                                    override suspend fun onSucceed(response: Response) {
                                        emitter.emit(
                                            CozeHttpStreamEvent.Complete(
                                                trace = response.cozeTrace(request.context.requestId),
                                                metrics = response.cozeMetrics(),
                                            ),
                                        )
                                        // Closing without a cause ends the flow normally after
                                        // Complete, and triggers the awaitClose cleanup below.
                                        close()
                                    }

                                    override suspend fun onError(response: Response) {
                                        emitter.emit(
                                            CozeHttpStreamEvent.Failure(
                                                error =
                                                    response.toTransportException(
                                                        requestId = request.context.requestId,
                                                    ).toCozeNetworkError(),
                                            ),
                                        )
                                        // The error is delivered as a Failure event rather than
                                        // thrown, so the collector still completes normally.
                                        close()
                                    }
                                },
                        )
                    },
                    onFailure = { throwable ->
                        emitter.emit(
                            CozeHttpStreamEvent.Failure(
                                error =
                                    throwable.toCozeTransportException(
                                        requestId = request.context.requestId,
                                    ).toCozeNetworkError(),
                            ),
                        )
                        close()
                    },
                )
            }
        // On close, cancel the native request first, then the execution job.
        awaitClose {
            // This runs on every close, whether from a terminal event or from collector
            // cancellation, so the native cancel is also issued after a request has already
            // finished.
            cancelNativeThenCleanup(
                cancelNative = {
                    KmpNativeNetworkManager.cancel(upstreamRequest)
                },
                cleanup = streamJob::cancel,
            )
        }
    }
}
