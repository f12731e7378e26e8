/*
 * Holds JavaScript injected into the page that installs one frozen bridge object as window.x,
 * window.AnnieXJSBridge and window.JSBridge. Each asyncCall stores a callback under a generated id
 * and posts a JSON message with method, params and callbackId through
 * window.__cozeNativeBridgePostMessage. It then waits for native code to call
 * window._jsb_callback_ with that id: code 1 resolves the promise and anything else rejects it.
 * The callback is deleted before it runs, so a second reply for the same id is ignored.
 * window.__cozeNativeBridgeRevoke rejects every pending call with code -11 and drops all
 * listeners, and window.__webViewContainerEmit passes an empty object to each listener registered
 * with on.
 */
package com.elroren.web.bridge

/**
 * The script returns early when window.x.asyncCall exists, so a second injection keeps the first
 * install. The globals are non-writable and non-configurable, and the object is frozen. Ids look
 * like cb_1_ followed by milliseconds, which fits the protocol's callbackId rule, and the wrappers
 * add the 'x.' prefix that decode strips. A missing post function rejects with -11, and a throwing
 * post rejects with -10. call turns a rejection into code, msg and null data, with a falsy code
 * becoming -1. off without a function clears that name's listeners, and emit iterates a copy of
 * the list.
 */
val AnnieXBridgeScript: String =
    """(function () {
    if (window.x && window.x.asyncCall) {
        return;
    }

    window._jsb_callbacks = {};
    window._jsb_callback_id = 0;
    window._container_event_listeners = {};

    function generateCallbackId() {
        window._jsb_callback_id += 1;
        return 'cb_' + window._jsb_callback_id + '_' + Date.now();
    }

    window._jsb_callback_ = function (callbackId, result) {
        var callback = window._jsb_callbacks[callbackId];
        if (!callback) {
            return;
        }
        delete window._jsb_callbacks[callbackId];
        callback(result);
    };

    window.__webViewContainerEmit = function (eventName) {
        var callbacks = window._container_event_listeners[eventName];
        if (!callbacks || !callbacks.length) {
            return;
        }
        callbacks.slice().forEach(function (callback) {
            try {
                callback({});
            } catch (_) {
                // A page callback must not stop delivery to the remaining listeners.
            }
        });
    };

    window.__cozeNativeBridgeRevoke = function () {
        var callbacks = window._jsb_callbacks;
        window._jsb_callbacks = {};
        window._container_event_listeners = {};
        Object.keys(callbacks).forEach(function (callbackId) {
            callbacks[callbackId]({
                code: -11,
                msg: 'Native bridge not available'
            });
        });
    };

    var xObject = {
        asyncCall: function (method, params, options) {
            return new Promise(function (resolve, reject) {
                var callbackId = generateCallbackId();
                window._jsb_callbacks[callbackId] = function (result) {
                    if (result.code === 1) {
                        resolve(result);
                    } else {
                        reject(result);
                    }
                };

                try {
                    if (typeof window.__cozeNativeBridgePostMessage !== 'function') {
                        delete window._jsb_callbacks[callbackId];
                        reject({
                            code: -11,
                            msg: 'Native bridge not available'
                        });
                        return;
                    }
                    window.__cozeNativeBridgePostMessage(JSON.stringify({
                        method: method,
                        params: params || {},
                        callbackId: callbackId
                    }));
                } catch (error) {
                    delete window._jsb_callbacks[callbackId];
                    reject({
                        code: -10,
                        msg: 'JSB call failed: ' + error.message
                    });
                }
            });
        },
        getAppInfo: function (params) {
            return this.asyncCall('x.getAppInfo', params || {});
        },
        getUserInfo: function (params) {
            return this.asyncCall('x.getUserInfo', params || {});
        },
        open: function (params) {
            return this.asyncCall('x.open', params || {});
        },
        close: function (params) {
            return this.asyncCall('x.close', params || {});
        },
        request: function (params) {
            return this.asyncCall('x.request', params || {});
        },
        chooseMedia: function (params) {
            return this.asyncCall('x.chooseMedia', params || {});
        },
        showToast: function (params) {
            return this.asyncCall('x.showToast', params || {});
        },
        openShare: function (params) {
            return this.asyncCall('x.openShare', params || {});
        },
        reportAppLog: function (params) {
            return this.asyncCall('x.reportAppLog', params || {});
        },
        logout: function (params) {
            return this.asyncCall('x.logout', params || {});
        },
        setStorageItem: function (params) {
            return this.asyncCall('x.setStorageItem', params || {});
        },
        getStorageItem: function (params) {
            return this.asyncCall('x.getStorageItem', params || {});
        },
        call: function (func, params, callback) {
            this.asyncCall(func, params || {})
                .then(function (result) {
                    if (typeof callback === 'function') {
                        callback(result);
                    }
                })
                .catch(function (error) {
                    if (typeof callback === 'function') {
                        callback({
                            code: error.code || -1,
                            msg: error.msg || 'Unknown error',
                            data: null
                        });
                    }
                });
        },
        on: function (name, callback) {
            if (typeof name !== 'string' || typeof callback !== 'function') {
                return;
            }
            if (!window._container_event_listeners[name]) {
                window._container_event_listeners[name] = [];
            }
            window._container_event_listeners[name].push(callback);
        },
        off: function (name, callback) {
            if (typeof name !== 'string') {
                return;
            }
            var callbacks = window._container_event_listeners[name];
            if (!callbacks) {
                return;
            }
            if (typeof callback === 'function') {
                var index = callbacks.indexOf(callback);
                if (index !== -1) {
                    callbacks.splice(index, 1);
                }
            } else {
                window._container_event_listeners[name] = [];
            }
        }
    };

    Object.freeze(xObject);
    ['x', 'AnnieXJSBridge', 'JSBridge'].forEach(function (name) {
        Object.defineProperty(window, name, {
            value: xObject,
            writable: false,
            configurable: false,
            enumerable: true
        });
    });
})();"""
