/*
 * Shows a fingerprint icon, optionally over a gray circle, inside a frame that holds an inflated
 * layout. Each constructor settles the icon size, circle size and circle flag, reading XML
 * attributes when they are given, and then calls initView. initView inflates the layout, finds the
 * two child views and calls drawView, which applies the sizes, picks the gray or white drawable
 * and paints the icon background. updateViewAttributes replaces all three settings and redraws, so
 * the view can be reconfigured after creation.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.theme.R;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public class CJPayFingerPrintIconView extends FrameLayout {

    private ImageView mIconView;
    private View mIconGrayCircleBgView;
    private int mIconSize;
    /**
     * Default circle size of 88dp in pixels; field initializers run after the super constructor,
     * so getContext() is already set here.
     */
    private int mGrayCircleSize = CJPayBasicUtils.dipToPX(getContext(), 88);
    /**
     * Fallback icon background; drawView overwrites it with each theme color it parses, so a later
     * parse failure keeps the last good color.
     */
    private int mBackgroundColor = Color.parseColor("#FE2C55");
    private boolean mWithGrayCircleBg = false;

    public CJPayFingerPrintIconView(Context context) {
        super(context);
        // No attributes exist here, so the circle stays hidden and the icon uses the 60dp default.
        mIconSize = CJPayBasicUtils.dipToPX(getContext(), 60);
        initView(context, null);
    }

    public CJPayFingerPrintIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconSize = CJPayBasicUtils.dipToPX(getContext(), 60);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);
        mWithGrayCircleBg = typedArray.getBoolean(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg, false);
        mGrayCircleSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize,
                CJPayBasicUtils.dipToPX(getContext(), 88));
        // The default depends on the flag read just above, so this read must come after it: 54dp
        // with the circle, 60dp without.
        mIconSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayIconSize,
                mWithGrayCircleBg ? CJPayBasicUtils.dipToPX(getContext(), 54) : CJPayBasicUtils.dipToPX(getContext(), 60));
        // The TypedArray must not be read after recycle, so all attributes are taken first.
        typedArray.recycle();
        initView(context, attrs);
    }

    public CJPayFingerPrintIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIconSize = CJPayBasicUtils.dipToPX(getContext(), 60);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);
        mWithGrayCircleBg = typedArray.getBoolean(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg, false);
        mGrayCircleSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize,
                CJPayBasicUtils.dipToPX(getContext(), 88));
        mIconSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayIconSize,
                mWithGrayCircleBg ? CJPayBasicUtils.dipToPX(getContext(), 54) : CJPayBasicUtils.dipToPX(getContext(), 60));
        typedArray.recycle();
        initView(context, attrs);
    }

    /**
     * Writes sizes straight into the children's existing layout params, so initView must have
     * found both views first.
     */
    private void drawView() {
        mIconView.getLayoutParams().width = mIconSize;
        mIconView.getLayoutParams().height = mIconSize;

        if (mWithGrayCircleBg) {
            mIconGrayCircleBgView.setVisibility(VISIBLE);
            // The circle size is applied only while the circle is shown; when hidden, its params
            // keep whatever they held before.
            mIconGrayCircleBgView.getLayoutParams().height = mGrayCircleSize;
            mIconGrayCircleBgView.getLayoutParams().width = mGrayCircleSize;
            mIconView.setImageResource(R.drawable.cj_pay_icon_fingerprint_gray);
        } else {
            mIconGrayCircleBgView.setVisibility(GONE);
            mIconView.setImageResource(R.drawable.cj_pay_icon_fingerprint_white);
        }

        // 图标背景色与button的起始颜色保持一致
        try {
            // Any failure here, such as a missing theme, a null field or an unparseable string, is
            // swallowed and mBackgroundColor keeps its previous value.
            mBackgroundColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.startBgColor);
        } catch (Exception e) {

        }
        mIconView.setBackgroundColor(mBackgroundColor);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as the root, the layout's children attach to this frame and inflate returns
        // this frame, so the lookups below search it.
        View contentView = inflater.inflate(R.layout.cj_pay_view_fingerprint_icon_layout,
                this
        );
        mIconGrayCircleBgView = contentView.findViewById(R.id.cj_pay_fingerprint_icon_bg);
        mIconView = contentView.findViewById(R.id.cj_pay_fingerprint_icon);
        drawView();
    }

    /**
     * Sizes are raw pixels, not dp. circleSize only has an effect when withCircleBg is true.
     */
    public void updateViewAttributes(boolean withCircleBg, int circleSize, int iconSize) {
        mWithGrayCircleBg = withCircleBg;
        mGrayCircleSize = circleSize;
        mIconSize = iconSize;
        drawView();
    }
}
