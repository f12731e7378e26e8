/*
 * Supplies JavaScript source that, when evaluated in a page, installs one frozen object under
 * window.x, window.AnnieXJSBridge and window.JSBridge. Every call goes through asyncCall, which
 * stores a settler under a generated callback id and passes the method, JSON params and id to
 * window.WebViewContainerJSBridge.asyncCall. The promise settles when the native side, or a
 * synchronous JSON return, reaches window._jsb_callback_ with that id: code 1 resolves and any
 * other code rejects. Native code can also fire container events through
 * window.__webViewContainerEmit(name), which calls listeners added with on and removed with off,
 * each receiving an empty object.
 */
package com.elroren.inappwebview

/**
 * Helper object to export JavaScript wrapper code for WebViewContainer JSB support
 */
object WebViewContainerJSExport {
    private const val LOG_TAG = "WebViewContainerJSExport"
    
    /**
     * Get the JavaScript wrapper that will be injected into web pages
     * This wrapper creates window.x, window.AnnieXJSBridge and window.JSBridge objects with asyncCall method compatible with Promise
     */
    fun getJSBridgeWrapperJS(): String {
        // The script returns early when window.x.asyncCall already exists; this matters because
        // the three properties are defined non-configurable, so defining them a second time would
        // throw. Storage and counters are reused through ||, so state survives re-evaluation. A
        // missing native bridge rejects with code -11, and a thrown error rejects with -10. A
        // non-empty synchronous return that parses as JSON settles at once; a parse failure leaves
        // the callback waiting. _jsb_callback_ deletes each id after use, so a later result for it
        // is ignored. The legacy call maps rejections to {code, msg, data: null}, turning code 0
        // into -1. off without a callback clears every listener for that name.
        return """
(function() {
    console.log('[WebViewContainerJSB] Starting JSB wrapper injection...');
    if (window.x && window.x.asyncCall) {
        console.log('[WebViewContainerJSB] JSB wrapper already injected.');
        return; // Already injected
    }

    // Create callback storage
    window._jsb_callbacks = window._jsb_callbacks || {};
    window._jsb_callback_id = window._jsb_callback_id || 0;

    // Container event listeners (for viewAppeared etc.): eventName -> [callback]
    window._container_event_listeners = window._container_event_listeners || {};

    // Emit container event from native (called via evaluateJavascript)
    window.__webViewContainerEmit = function(eventName) {
        var cbs = window._container_event_listeners && window._container_event_listeners[eventName];
        if (cbs && cbs.length) {
            var payload = {};
            cbs.forEach(function(f) {
                try { f(payload); } catch (e) { console.warn('[WebViewContainerJSB] viewAppeared callback error:', e); }
            });
        }
    };

    // Helper to generate callback ID
    function generateCallbackId() {
        return 'cb_' + (++window._jsb_callback_id) + '_' + Date.now();
    }

    // Helper to handle callback
    window._jsb_callback_ = function(callbackId, result) {
        console.log('[WebViewContainerJSB] Received callback for ' + callbackId + ': ' + JSON.stringify(result));
        if (window._jsb_callbacks[callbackId]) {
            window._jsb_callbacks[callbackId](result);
            delete window._jsb_callbacks[callbackId];
        }
    };

    // Create window.x object with asyncCall method and convenience methods
    var xObject = {
        asyncCall: function(method, params, options) {
            console.log('[WebViewContainerJSB] asyncCall invoked: ' + method + ', params: ' + JSON.stringify(params));
            return new Promise(function(resolve, reject) {
                try {
                    const callbackId = generateCallbackId();

                    // Store resolve/reject
                    window._jsb_callbacks[callbackId] = function(result) {
                        if (result.code === 1) {
                            resolve(result);
                        } else {
                            reject(result);
                        }
                    };

                    // Call native method
                    const paramsJson = params ? JSON.stringify(params) : '{}';
                    if (typeof window.WebViewContainerJSBridge === 'undefined' || !window.WebViewContainerJSBridge.asyncCall) {
                        console.error('[WebViewContainerJSB] ERROR: Native bridge is not accessible!');
                        reject({ code: -11, msg: 'Native bridge not available' });
                        return;
                    }
                    const result = window.WebViewContainerJSBridge.asyncCall(method, paramsJson, callbackId);

                    if (result) {
                        try {
                            const parsed = JSON.parse(result);
                            window._jsb_callback_(callbackId, parsed);
                        } catch (e) {
                            console.log('[WebViewContainerJSB] Native call returned synchronous result, but parsing failed. Assuming async.');
                        }
                    }
                } catch (e) {
                    console.error('[WebViewContainerJSB] Error in asyncCall: ' + e.message, e);
                    reject({
                        code: -10,
                        msg: 'JSB call failed: ' + e.message
                    });
                }
            });
        },
        getAppInfo: function(params) {
            return this.asyncCall('x.getAppInfo', params || {});
        },
        getUserInfo: function(params) {
            return this.asyncCall('x.getUserInfo', params || {});
        },
        open: function(params) {
            return this.asyncCall('x.open', params || {});
        },
        close: function(params) {
            return this.asyncCall('x.close', params || {});
        },
        request: function(params) {
            return this.asyncCall('x.request', params || {});
        },
        chooseMedia: function(params) {
            return this.asyncCall('x.chooseMedia', params || {});
        },
        showToast: function(params) {
            return this.asyncCall('x.showToast', params || {});
        },
        call: function(func, params, callback) {
            console.log('[WebViewContainerJSB] Legacy call method invoked: func=' + func + ', params=' + JSON.stringify(params));
            this.asyncCall(func, params || {})
                .then(function(result) {
                    if (callback && typeof callback === 'function') {
                        callback(result);
                    }
                })
                .catch(function(error) {
                    if (callback && typeof callback === 'function') {
                        callback({
                            code: error.code || -1,
                            msg: error.msg || 'Unknown error',
                            data: null
                        });
                    }
                });
        },
        on: function(name, callback) {
            if (typeof name !== 'string' || typeof callback !== 'function') return;
            if (!window._container_event_listeners[name]) window._container_event_listeners[name] = [];
            window._container_event_listeners[name].push(callback);
        },
        off: function(name, callback) {
            if (typeof name !== 'string') return;
            var cbs = window._container_event_listeners[name];
            if (!cbs) return;
            if (typeof callback === 'function') {
                var i = cbs.indexOf(callback);
                if (i !== -1) cbs.splice(i, 1);
            } else {
                window._container_event_listeners[name] = [];
            }
        }
    };

    Object.freeze(xObject);

    Object.defineProperty(window, 'x', {
        value: xObject,
        writable: false,
        configurable: false,
        enumerable: true
    });

    Object.defineProperty(window, 'AnnieXJSBridge', {
        value: xObject,
        writable: false,
        configurable: false,
        enumerable: true
    });

    Object.defineProperty(window, 'JSBridge', {
        value: xObject,
        writable: false,
        configurable: false,
        enumerable: true
    });

    console.log('[WebViewContainerJSB] JSB wrapper injected successfully. window.x, window.AnnieXJSBridge, window.JSBridge are available and frozen.');
})();
        """.trimIndent()
    }
}
