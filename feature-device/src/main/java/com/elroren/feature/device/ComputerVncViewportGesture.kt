/*
 * Builds a JavaScript snippet that, on its first run in a page, installs capturing window
 * listeners for touch and pointer events plus a shared state object, and on every run calls
 * window.__cozeSetViewportGestureMode with the given flag. While the mode is on, touch events are
 * swallowed: one finger pans the noVNC display viewport, two fingers pinch-zoom around their
 * midpoint, and a short touch that did not move is replayed as a left click. The noVNC client is
 * found by probing known globals, then by a key-name search of window up to four levels deep.
 * Turning the mode on switches that client to a clipped, manually managed viewport and keeps its
 * current scale as the zoom floor.
 */
package com.elroren.feature.device

/**
 * Injects the viewport interaction into noVNC's own resize/pan/zoom state.
 */
internal fun buildComputerViewportGestureBridgeScript(enabled: Boolean): String {
  // Kotlin writes enabled into the script as a bare true or false literal, and the whole
  // expression evaluates to the setter's true. Listeners are added only while
  // window.__cozeViewportGestureState is absent, so injecting again just flips the mode. Pinch
  // example: with base scale 1 and fingers starting 100 px apart, spreading them to 250 px gives
  // scale 2.5, while 500 px asks for 5 and is capped at 4. With content x 400 under a midpoint 200
  // px from the frame edge at scale 2, the viewport x becomes 400 − 200/2 = 300. Moves under 8 px
  // keep a touch a tap candidate, and a tap must end within 250 ms.
  return """
        (function() {
          var enabled = $enabled;
          var state = window.__cozeViewportGestureState;

          if (!state) {
            state = {
              enabled: false,
              gesture: null,
              rfb: null,
              manualViewportEnabled: false,
              baseScale: 1,
              canvas: null,
              canvasTouchAction: ''
            };
            window.__cozeViewportGestureState = state;

            function isViewportRfb(value) {
              var display = value && value._display;
              return Boolean(
                display &&
                typeof display.viewportChangePos === 'function' &&
                typeof display.viewportChangeSize === 'function' &&
                typeof display.scale === 'number'
              );
            }

            function findViewportRfb(root, depth, seen) {
              if (!root || depth > 4 || seen.indexOf(root) >= 0) {
                return null;
              }
              seen.push(root);
              if (isViewportRfb(root)) {
                return root;
              }
              try {
                var keys = Object.keys(root);
                for (var index = 0; index < keys.length; index += 1) {
                  var key = keys[index];
                  if (!/rfb|vnc|novnc|ui|app|control|client/i.test(key)) {
                    continue;
                  }
                  var match = findViewportRfb(root[key], depth + 1, seen);
                  if (match) {
                    return match;
                  }
                }
              } catch (error) {}
              return null;
            }

            function getViewportRfb() {
              var candidates = [
                window.rfb,
                window._rfb,
                window.RFB,
                window.UI && window.UI.rfb,
                window.app && window.app.rfb,
                window.App && window.App.rfb,
                window.novnc && window.novnc.rfb,
                window.noVNC && window.noVNC.rfb
              ];
              for (var index = 0; index < candidates.length; index += 1) {
                if (isViewportRfb(candidates[index])) {
                  return candidates[index];
                }
              }
              return findViewportRfb(window, 0, []);
            }

            function getFrameRect(rfb) {
              var frame = rfb && rfb._screen;
              if (frame && typeof frame.getBoundingClientRect === 'function') {
                var rect = frame.getBoundingClientRect();
                if (rect.width > 0 && rect.height > 0) {
                  return rect;
                }
              }
              var root = document.documentElement;
              return {
                left: 0,
                top: 0,
                width: Math.max(1, window.innerWidth || (root && root.clientWidth) || 1),
                height: Math.max(1, window.innerHeight || (root && root.clientHeight) || 1)
              };
            }

            function getViewportLocation(display) {
              return display._viewportLoc || {
                x: 0,
                y: 0,
                w: display.width,
                h: display.height
              };
            }

            function readViewportMetrics(rfb) {
              var display = rfb._display;
              var viewport = getViewportLocation(display);
              return {
                scale: display.scale || 1,
                viewportX: viewport.x || 0,
                viewportY: viewport.y || 0
              };
            }

            function updateCanvasTouchAction() {
              var rfb = getViewportRfb();
              var canvas = (rfb && rfb._canvas) || document.querySelector('canvas');
              if (state.canvas !== canvas) {
                if (state.canvas) {
                  state.canvas.style.touchAction = state.canvasTouchAction;
                }
                state.canvas = canvas;
                state.canvasTouchAction = canvas ? canvas.style.touchAction : '';
              }
              if (canvas) {
                canvas.style.touchAction = state.enabled ? 'none' : state.canvasTouchAction;
              }
              return canvas;
            }

            function applyManagedViewport(rfb, nextScale, anchor) {
              var display = rfb._display;
              var frame = getFrameRect(rfb);
              var viewportWidth = Math.min(
                display.width,
                Math.max(1, Math.round(frame.width / nextScale))
              );
              var viewportHeight = Math.min(
                display.height,
                Math.max(1, Math.round(frame.height / nextScale))
              );

              display.scale = nextScale;
              display.viewportChangeSize(viewportWidth, viewportHeight);
              if (!anchor) {
                return readViewportMetrics(rfb);
              }

              var resized = readViewportMetrics(rfb);
              var viewportX = anchor.contentX - anchor.screenX / nextScale;
              var viewportY = anchor.contentY - anchor.screenY / nextScale;
              display.viewportChangePos(
                viewportX - resized.viewportX,
                viewportY - resized.viewportY
              );
              return readViewportMetrics(rfb);
            }

            function enableManagedViewport() {
              var rfb = getViewportRfb();
              if (!rfb || !rfb._display) {
                return null;
              }
              if (state.rfb !== rfb) {
                state.rfb = rfb;
                state.manualViewportEnabled = false;
                state.baseScale = 1;
              }
              updateCanvasTouchAction();
              if (state.manualViewportEnabled) {
                return rfb;
              }

              var display = rfb._display;
              var frame = getFrameRect(rfb);
              var current = readViewportMetrics(rfb);
              var currentScale = current.scale || 1;
              var anchor = {
                screenX: frame.width / 2,
                screenY: frame.height / 2,
                contentX: current.viewportX + frame.width / (2 * currentScale),
                contentY: current.viewportY + frame.height / (2 * currentScale)
              };

              rfb.resizeSession = false;
              rfb.scaleViewport = false;
              rfb.clipViewport = true;
              rfb.dragViewport = false;
              state.manualViewportEnabled = true;
              state.baseScale = currentScale;
              applyManagedViewport(rfb, currentScale, anchor);
              return rfb;
            }

            function touchDistance(touches) {
              if (touches.length < 2) {
                return 0;
              }
              var deltaX = touches[0].clientX - touches[1].clientX;
              var deltaY = touches[0].clientY - touches[1].clientY;
              return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            }

            function touchMidpoint(touches, frame) {
              return {
                x: (touches[0].clientX + touches[1].clientX) / 2 - frame.left,
                y: (touches[0].clientY + touches[1].clientY) / 2 - frame.top
              };
            }

            function consume(event) {
              event.preventDefault();
              event.stopPropagation();
              if (typeof event.stopImmediatePropagation === 'function') {
                event.stopImmediatePropagation();
              }
            }

            function handlePointer(event) {
              if (state.enabled && event.pointerType === 'touch') {
                consume(event);
              }
            }

            function handleTouchStart(event) {
              if (!state.enabled) {
                return;
              }
              consume(event);
              var rfb = enableManagedViewport();
              if (!rfb) {
                return;
              }
              var frame = getFrameRect(rfb);
              var metrics = readViewportMetrics(rfb);
              if (event.touches.length === 1) {
                var touch = event.touches[0];
                state.gesture = {
                  type: 'pan',
                  startX: touch.clientX - frame.left,
                  startY: touch.clientY - frame.top,
                  startClientX: touch.clientX,
                  startClientY: touch.clientY,
                  scale: metrics.scale,
                  startViewportX: metrics.viewportX,
                  startViewportY: metrics.viewportY,
                  startedAt: Date.now(),
                  hasMoved: false
                };
                return;
              }
              if (event.touches.length >= 2) {
                var midpoint = touchMidpoint(event.touches, frame);
                state.gesture = {
                  type: 'pinch',
                  startDistance: touchDistance(event.touches),
                  startScale: metrics.scale,
                  contentX: metrics.viewportX + midpoint.x / metrics.scale,
                  contentY: metrics.viewportY + midpoint.y / metrics.scale
                };
              }
            }

            function handleTouchMove(event) {
              if (!state.enabled) {
                return;
              }
              consume(event);
              var gesture = state.gesture;
              var rfb = enableManagedViewport();
              if (!gesture || !rfb) {
                return;
              }
              var frame = getFrameRect(rfb);

              if (gesture.type === 'pan' && event.touches.length === 1) {
                var touch = event.touches[0];
                var deltaClientX = touch.clientX - gesture.startClientX;
                var deltaClientY = touch.clientY - gesture.startClientY;
                var distance = Math.sqrt(
                  deltaClientX * deltaClientX + deltaClientY * deltaClientY
                );
                if (!gesture.hasMoved && distance < 8) {
                  return;
                }
                gesture.hasMoved = true;
                var current = readViewportMetrics(rfb);
                var viewportX = gesture.startViewportX -
                  (touch.clientX - frame.left - gesture.startX) / gesture.scale;
                var viewportY = gesture.startViewportY -
                  (touch.clientY - frame.top - gesture.startY) / gesture.scale;
                rfb._display.viewportChangePos(
                  viewportX - current.viewportX,
                  viewportY - current.viewportY
                );
                return;
              }

              if (event.touches.length >= 2) {
                var nextDistance = touchDistance(event.touches);
                var midpoint = touchMidpoint(event.touches, frame);
                var metrics = readViewportMetrics(rfb);
                var pinch = gesture.type === 'pinch' ? gesture : {
                  type: 'pinch',
                  startDistance: nextDistance,
                  startScale: metrics.scale,
                  contentX: metrics.viewportX + midpoint.x / metrics.scale,
                  contentY: metrics.viewportY + midpoint.y / metrics.scale
                };
                var requestedScale = pinch.startScale *
                  (nextDistance / Math.max(pinch.startDistance, 1));
                var nextScale = Math.min(
                  Math.max(requestedScale, state.baseScale),
                  state.baseScale * 4
                );
                state.gesture = pinch;
                applyManagedViewport(rfb, nextScale, {
                  screenX: midpoint.x,
                  screenY: midpoint.y,
                  contentX: pinch.contentX,
                  contentY: pinch.contentY
                });
              }
            }

            function dispatchViewportTap(rfb, touch) {
              var canvas = updateCanvasTouchAction();
              if (
                !canvas ||
                typeof rfb._handleMouseButton !== 'function' ||
                typeof rfb._handleMouseMove !== 'function'
              ) {
                return false;
              }
              var rect = canvas.getBoundingClientRect();
              var x = Math.min(Math.max(touch.clientX - rect.left, 0), rect.width);
              var y = Math.min(Math.max(touch.clientY - rect.top, 0), rect.height);
              try {
                rfb._viewportDragging = false;
                rfb._viewportHasMoved = false;
                rfb._viewportDragPos = { x: x, y: y };
                rfb._mouseButtonMask = 0;
                if (typeof rfb._sendMouse === 'function') {
                  rfb._sendMouse(x, y, 0);
                  rfb._sendMouse(x, y, 1);
                  rfb._sendMouse(x, y, 0);
                } else {
                  rfb._handleMouseMove(x, y);
                  rfb._handleMouseButton(x, y, 1);
                  rfb._handleMouseButton(x, y, 0);
                }
                rfb._mouseButtonMask = 0;
                return true;
              } catch (error) {
                return false;
              }
            }

            function handleTouchEnd(event) {
              if (!state.enabled) {
                return;
              }
              consume(event);
              var gesture = state.gesture;
              var rfb = enableManagedViewport();
              var frame = getFrameRect(rfb);
              if (
                rfb &&
                gesture &&
                gesture.type === 'pan' &&
                event.type === 'touchend' &&
                event.touches.length === 0 &&
                !gesture.hasMoved &&
                Date.now() - gesture.startedAt <= 250 &&
                event.changedTouches[0]
              ) {
                dispatchViewportTap(rfb, event.changedTouches[0]);
                state.gesture = null;
                return;
              }
              if (rfb && event.touches.length === 1) {
                var touch = event.touches[0];
                var metrics = readViewportMetrics(rfb);
                state.gesture = {
                  type: 'pan',
                  startX: touch.clientX - frame.left,
                  startY: touch.clientY - frame.top,
                  startClientX: touch.clientX,
                  startClientY: touch.clientY,
                  scale: metrics.scale,
                  startViewportX: metrics.viewportX,
                  startViewportY: metrics.viewportY,
                  startedAt: Date.now(),
                  hasMoved: false
                };
                return;
              }
              state.gesture = null;
            }

            var listenerOptions = { capture: true, passive: false };
            window.addEventListener('pointerdown', handlePointer, listenerOptions);
            window.addEventListener('pointermove', handlePointer, listenerOptions);
            window.addEventListener('pointerup', handlePointer, listenerOptions);
            window.addEventListener('pointercancel', handlePointer, listenerOptions);
            window.addEventListener('touchstart', handleTouchStart, listenerOptions);
            window.addEventListener('touchmove', handleTouchMove, listenerOptions);
            window.addEventListener('touchend', handleTouchEnd, listenerOptions);
            window.addEventListener('touchcancel', handleTouchEnd, listenerOptions);

            window.__cozeSetViewportGestureMode = function(next) {
              state.enabled = Boolean(next);
              state.gesture = null;
              updateCanvasTouchAction();
              if (state.enabled) {
                enableManagedViewport();
              }
              return true;
            };
          }

          return window.__cozeSetViewportGestureMode(enabled);
        })();
    """.trimIndent()
}
