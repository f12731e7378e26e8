/*
 * Tracks the native side of loading a file preview in a web view and generates the HTML shell page
 * that performs the load. When accepted, start, updateUrl and retry each create a numbered attempt
 * with a nonce, move state to Loading and schedule a timeout that turns it into Error. complete
 * with the matching nonce moves the attempt to Loaded, and dispose ends the controller for good.
 * buildShellHtml starts the first attempt itself and embeds its id and nonce in a script that
 * creates the viewer iframe, answers its token and loadComplete messages, and reports back through
 * window.__cozeWebProtocolPostMessage. The page keeps its own copy of the URL, attempt counter and
 * timer, so native state and page state advance separately.
 */
package com.elroren.feature.files

/**
 * timeoutScheduler may be null, in which case no native timeout runs, state can never reach Error
 * and retry() always returns null. allowMessageSourceFallback only changes the message checks in
 * the generated script.
 */
internal class FilePreviewWebAttemptController(
    initialUrl: String,
    private val timeoutScheduler: FilePreviewTimeoutScheduler? = null,
    private val allowMessageSourceFallback: Boolean = false,
) {
    /**
     * Changed only by updateUrl. The shell page copies it once when built and learns later URLs
     * only through window.__cozeFilePreviewSetUrl.
     */
    var viewerUrl: String = initialUrl
        private set
    /**
     * Idle goes to Loading through beginAttempt, Loading goes to Loaded or Error, and any state
     * goes to Disposed. No method leaves Disposed: start needs Idle, updateUrl rejects Disposed,
     * retry needs Error and complete needs Loading.
     */
    var state: FilePreviewWebState = FilePreviewWebState.Idle
        private set

    /**
     * Holds the last id handed out. beginAttempt pre-increments it, so the first attempt gets id 1
     * and nonce "preview-1".
     */
    private var nextAttemptId = 0
    /**
     * Handle for the pending timeout of the current attempt. It is null when nothing is scheduled,
     * when there is no scheduler, or after the timeout has fired.
     */
    private var timeoutCancellation: FilePreviewTimeoutCancellation? = null

    fun start(): FilePreviewWebAttempt? {
        // Succeeds only from Idle with a non-blank URL. That can happen only before any attempt
        // has been made, because every later return to Idle goes through updateUrl with a blank
        // URL.
        if (state != FilePreviewWebState.Idle || viewerUrl.isBlank()) return null
        return beginAttempt()
    }

    /**
     * Switches to a new URL and starts a fresh attempt from Idle, Loading, Loaded or Error. It
     * returns null when disposed, when the URL is unchanged or when the new URL is blank.
     */
    fun updateUrl(url: String): FilePreviewWebAttempt? {
        // An identical URL does nothing even in Error, so a failed load has to be restarted with
        // retry().
        if (state == FilePreviewWebState.Disposed || url == viewerUrl) return null
        viewerUrl = url
        // Cancelled before the blank check, so no timer outlives the attempt being abandoned,
        // whether or not a new one starts.
        cancelTimeout()
        if (url.isBlank()) {
            // A blank URL clears the attempt: state drops to Idle with the blank URL stored, and
            // only another updateUrl with a non-blank URL starts loading again.
            state = FilePreviewWebState.Idle
            return null
        }
        return beginAttempt()
    }

    /**
     * Restarts the same URL with a new id and nonce, but only after a timeout has put state into
     * Error. From Loading or Loaded it does nothing.
     */
    fun retry(): FilePreviewWebAttempt? =
        if (state is FilePreviewWebState.Error) beginAttempt() else null

    fun complete(attemptNonce: String): Boolean {
        // Only the nonce of the current Loading attempt counts. Nonces of replaced attempts,
        // repeated calls after Loaded, and calls after the timeout has set Error all return false.
        // The page's own timer only emits a diagnostic, so the page can still hide its loading
        // view later while native state stays Error.
        val attempt = activeAttempt(attemptNonce) ?: return false
        // Cancelled because the attempt is finished. Once state is Loaded, the timer's nonce guard
        // would also ignore it.
        cancelTimeout()
        state = FilePreviewWebState.Loaded(attempt)
        return true
    }

    /**
     * Tears down only the native side: it cancels the timer and makes the controller inert. The
     * page removes its iframe and listeners only in its own pagehide handler.
     */
    fun dispose() {
        cancelTimeout()
        state = FilePreviewWebState.Disposed
    }

    /**
     * Returns the shell page, or an empty string when start() refuses: an attempt was already
     * made, the controller was disposed, or the URL is blank. It therefore yields at most one page
     * per controller, and calling it moves state to Loading and arms the native timeout. The
     * script answers __cozeFilePreviewRequest with a null value when there is no frame. It clears
     * pending requests on every new attempt, so replies from an older frame are dropped.
     */
    internal fun buildShellHtml(): String {
        // Starts the first attempt; the shell page repeats it with the same id and nonce.
        val initialAttempt = start() ?: return ""
        // Seeding the page counter with this id keeps page and native ids in step. After attempt
        // 1, native updateUrl creates id 2 with nonce "preview-2", and the page's
        // __cozeFilePreviewSetUrl does the same. Native retry() and the page's retry button each
        // advance only their own counter, so after either one the next ids differ by one.
        val initialAttemptId = initialAttempt.id
        // Native complete() accepts only this exact nonce while state is still Loading. The
        // viewerReady event the page emits for its first attempt carries this same string, for
        // example "preview-1" for a fresh controller.
        val initialNonce = initialAttempt.nonce
        // Window that respond() posts the code-0 reply to, addressed to event.origin. With the
        // fallback, a message whose event.source is null is answered through the current iframe's
        // window. Without it, that reply is skipped because target is falsy.
        val responseWindow = if (allowMessageSourceFallback) {
            "event.source || (frame && frame.contentWindow)"
        } else {
            "event.source"
        }
        // Condition under which handleMessage drops a message, checked after the data, frame and
        // origin checks. Without the fallback, only messages from the current iframe's window
        // pass, so a null source is rejected too. With it, a null source passes and only a
        // different non-null window is rejected. Messages that pass are routed by type: responses
        // to a pending __cozeFilePreviewRequest, get_token, and the request events loadComplete,
        // openReference, previewImage and gestureTouchEvent. Anything else is ignored.
        val rejectDifferentSource = if (allowMessageSourceFallback) {
            "event.source && event.source !== frame.contentWindow"
        } else {
            "event.source !== frame.contentWindow"
        }
        // Window that receives the coze_space_token message with the credential, always addressed
        // to viewerOrigin. The fallback reads frame.contentWindow without a guard, because
        // handleMessage has already returned when the frame or its window is missing.
        // __COZE_FILE_VIEWER_CREDENTIAL__ is plain text in the Kotlin string and is emitted
        // verbatim, not interpolated here.
        val tokenWindow = if (allowMessageSourceFallback) {
            "event.source || frame.contentWindow"
        } else {
            "event.source"
        }
        // The page keeps its own attempt counter, seeded from initialAttemptId. Its retry button
        // starts attempts on the page alone, with nonces shaped "preview-<id>-<epoch ms>", while
        // __cozeFilePreviewSetUrl uses "preview-<id>" to match the native updateUrl attempt. The
        // page's timer uses the same TimeoutMillis but only emits a
        // diagnostic.
        return """
        <!doctype html>
        <html>
          <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <style>
              html, body {
                width:100%; height:100%; margin:0; overflow:hidden; background:#fff;
              }
              #preview-frame-root { position:fixed; inset:0; }
              #preview-frame-root iframe {
                position:absolute; inset:0; display:block; width:100%; height:100%;
                margin:0; border:0; background:#fff;
              }
              #preview-state {
                position:fixed; inset:0; z-index:1; display:flex; align-items:center; justify-content:center;
                background:#fff; color:#1f2329; font-family:-apple-system, BlinkMacSystemFont, sans-serif;
              }
              #preview-state[hidden] { display:none; }
              #preview-loading, #preview-error { text-align:center; }
              #preview-error { display:none; }
              #preview-state[data-mode="error"] #preview-loading { display:none; }
              #preview-state[data-mode="error"] #preview-error { display:block; }
              .preview-spinner {
                width:26px; height:26px; margin:0 auto 14px; border:2px solid #dee0e3;
                border-top-color:#1f2329; border-radius:50%; animation:spin .8s linear infinite;
              }
              .preview-title { margin:0 0 8px; font-size:16px; font-weight:500; }
              .preview-description { margin:0 0 16px; color:#8f959e; font-size:14px; }
              #preview-retry {
                min-width:88px; height:36px; padding:0 18px; border:0; border-radius:8px;
                background:#1f2329; color:#fff; font-size:14px;
              }
              @keyframes spin { to { transform:rotate(360deg); } }
            </style>
          </head>
          <body>
            <div id="preview-frame-root"></div>
            <div id="preview-state" data-mode="loading">
              <div id="preview-loading">
                <div class="preview-spinner"></div>
                <p class="preview-description">文件加载中...</p>
              </div>
              <div id="preview-error">
                <p class="preview-title">加载失败</p>
                <p class="preview-description">文件预览加载超时，请重试</p>
                <button id="preview-retry" type="button">重试</button>
              </div>
            </div>
            <script>
              (function() {
                var token = __COZE_FILE_VIEWER_CREDENTIAL__;
                var viewerUrl = ${jsonStringLiteral(viewerUrl)};
                var viewerOrigin = new URL(viewerUrl).origin;
                var frameRoot = document.getElementById('preview-frame-root');
                var frame = null;
                var state = document.getElementById('preview-state');
                var retryButton = document.getElementById('preview-retry');
                var timeoutId = null;
                var nextAttemptId = $initialAttemptId;
                var activeAttempt = null;
                var disposed = false;
                var nextNativeSyncNo = 0;
                var pendingNativeRequests = {};

                function emitNative(type, data) {
                  if (typeof window.__cozeWebProtocolPostMessage === 'function') {
                    window.__cozeWebProtocolPostMessage(JSON.stringify({
                      type: type,
                      data: data
                    }));
                  }
                }

                function emitDiagnostic(phase) {
                  emitNative('viewerDiagnostic', { phase: phase });
                }

                function showLoading() {
                  state.hidden = false;
                  state.setAttribute('data-mode', 'loading');
                }

                function isActive(attemptNonce) {
                  return !disposed && activeAttempt !== null && activeAttempt.nonce === attemptNonce;
                }

                function cancelTimeout() {
                  if (timeoutId !== null) {
                    clearTimeout(timeoutId);
                    timeoutId = null;
                  }
                }

                function showError(attemptNonce) {
                  if (!isActive(attemptNonce)) {
                    return;
                  }
                  activeAttempt = null;
                  timeoutId = null;
                  state.hidden = false;
                  state.setAttribute('data-mode', 'error');
                }

                function startTimeout(attemptNonce) {
                  cancelTimeout();
                  timeoutId = setTimeout(function() {
                    emitDiagnostic('shell_timeout');
                    // A hosted viewer may need longer than the diagnostic window to
                    // finish navigation/handshake on an emulator. Keep the iframe and
                    // message listener alive so late token/loadComplete messages can
                    // still complete the preview.
                  }, $TimeoutMillis);
                }

                function markComplete(attemptNonce) {
                  if (!isActive(attemptNonce)) {
                    return false;
                  }
                  cancelTimeout();
                  state.hidden = true;
                  emitDiagnostic('shell_loading_hidden');
                  return true;
                }

                // The hosted viewer does not carry a native attempt nonce in its
                // loadComplete event. The active same-origin frame attempt is the
                // only valid fallback. Explicit nonces remain checked below.
                function attemptNonceFromMessage(data) {
                  return data.attemptNonce || data.attempt_nonce || activeAttempt.nonce;
                }

                function respond(event, data) {
                  var target = $responseWindow;
                  if (!target || !event.origin) {
                    return;
                  }
                  target.postMessage({
                    syncNo: data.syncNo,
                    type: 'response',
                    toName: data.senderName || '',
                    senderName: data.toName || '',
                    eventName: data.eventName,
                    respondData: { code: 0 }
                  }, event.origin);
                }

                function requestViewer(eventName, requestData, requestId) {
                  if (!activeAttempt || !frame || !frame.contentWindow) {
                    emitNative('viewerCommandResponse', {
                      requestId: requestId,
                      value: null
                    });
                    return;
                  }
                  var syncNo = ++nextNativeSyncNo;
                  var channelName = 'coze_mobile_native_' + activeAttempt.nonce;
                  pendingNativeRequests[syncNo] = {
                    requestId: requestId,
                    attemptNonce: activeAttempt.nonce
                  };
                  frame.contentWindow.postMessage({
                    syncNo: syncNo,
                    type: 'request',
                    senderName: channelName,
                    toName: channelName,
                    eventName: eventName,
                    requestData: requestData,
                    attemptNonce: activeAttempt.nonce
                  }, viewerOrigin);
                }

                function beginAttempt(url, attemptId, attemptNonce) {
                  if (disposed || !url) {
                    return;
                  }
                  cancelTimeout();
                  var nextFrame = document.createElement('iframe');
                  nextFrame.id = 'coze-file-viewer';
                  nextFrame.allow = 'camera; microphone';
                  nextFrame.src = url;
                  activeAttempt = { id: attemptId, nonce: attemptNonce, url: url };
                  nextFrame.addEventListener('load', function() {
                    if (isActive(attemptNonce)) {
                      emitDiagnostic('iframe_load');
                    }
                  });
                  nextFrame.addEventListener('error', function() {
                    if (isActive(attemptNonce)) {
                      emitDiagnostic('iframe_error');
                    }
                  });
                  frameRoot.replaceChildren(nextFrame);
                  frame = nextFrame;
                  pendingNativeRequests = {};
                  emitDiagnostic('iframe_created');
                  showLoading();
                  startTimeout(attemptNonce);
                }

                function retry() {
                  if (disposed || state.getAttribute('data-mode') === 'loading') {
                    return;
                  }
                  var attemptId = ++nextAttemptId;
                  var attemptNonce = 'preview-' + attemptId + '-' + Date.now();
                  beginAttempt(viewerUrl, attemptId, attemptNonce);
                }

                function updateViewerUrl(url) {
                  if (disposed || !url || url === viewerUrl) {
                    return;
                  }
                  viewerUrl = url;
                  viewerOrigin = new URL(url).origin;
                  var attemptId = ++nextAttemptId;
                  var attemptNonce = 'preview-' + attemptId;
                  beginAttempt(viewerUrl, attemptId, attemptNonce);
                }

                function dispose() {
                  if (disposed) {
                    return;
                  }
                  disposed = true;
                  cancelTimeout();
                  activeAttempt = null;
                  pendingNativeRequests = {};
                  window.removeEventListener('message', handleMessage);
                  window.removeEventListener('pagehide', dispose);
                  if (frame) {
                    frame.src = 'about:blank';
                    frame.remove();
                    frame = null;
                  }
                }

                retryButton.addEventListener('click', retry);

                function handleMessage(event) {
                  var data = event && event.data;
                  if (!data) {
                    emitDiagnostic('message_invalid');
                    return;
                  }
                  if (!activeAttempt || !frame || !frame.contentWindow) {
                    emitDiagnostic('message_no_frame');
                    return;
                  }
                  if (!event || event.origin !== viewerOrigin) {
                    emitDiagnostic('message_origin_rejected');
                    return;
                  }
                  if ($rejectDifferentSource) {
                    emitDiagnostic('message_source_rejected');
                    return;
                  }
                  if (data.type === 'get_token' ||
                      (data.type === 'request' && data.eventName === 'loadComplete')) {
                    emitDiagnostic('message_received');
                  }
                  if (data.type === 'response') {
                    var pendingRequest = pendingNativeRequests[data.syncNo];
                    if (!pendingRequest) {
                      return;
                    }
                    delete pendingNativeRequests[data.syncNo];
                    if (!isActive(pendingRequest.attemptNonce)) {
                      return;
                    }
                    var responseData = data.respondData;
                    var responseValue = responseData && typeof responseData === 'object' &&
                      Object.prototype.hasOwnProperty.call(responseData, 'data')
                        ? responseData.data
                        : responseData;
                    emitNative('viewerCommandResponse', {
                      requestId: pendingRequest.requestId,
                      value: typeof responseValue === 'string' ? responseValue : null
                    });
                    return;
                  }
                  if (data.type === 'get_token') {
                    emitDiagnostic('token_requested');
                    var tokenTarget = $tokenWindow;
                    tokenTarget.postMessage({
                      type: 'coze_space_token',
                      data: token
                    }, viewerOrigin);
                    emitDiagnostic('token_sent');
                    return;
                  }
                  if (data.type === 'request' && data.eventName === 'loadComplete') {
                    var attemptNonce = attemptNonceFromMessage(data);
                    if (!isActive(attemptNonce)) {
                      return;
                    }
                    emitDiagnostic('load_complete');
                    if (markComplete(attemptNonce)) {
                      emitNative('viewerReady', { attemptNonce: attemptNonce });
                      emitDiagnostic('viewer_ready_emitted');
                      respond(event, data, attemptNonce);
                    }
                    return;
                  }
                  if (data.type === 'request' &&
                      (data.eventName === 'openReference' ||
                       data.eventName === 'previewImage')) {
                    if (typeof window.__cozeWebProtocolPostMessage === 'function') {
                      window.__cozeWebProtocolPostMessage(JSON.stringify({
                        type: data.eventName,
                        data: data.requestData
                      }));
                    }
                    respond(event, data);
                    return;
                  }
                  if (data.type === 'request' && data.eventName === 'gestureTouchEvent') {
                    if (isActive(activeAttempt.nonce)) {
                      if (typeof window.__cozeWebProtocolPostMessage === 'function') {
                        window.__cozeWebProtocolPostMessage(JSON.stringify({
                          type: data.eventName,
                          data: data.requestData
                        }));
                      }
                      respond(event, data);
                    }
                  }
                }

                window.__cozeFilePreviewSetUrl = updateViewerUrl;
                window.__cozeFilePreviewRequest = requestViewer;
                window.addEventListener('message', handleMessage);
                window.addEventListener('pagehide', dispose);
                emitDiagnostic('shell_created');
                beginAttempt(viewerUrl, $initialAttemptId, ${jsonStringLiteral(initialNonce)});
              })();
            </script>
          </body>
        </html>
    """.trimIndent()
    }

    /**
     * Shared by start, updateUrl and retry. Each call gets a fresh id and a nonce built from it,
     * becomes the Loading attempt and arms its own timeout.
     */
    private fun beginAttempt(): FilePreviewWebAttempt {
        // Drops the previous attempt's timer so only one timeout handle is ever held. If that
        // timer did fire, its nonce guard would find the newer attempt and do nothing.
        cancelTimeout()
        val attempt = FilePreviewWebAttempt(
            id = ++nextAttemptId,
            url = viewerUrl,
            nonce = "preview-$nextAttemptId",
        )
        state = FilePreviewWebState.Loading(attempt)
        // Without a scheduler the ?. call yields null, and the attempt stays Loading until
        // complete, updateUrl or dispose.
        timeoutCancellation = timeoutScheduler?.schedule(TimeoutMillis) {
            // The timer does nothing unless this exact attempt is still Loading. A timer that was
            // not cancelled in time therefore cannot turn a completed, replaced or disposed
            // attempt into Error.
            if (activeAttempt(attempt.nonce) == null) return@schedule
            // The only place Error is set, which is what makes retry() possible.
            state = FilePreviewWebState.Error(
                attempt,
                "文件预览加载超时，请重试",
            )
            // Clears the spent handle so a later cancelTimeout does not try to cancel a timer that
            // already ran.
            timeoutCancellation = null
        }
        return attempt
    }

    /**
     * Returns the attempt only while state is Loading and its nonce matches. Loaded, Error, Idle
     * and Disposed all yield null.
     */
    private fun activeAttempt(attemptNonce: String): FilePreviewWebAttempt? =
        (state as? FilePreviewWebState.Loading)
            ?.attempt
            ?.takeIf { it.nonce == attemptNonce }

    private fun cancelTimeout() {
        // Does nothing when no timer is pending, so repeated calls are harmless.
        timeoutCancellation?.cancel()
        timeoutCancellation = null
    }

    companion object {
        /**
         * 30 seconds, used by the native scheduler and interpolated into the page's diagnostic
         * timer, so each fires after the same delay from its own attempt start.
         */
        const val TimeoutMillis: Long = 30_000L
    }
}
