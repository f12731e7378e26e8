/*
 * Draws a square preview of a sensor-ball track and decides where the ball may sit on it. The
 * config supplies normalized points, and the path width, ball radius and end radius, which are
 * scaled by display density. mapNormalizedToView maps normalized coordinates into the inset
 * rectangle from computeTrackBounds, and drawing, hasReachedDestination and clampNormalizedPoint
 * all use that mapping. setTrackVisible starts or stops a repeating animator that writes
 * mPulseProgress and redraws the end ring; attaching to a window restarts it and detaching stops
 * it.
 */
package com.bytedance.bdturing.sensorball;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

/**
 * 传感器小球轨迹预览：浅色底、轨迹折线、起点圆、带脉冲环的终点圆，以及带高光的小球。
 *
 * <p>轨迹用<strong>原始 dp 笔宽</strong>整段 polyline 绘制，
 * 并与 {@link #computeTrackBounds()} 的留白配合。
 * {@link #mapNormalizedToView} 使用 {@link #computeTrackBounds()}，与命中测试一致。
 */
public class SensorBallTrackView extends View {

    private static final int BG_COLOR     = 0xFFF8FBFF;
    private static final int TRACK_STROKE = 0xFFD7E2F7;
    private static final int BALL_FILL    = 0xFF3370FF;
    private static final int START_FILL   = 0x24387AFF;
    private static final int START_STROKE = 0x6B387AFF;
    private static final int END_FILL     = 0x2EFFC75C;
    private static final int END_STROKE   = 0xADFAAE2C;
    private static final int HIGHLIGHT    = 0x75FFFFFF;
    // 颜色部分与 #faae2c 相同，透明度随脉冲进度变化
    private static final int END_PULSE_STROKE = 0xB8FAAE2C;
    private static final int BORDER_COLOR = 0xFFE0EBFA;

    private final Paint mTrackPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Nullable private SensorBallConfig mConfig;
    /**
     * The ball starts at the normalized centre until setConfig moves it to the first track point.
     */
    private double mBallNormX = 0.5, mBallNormY = 0.5;
    private boolean mTrackVisible = false;
    private float mPulseProgress = 0f;
    @Nullable private ValueAnimator mPulseAnimator;

    public SensorBallTrackView(Context context) { super(context); init(); }
    public SensorBallTrackView(Context context, @Nullable AttributeSet attrs) { super(context, attrs); init(); }
    public SensorBallTrackView(Context context, @Nullable AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    private void init() {
        setBackgroundColor(BG_COLOR);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(TRACK_STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeJoin(Paint.Join.ROUND);
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(dp(1.5f));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(1f));
        mBorderPaint.setColor(BORDER_COLOR);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(HIGHLIGHT);
        mPulsePaint.setStyle(Paint.Style.STROKE);
        mPulsePaint.setColor(END_PULSE_STROKE);
        mPulsePaint.setStrokeWidth(dp(2f));
    }

    /**
     * A null config, or one with no points, leaves the ball where it was; otherwise the ball jumps
     * to the first point.
     */
    public void setConfig(@Nullable SensorBallConfig config) {
        mConfig = config;
        if (config != null && config.getNormalizedPoints().size() >= 1) {
            double[] first = config.getNormalizedPoints().get(0);
            mBallNormX = first[0];
            mBallNormY = first[1];
        }
        invalidate();
    }

    @Nullable
    public SensorBallConfig getConfig() { return mConfig; }

    public void setBallNormalized(double x, double y) {
        mBallNormX = x;
        mBallNormY = y;
        invalidate();
    }

    public double getBallNormX() { return mBallNormX; }

    public double getBallNormY() { return mBallNormY; }

    /**
     * The test is done in view pixels, not normalized units, so the tolerance follows the drawn
     * end circle. For example, an end radius of 10 at density 2 accepts positions within 20px of
     * the last point. The floor of 1px keeps a small hit zone when the end radius is zero.
     */
    public boolean hasReachedDestination(double x, double y) {
        SensorBallConfig config = mConfig;
        if (config == null || config.getNormalizedPoints().isEmpty()) {
            return false;
        }
        double[] end = config.getNormalizedPoints().get(config.getNormalizedPoints().size() - 1);
        PointF endPoint = mapNormalizedToView(end[0], end[1]);
        PointF ball = mapNormalizedToView(x, y);
        double dist = Math.hypot(endPoint.x - ball.x, endPoint.y - ball.y);
        return dist <= Math.max(getEndRadiusRawPx(), 1f);
    }

    /**
     * Keeps the ball centre within half the path width minus the ball radius of the polyline, so
     * the whole ball stays inside the drawn track. With fewer than two points, or a collapsed
     * drawing area, the input is returned unchanged.
     */
    public double[] clampNormalizedPoint(double x, double y, double fallbackX, double fallbackY) {
        SensorBallConfig config = mConfig;
        if (config == null || config.getNormalizedPoints().size() < 2) {
            return new double[]{x, y};
        }
        RectF bounds = computeTrackBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return new double[]{x, y};
        }

        PointF ball = mapNormalizedToView(x, y);
        double bestDist = Double.MAX_VALUE;
        double[] bestViewPoint = new double[]{fallbackX, fallbackY};
        double allowedCenterDist = 0.0;
        // Each segment is projected in normalized space and the distance to that projection is
        // measured in pixels; the closest segment wins.
        for (int i = 0; i < config.getNormalizedPoints().size() - 1; i++) {
            double[] p0 = config.getNormalizedPoints().get(i);
            double[] p1 = config.getNormalizedPoints().get(i + 1);
            double[] center = nearestPointOnSegment(x, y, p0[0], p0[1], p1[0], p1[1]);
            PointF viewCenter = mapNormalizedToView(center[0], center[1]);
            double centerDist = Math.hypot(ball.x - viewCenter.x, ball.y - viewCenter.y);
            double ballCapsuleDist = centerDist;
            // The allowed offset depends only on the config, so it is the same for every segment.
            // Example: a 40px path with a 12px ball gives 20 − 12 = 8px, and a ball wider than the
            // path gives 0.
            double allowedDist = Math.max(getPathWidthRawPx() * 0.5 - getBallRadiusRawPx(), 0.0);
            if (ballCapsuleDist < bestDist) {
                bestDist = ballCapsuleDist;
                allowedCenterDist = allowedDist;
                bestViewPoint = center;
            }
        }

        // Inside the corridor the caller's coordinates pass through untouched, so small movements
        // are not rounded or snapped.
        if (bestDist <= allowedCenterDist) {
            return new double[]{x, y};
        }
        // Guards the division below when the allowed offset is zero and the ball is essentially on
        // the centreline.
        if (bestDist <= 1e-9) {
            return bestViewPoint;
        }

        // The ball is pulled toward its nearest centreline point until it is exactly
        // allowedCenterDist away. Example: a distance of 20px with 8px allowed gives ratio 0.4.
        // The pixel result is then converted back by inverting mapNormalizedToView.
        PointF snapped = mapNormalizedToView(bestViewPoint[0], bestViewPoint[1]);
        double ratio = allowedCenterDist / bestDist;
        double viewX = snapped.x + (ball.x - snapped.x) * ratio;
        double viewY = snapped.y + (ball.y - snapped.y) * ratio;
        return new double[]{
                (viewX - bounds.left) / Math.max(bounds.width(), 1f),
                (viewY - bounds.top) / Math.max(bounds.height(), 1f)
        };
    }

    /**
     * Clamps the projection parameter t to [0,1] so the result stays on the segment. Example:
     * segment (0,0)–(1,0) and point (1.4,0.2) give t = 1.4, clamped to 1, which yields (1,0). A
     * zero-length segment returns its start.
     */
    private static double[] nearestPointOnSegment(
            double px, double py, double x0, double y0, double x1, double y1) {
        double dx = x1 - x0;
        double dy = y1 - y0;
        double lenSq = dx * dx + dy * dy;
        if (lenSq <= 1e-12) {
            return new double[]{x0, y0};
        }
        double t = ((px - x0) * dx + (py - y0) * dy) / lenSq;
        t = Math.max(0.0, Math.min(1.0, t));
        return new double[]{x0 + t * dx, y0 + t * dy};
    }

    public void setTrackVisible(boolean visible) {
        // The early return keeps repeated calls from restarting the animator or resetting the
        // pulse.
        if (mTrackVisible == visible) return;
        mTrackVisible = visible;
        if (visible) startPulseAnimation();
        else stopPulseAnimation();
        invalidate();
    }

    public boolean isTrackVisible() { return mTrackVisible; }

    /** 终点脉冲环动画（进度 0→1 循环） */
    public void startPulseAnimation() {
        // The guard prevents stacking a second animator on one that is already running. Each cycle
        // lasts 1100 ms and repeats forever.
        if (mPulseAnimator != null && mPulseAnimator.isStarted()) return;
        mPulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        mPulseAnimator.setDuration(1100);
        mPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mPulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mPulseAnimator.addUpdateListener(anim -> {
            mPulseProgress = ((Float) anim.getAnimatedValue());
            invalidate();
        });
        mPulseAnimator.start();
    }

    /**
     * Resetting the progress to 0 means the next pulse starts small and at its highest alpha. No
     * redraw is requested here; setTrackVisible does that.
     */
    public void stopPulseAnimation() {
        if (mPulseAnimator != null) {
            mPulseAnimator.cancel();
            mPulseAnimator = null;
        }
        mPulseProgress = 0f;
    }

    /**
     * 轨迹可绘制区域。
     * <p>留白取轨迹半宽、球半径与终点半径中的最大值，保证轨迹、球与终点不越出本 View。
     */
    public RectF computeTrackBounds() {
        // Without a config the whole view is used. Otherwise every side is inset by the largest of
        // half the path width, the ball radius and the end radius. Example: a 40px path, a 12px
        // ball and an 18px end give a 20px inset, so a 300px view yields 20..280.
        SensorBallConfig c = mConfig;
        int vw = getWidth();
        int vh = getHeight();
        if (c == null) {
            return new RectF(0, 0, vw, vh);
        }

        float ballR  = getBallRadiusRawPx();
        float padPx  = (float) Math.max(Math.max(getPathWidthRawPx() * 0.5, ballR), getEndRadiusRawPx());

        float left   = padPx;
        float top    = padPx;
        float right  = vw - padPx;
        float bottom = vh - padPx;

        return new RectF(left, top, right, bottom);
    }

    /** 轨迹线宽（dp 换算为像素） */
    public float getPathWidthRawPx() {
        // The config value is multiplied by display density to get pixels.
        return mConfig == null ? 0f : mConfig.getPathWidthPx() * density();
    }

    public float getBallRadiusRawPx() {
        return mConfig == null ? 0f : mConfig.getBallRadiusPx() * density();
    }

    public float getEndRadiusRawPx() {
        return mConfig == null ? 0f : mConfig.getEndRadiusPx() * density();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** 归一化坐标映射到控件内实际坐标 */
    public PointF mapNormalizedToView(double normX, double normY) {
        RectF b = computeTrackBounds();
        float vx = b.left + (float) (normX * b.width());
        float vy = b.top + (float) (normY * b.height());
        return new PointF(vx, vy);
    }

    /** 轨道宽度（实际轨道区域的像素宽，考虑留白） */
    public int getTrackWidthPx() {
        // The width is rounded to whole pixels, so it can differ by up to half a pixel from the
        // float bounds used by the mapping.
        return Math.round(computeTrackBounds().width());
    }

    /** 轨道高度（实际轨道区域的像素高，考虑留白） */
    public int getTrackHeightPx() {
        return Math.round(computeTrackBounds().height());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
            size = Math.min(wSize, hSize);
        } else if (wMode == MeasureSpec.EXACTLY) {
            size = hMode == MeasureSpec.UNSPECIFIED ? wSize : Math.min(wSize, hSize);
        } else if (hMode == MeasureSpec.EXACTLY) {
            size = wMode == MeasureSpec.UNSPECIFIED ? hSize : Math.min(wSize, hSize);
        } else {
            size = Math.min(
                    wMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : wSize,
                    hMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : hSize);
            if (size == Integer.MAX_VALUE) {
                size = 0;
            }
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The border is drawn before the config and visibility checks, so it shows even when the
        // track is hidden.
        RectF control = new RectF(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f);
        canvas.drawRect(control, mBorderPaint);

        SensorBallConfig c = mConfig;
        if (c == null) return;
        if (!mTrackVisible) {
            return;
        }
        if (c.getNormalizedPoints().size() < 2) return;

        // 幽灵轨迹：整段笔宽 = pathWidth
        mTrackPaint.setStrokeWidth(getPathWidthRawPx());
        for (int i = 0; i < c.getNormalizedPoints().size() - 1; i++) {
            double[] p0 = c.getNormalizedPoints().get(i);
            double[] p1 = c.getNormalizedPoints().get(i + 1);
            PointF v0 = mapNormalizedToView(p0[0], p0[1]);
            PointF v1 = mapNormalizedToView(p1[0], p1[1]);
            canvas.drawLine(v0.x, v0.y, v1.x, v1.y, mTrackPaint);
        }

        // The start circle uses the ball radius so the ball fits it exactly when placed there.
        double[] start = c.getNormalizedPoints().get(0);
        PointF sp = mapNormalizedToView(start[0], start[1]);
        float sr = getBallRadiusRawPx();
        mFillPaint.setColor(START_FILL);
        canvas.drawCircle(sp.x, sp.y, sr, mFillPaint);
        mStrokePaint.setColor(START_STROKE);
        mStrokePaint.setStrokeWidth(dp(1.5f));
        canvas.drawCircle(sp.x, sp.y, sr, mStrokePaint);

        double[] end = c.getNormalizedPoints().get(c.getNormalizedPoints().size() - 1);
        PointF ep = mapNormalizedToView(end[0], end[1]);
        float er = getEndRadiusRawPx();
        mFillPaint.setColor(END_FILL);
        canvas.drawCircle(ep.x, ep.y, er, mFillPaint);
        mStrokePaint.setColor(END_STROKE);
        mStrokePaint.setStrokeWidth(dp(1.5f));
        canvas.drawCircle(ep.x, ep.y, er, mStrokePaint);

        // 扩散环：半径 = 终点圆 + 补偿量，随进度放大并淡出
        float pulseExtra = Math.max(dp(6f), getPathWidthRawPx() * 0.30f);
        float pulseRadius = er + pulseExtra;
        float progress = mPulseProgress;
        float amp = 0.72f;
        float ring = 1f + 0.35f * progress;
        float fade = (1f - progress) * 0.35f * amp;
        int alpha = Math.round(255f * fade);
        if (alpha > 0) {
            // Keeps the RGB of END_PULSE_STROKE and replaces only its alpha byte.
            int rgb = 0x00FFFFFF & END_PULSE_STROKE;
            mPulsePaint.setColor((alpha << 24) | rgb);
            canvas.drawCircle(ep.x, ep.y, pulseRadius * ring, mPulsePaint);
        }

        // The ball is drawn last so it sits over the track and both end circles.
        PointF bp = mapNormalizedToView(mBallNormX, mBallNormY);
        float br = getBallRadiusRawPx();
        mFillPaint.setColor(BALL_FILL);
        canvas.drawCircle(bp.x, bp.y, br, mFillPaint);
        // The highlight is a circle with radius 0.32 × br, centred 0.24 × br left of and 0.32 × br
        // above the ball centre, which places it on the upper-left of the ball.
        float d = br * 2f;
        float oW = d * 0.32f;
        float oH = d * 0.32f;
        float ox = bp.x - br + d * 0.22f;
        float oy = bp.y - br + d * 0.18f;
        canvas.drawCircle(ox + oW * 0.5f, oy + oH * 0.5f, oW * 0.5f, mHighlightPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the pulse stopped at detach while the track is still visible.
        if (mTrackVisible) startPulseAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulseAnimation();
    }

    /**
     * Converts dp to pixels using the same density as the radius and width getters.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
