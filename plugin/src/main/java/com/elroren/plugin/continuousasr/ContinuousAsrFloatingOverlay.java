/*
 * Shows a small draggable bubble on top of other apps through WindowManager and reflects a
 * recording status in it. showOrUpdate builds and adds the window on first use, then copies status
 * and recording id from the options on every call; hide removes it and clears all view state so
 * the next call rebuilds it. A touch listener moves the window with the finger, keeps it on
 * screen, snaps it to the nearer side edge when released, and treats a touch that never passed the
 * drag threshold as a tap that dispatches an "open" control and brings the app's launch activity
 * forward. The shared layoutParams x is measured from the right edge because of the window
 * gravity.
 */
package com.elroren.plugin.continuousasr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ContinuousAsrFloatingOverlay {
    /**
     * Sizes are in dp and become pixels through dp() with the current display density.
     */
    static final int OVERLAY_WIDTH_DP = 56;
    static final int OVERLAY_HEIGHT_DP = 48;
    static final int OVERLAY_RADIUS_DP = 24;
    static final int RECORD_DOT_SIZE_DP = 24;
    static final int RECORD_DOT_LEFT_DP = 16;
    static final int RECORD_DOT_TOP_DP = 12;
    static final int OVERLAY_BACKGROUND_COLOR = 0xFFFFFFFF;
    static final int RECORDING_DOT_COLOR = 0xFFFF6B6B;
    static final int FAILED_DOT_COLOR = 0xFFDC2626;
    static final int DRAG_THRESHOLD_DP = 4;
    static final int OVERLAY_ELEVATION_DP = 15;

    private static final int MIN_TOP_MARGIN_DP = 24;
    private static final int DEFAULT_TOP_MARGIN_DP = 96;

    /**
     * Draws a green check for "completed", a red ring with an exclamation mark for "failed", and a
     * red recording dot for any other status.
     */
    public static final class RecordDotView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String status = "recording";

        public RecordDotView(Context context) {
            super(context);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void setState(String status, boolean recording) {
            // A null status falls back to "recording"; invalidate schedules a redraw with the new
            // status.
            this.status = status == null ? "recording" : status;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if ("completed".equals(status)) {
                drawCompleted(canvas);
                return;
            }
            if ("failed".equals(status)) {
                drawFailed(canvas);
                return;
            }
            drawRecordDot(canvas, RECORDING_DOT_COLOR);
        }

        /**
         * A ring plus a filled disc, both scaled by width: for a 48 px view the stroke is 4.8 px,
         * the ring radius 18.24 px and the disc radius 14.4 px.
         */
        private void drawRecordDot(Canvas canvas, int color) {
            float width = getWidth();
            float height = getHeight();
            float center = width / 2f;
            float centerY = height / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width * 0.1f);
            paint.setColor(color);
            canvas.drawCircle(center, centerY, width * 0.38f, paint);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, centerY, width * 0.30f, paint);
        }

        private void drawCompleted(Canvas canvas) {
            float width = getWidth();
            float height = getHeight();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width * 0.10f);
            paint.setColor(0xFF15B856);
            canvas.drawCircle(width / 2f, height / 2f, width * 0.38f, paint);
            paint.setStrokeWidth(width * 0.11f);
            // These two segments meet at (0.46, 0.64) of the view to form the check mark inside
            // the ring.
            canvas.drawLine(width * 0.34f, height * 0.52f, width * 0.46f, height * 0.64f, paint);
            canvas.drawLine(width * 0.46f, height * 0.64f, width * 0.68f, height * 0.38f, paint);
        }

        private void drawFailed(Canvas canvas) {
            float width = getWidth();
            float height = getHeight();
            float center = width / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width * 0.10f);
            paint.setColor(FAILED_DOT_COLOR);
            canvas.drawCircle(center, height / 2f, width * 0.38f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(width * 0.10f);
            // A narrow rounded bar in the upper part and a small dot below it make up the
            // exclamation mark.
            canvas.drawRoundRect(
                    center - width * 0.04f,
                    height * 0.24f,
                    center + width * 0.04f,
                    height * 0.56f,
                    width * 0.04f,
                    width * 0.04f,
                    paint
            );
            canvas.drawCircle(center, height * 0.72f, width * 0.045f, paint);
        }
    }

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Non-null only while the window is attached; hide and a failed addView reset it.
     */
    private View rootView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Latest recording id from the options, passed along when the bubble is tapped.
     */
    private String recordingId;
    private RecordDotView recordDotView;
    private FrameLayout.LayoutParams recordDotLayoutParams;

    public ContinuousAsrFloatingOverlay(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean canShow() {
        return Settings.canDrawOverlays(context);
    }

    public void showOrUpdate(ContinuousAsrForegroundService.Options options) {
        // Without overlay permission or a window manager, any existing bubble is removed instead
        // of shown.
        if (!canShow() || windowManager == null) {
            hide();
            return;
        }
        if (rootView == null) {
            rootView = createView();
            layoutParams = createLayoutParams();
            try {
                windowManager.addView(rootView, layoutParams);
            } catch (Exception error) {
                rootView = null;
                return;
            }
        }
        // Runs on every call, so an existing bubble picks up new status and recording id.
        applyOptions(options);
    }

    public void update(ContinuousAsrForegroundService.Options options) {
        showOrUpdate(options);
    }

    public void hide() {
        if (rootView == null || windowManager == null) {
            rootView = null;
            return;
        }
        // Removal errors are swallowed; the finally block still clears every view reference so
        // later calls start fresh.
        try {
            windowManager.removeView(rootView);
        } catch (Exception ignored) {
        } finally {
            rootView = null;
            layoutParams = null;
            recordDotView = null;
            recordDotLayoutParams = null;
        }
    }

    private View createView() {
        FrameLayout container = new FrameLayout(context);
        container.setElevation(dp(OVERLAY_ELEVATION_DP));
        // Starts with the right-edge shape, matching the initial position flush against the right
        // edge.
        container.setBackground(createBackground(false));

        recordDotView = new RecordDotView(context);
        recordDotLayoutParams = new FrameLayout.LayoutParams(dp(RECORD_DOT_SIZE_DP), dp(RECORD_DOT_SIZE_DP));
        recordDotLayoutParams.leftMargin = dp(RECORD_DOT_LEFT_DP);
        recordDotLayoutParams.topMargin = dp(RECORD_DOT_TOP_DP);
        container.addView(recordDotView, recordDotLayoutParams);

        attachDragAndClick(container);
        return container;
    }

    private void applyOptions(ContinuousAsrForegroundService.Options options) {
        recordingId = options.recordingId;
        if (recordDotView != null) {
            recordDotView.setState(options.status, options.isRecording);
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // Not focusable, so input stays with the app underneath; TOP|RIGHT gravity makes x the
        // distance from the right edge and y the distance from the top, starting 96 dp down.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                dp(OVERLAY_WIDTH_DP),
                dp(OVERLAY_HEIGHT_DP),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.x = 0;
        params.y = dp(DEFAULT_TOP_MARGIN_DP);
        return params;
    }

    private void attachDragAndClick(View container) {
        container.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state recorded on ACTION_DOWN and read by the later events of the same
            // gesture.
            private int initialX;
            private int initialY;
            private float downRawX;
            private float downRawY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After hide clears layoutParams, touches are ignored.
                if (layoutParams == null || windowManager == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        int deltaX = Math.round(event.getRawX() - downRawX);
                        int deltaY = Math.round(event.getRawY() - downRawY);
                        // Passing 4 dp on either axis marks the gesture as a drag for its
                        // remaining events, even if the finger later returns to where it started.
                        if (Math.abs(deltaX) > dp(DRAG_THRESHOLD_DP) || Math.abs(deltaY) > dp(DRAG_THRESHOLD_DP)) {
                            dragging = true;
                        }
                        // x is measured from the right edge, so moving right decreases it
                        layoutParams.x = clampOverlayX(initialX - deltaX);
                        // y grows downward from the top, so the vertical delta is added.
                        layoutParams.y = clampOverlayY(initialY + deltaY);
                        updateViewLayoutSafely();
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        // A touch that never became a drag counts as a tap and opens the app; a
                        // drag ends by snapping to the nearer edge.
                        if (!dragging) {
                            launchApp();
                        } else {
                            layoutParams.x = snapOverlayX(layoutParams.x);
                            updateViewLayoutSafely();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture never launches the app; only a real drag is snapped.
                        if (dragging) {
                            layoutParams.x = snapOverlayX(layoutParams.x);
                            updateViewLayoutSafely();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private int clampOverlayX(int x) {
        // Each call reads the current display metrics, so the bounds follow the screen size at
        // that moment.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return clampOverlayX(x, metrics.widthPixels, dp(OVERLAY_WIDTH_DP));
    }

    private int clampOverlayY(int y) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return clampOverlayY(y, metrics.heightPixels, dp(OVERLAY_HEIGHT_DP), dp(MIN_TOP_MARGIN_DP));
    }

    private int snapOverlayX(int x) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return snapOverlayX(x, metrics.widthPixels, dp(OVERLAY_WIDTH_DP));
    }

    private void updateViewLayoutSafely() {
        try {
            // The shape is refreshed before the layout update; any exception from either step is
            // swallowed so a move never throws out of the touch handler.
            updateContainerShape();
            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (Exception ignored) {
        }
    }

    private void updateContainerShape() {
        if (rootView == null || layoutParams == null) {
            return;
        }
        boolean leftAttached = isLeftAttached();
        rootView.setBackground(createBackground(leftAttached));
        updateRecordDotPosition(leftAttached);
    }

    private void updateRecordDotPosition(boolean leftAttached) {
        if (recordDotView == null || recordDotLayoutParams == null) {
            return;
        }
        // Margins are reset to the same constants on either side, so the dot keeps its place
        // whichever edge the bubble is on.
        recordDotLayoutParams.leftMargin = dp(RECORD_DOT_LEFT_DP);
        recordDotLayoutParams.topMargin = dp(RECORD_DOT_TOP_DP);
        recordDotView.setLayoutParams(recordDotLayoutParams);
    }

    private boolean isLeftAttached() {
        if (layoutParams == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Because x runs from the right edge, x beyond half the travel range means the bubble is
        // in the left half: screen 1080 px, bubble 112 px gives range 968 and half 484, so x 500
        // is left-attached.
        int halfScreenX = Math.max(0, metrics.widthPixels - dp(OVERLAY_WIDTH_DP)) / 2;
        return layoutParams.x > halfScreenX;
    }

    private GradientDrawable createBackground(boolean leftAttached) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(OVERLAY_BACKGROUND_COLOR);
        float radius = dp(OVERLAY_RADIUS_DP);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left; the corners
        // against the screen edge stay square and the inner ones are rounded.
        if (leftAttached) {
            drawable.setCornerRadii(new float[]{0f, 0f, radius, radius, radius, radius, 0f, 0f});
        } else {
            drawable.setCornerRadii(new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius});
        }
        return drawable;
    }

    public static int clampOverlayX(int x, int screenWidth, int overlayWidth) {
        // The lower bound of zero keeps the result at 0 when the screen is narrower than the
        // overlay: width 100 with overlay 112 allows only x 0.
        int maxX = Math.max(0, screenWidth - overlayWidth);
        return Math.min(maxX, Math.max(0, x));
    }

    public static int clampOverlayY(int y, int screenHeight, int overlayHeight, int minMargin) {
        // Keeps minMargin above and below: height 2000, overlay 96 and margin 48 give maxY 1856,
        // so y 10 becomes 48; on a very short screen maxY floors at minMargin and pins y there.
        int maxY = Math.max(minMargin, screenHeight - overlayHeight - minMargin);
        return Math.min(maxY, Math.max(minMargin, y));
    }

    public static int snapOverlayX(int x, int screenWidth, int overlayWidth) {
        int maxX = Math.max(0, screenWidth - overlayWidth);
        int clampedX = clampOverlayX(x, screenWidth, overlayWidth);
        int halfScreenX = maxX / 2;
        // Snaps to 0, the right edge, or to maxX, the left edge: with maxX 968, x 600 snaps to 968
        // and x 300 snaps to 0.
        boolean leftAttached = clampedX > halfScreenX;
        return leftAttached ? maxX : 0;
    }

    private void launchApp() {
        // The control is dispatched to the service first; the activity extras repeat the same
        // action, source and id and mark the control as already dispatched.
        ContinuousAsrForegroundService.dispatchControl(
                context,
                "open",
                "floatingWindow",
                recordingId
        );
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent only the service dispatch happens.
        if (launchIntent == null) {
            return;
        }
        // NEW_TASK lets an activity start from this non-activity context; CLEAR_TOP with
        // SINGLE_TOP brings an existing instance forward instead of stacking a new one.
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        launchIntent.setAction("com.elroren.space.action.CONTINUOUS_ASR_CONTROL");
        launchIntent.putExtra("continuousAsrAction", "open");
        launchIntent.putExtra("continuousAsrSource", "floatingWindow");
        launchIntent.putExtra("continuousAsrRecordingId", recordingId);
        launchIntent.putExtra("continuousAsrAlreadyDispatched", true);
        context.startActivity(launchIntent);
    }

    private int dp(int value) {
        // Rounds to whole pixels: 56 dp at density 2.75 is 154 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
