/*
 * Styles checkout views and answers which display style the current checkout uses. The color
 * helpers act directly on the view passed in, falling back to a fixed color or a color resource
 * when theme data is empty or reading it throws. The style flags read
 * ShareData.checkoutResponseBean afresh on every access, compare its show_style or
 * result_page_show_style with fixed values, and give false when the bean, its data or its show
 * config is null. isQueryOnlyWithoutUI combines two private result-style flags with
 * ShareData.selectMethod and is false until both are set.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

class CJPayUIStyleUtils {
    companion object {
        /**
         * A null view is ignored; otherwise the whole background is replaced by a flat #FE2C55,
         * whatever the theme.
         */
        fun updateViewByButtonColor(view: View?) {
            if (view == null) {
                return
            }
            view.setBackgroundColor(Color.parseColor("#FE2C55"))
        }

        /**
         * Shows or hides the label, sets whether it is enabled and recolors its existing
         * background: full #FE2C55 when enabled, the same color with an added alpha when disabled,
         * and white text either way.
         */
        fun setViewEnable(
            view: TextView?,
            isEnable: Boolean,
            isShow: Boolean,
            maxCorner: Int
        ) {
            if (view == null) {
                return
            }
            if (isShow) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
            view.isEnabled = isEnable
            view.setTextColor(Color.parseColor("#ffffff"))
            // The view must already have a GradientDrawable background; any other background, or
            // none, makes this cast throw.
            val drawable = view.background as GradientDrawable
            if (isEnable) {
                drawable.setColor(Color.parseColor("#FE2C55"))
                // The 0.5dp stroke uses the fill color, so no separate border line shows.
                drawable.setStroke(
                    CJPayBasicUtils.dipToPX(view.context, 0.5f),
                    Color.parseColor("#FE2C55")
                )
            } else {
                // Splitting "#FE2C55" on "#" gives ["", "FE2C55"], and dropLastWhile trims only
                // trailing empty parts, so index 1 is "FE2C55" and colorWithAlpha becomes
                // "#4DFE2C55": the same color with alpha byte 4D.
                val completeColor = "#FE2C55".split("#".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val colorWithAlpha = "#4D" + completeColor[1]
                drawable.setColor(Color.parseColor(colorWithAlpha))
                drawable.setStroke(
                    CJPayBasicUtils.dipToPX(view.context, 0.5f),
                    Color.parseColor(colorWithAlpha)
                )
            }
            // Eight zeros cover the x and y radius of each of the four corners, leaving square
            // corners.
            drawable.setCornerRadii(FloatArray(8) { 0f })
        }

        fun drawViewColor(context: Context, view: ImageView?, drawableRes: Int) {
            val aid = CJPayHostInfo.aid
            try {
                val themeType = CJPayThemeManager.getInstance().themeInfo.themeType
                // Only the theme type "dark" swaps in a #8A8B90 copy built by setIconColor; any
                // other type shows the resource untinted.
                if ("dark" == themeType && !TextUtils.isEmpty(themeType)) {
                    view?.setImageDrawable(setIconColor(context, Color.parseColor("#8A8B90"), drawableRes))
                } else {
                    view!!.setImageResource(drawableRes)
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(aid) && ("1128" == aid || "2329" == aid)) {
                    view?.setImageDrawable(setIconColor(context, Color.parseColor("#8A8B90"), drawableRes))
                } else {
                    view!!.setImageResource(drawableRes)
                }
            }
        }

        /**
         * Returns a 24dp square bitmap drawable of the given icon recolored to one solid color
         * while keeping its shape.
         */
        fun setIconColor(context: Context, color: Int, drawableRes: Int): BitmapDrawable {
            var color = color
            // A color of 0 is replaced by -0x1, all bits set, which is opaque white as an ARGB
            // int.
            if (color == 0) {
                color = -0x1
            }
            val resources = context.resources
            // The resource must resolve to a BitmapDrawable; a vector drawable fails the cast, and
            // a null result fails the !! check.
            val tempBitmapDrawable = ContextCompat.getDrawable(context, drawableRes) as BitmapDrawable?
            val mBitmap = tempBitmapDrawable!!.bitmap
            // The output size is fixed at 24dp square and the source is drawn unscaled at the
            // top-left, so a larger icon is cropped and a smaller one leaves transparent space.
            val w = CJPayBasicUtils.dipToPX(context, 24f)
            val h = CJPayBasicUtils.dipToPX(context, 24f)

            // Create the new bitmap
            val dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

            // Copy the background to the new created bitmap
            val tempCanvas = Canvas(dstBitmap)
            tempCanvas.drawBitmap(mBitmap, 0f, 0f, null)

            // Tint the drawn icon with the paint color
            val maskPaint = Paint()
            maskPaint.color = color // Set the paint color
            // SRC_ATOP keeps the destination's alpha and takes the paint's color, so the rectangle
            // recolors only the pixels the icon covers and transparent areas stay transparent.
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            tempCanvas.drawRect(
                0f,
                0f,
                w.toFloat(),
                h.toFloat(),
                maskPaint
            )
            return BitmapDrawable(resources, dstBitmap)
        }

        /**
         * Returns the theme's agreement text color, or the cj_pay_color_black_34 resource when the
         * theme type or text color is empty, or when reading the theme or parsing the color
         * throws, for example on a string that Color.parseColor rejects.
         */
        fun getAgreementColorFromSettings(context: Context): Int {
            return try {
                val themeInfo = CJPayThemeManager.getInstance().themeInfo
                val themeType = CJPayThemeManager.getInstance().themeInfo.themeType
                val textColor = themeInfo.agreementTextInfo.textColor
                if (TextUtils.isEmpty(themeType) || TextUtils.isEmpty(textColor)) {
                    ContextCompat.getColor(context, R.color.cj_pay_color_black_34)
                } else {
                    Color.parseColor(textColor)
                }
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.cj_pay_color_black_34)
            }
        }

        /**
         * These three methods pass their arguments unchanged to PaymentUIUtils; setHollowLabel
         * only adds a default height of 16f.
         */
        fun updateLabelStyle(view: TextView?, context: Context?, isEnable: Boolean, maxCorner: Int) {
            PaymentUIUtils.updateLabelStyle(view, context, isEnable, maxCorner)
        }

        fun setHollowLabel(view: TextView?, context: Context?, maxCorner: Int, height: Float = 16.0f) {
            PaymentUIUtils.setHollowLabel(view, context, maxCorner, height)
        }

        fun updateLabel(
            view: TextView?,
            context: Context?,
            textColor: String,
            strokeColor: String,
            bgColor: String,
            corner: Float
        ) {
            PaymentUIUtils.updateLabel(
                view,
                context,
                textColor,
                strokeColor,
                bgColor,
                corner
            )
        }

        /**
         * True for show_style 6 or 7. If the bean, its data or its show config is null, the inner
         * check also needs a non-null show config, so that path always returns false.
         */
        val isNewDyPayStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                if (checkoutResponseBean == null || checkoutResponseBean.data == null
                    || checkoutResponseBean.data!!.cashdesk_show_conf == null
                ) {
                    return if (checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 7
                    ) {
                        true
                    } else {
                        false
                    }
                }
                return checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 6 ||
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 7
            }

        /**
         * Each flag from here to isNormalStyle matches a single show_style value; for example,
         * show_style 3 makes only isIESStyle true among them.
         */
        val isDouyinStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 4
            }

        val isIESStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 3
            }

        val isGStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 2
            }

        val isFullScreenStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return if (checkoutResponseBean?.data?.cashdesk_show_conf != null) {
                    checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 1
                } else {
                    false
                }
            }

        val isNormalStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.show_style == 0
            }

        /**
         * The result-style flags read result_page_show_style instead; isGResultStyle and
         * isIESResultStyle are read by isQueryOnlyWithoutUI below.
         */
        private val isIESTwoResultStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.result_page_show_style == 5
            }

        val isDouyinResultStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null && checkoutResponseBean.data!!.cashdesk_show_conf!!.result_page_show_style == 4
            }

        private val isIESResultStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.result_page_show_style == 3
            }

        private val isGResultStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return checkoutResponseBean?.data?.cashdesk_show_conf != null &&
                        checkoutResponseBean.data!!.cashdesk_show_conf!!.result_page_show_style == 2
            }

        val isFullScreenResultStyle: Boolean
            get() {
                val checkoutResponseBean = ShareData.checkoutResponseBean
                return if (checkoutResponseBean?.data?.cashdesk_show_conf != null) {
                    checkoutResponseBean.data!!.cashdesk_show_conf!!.result_page_show_style == 1
                } else {
                    false
                }
            }

        /**
         * 是否是不展示样式且仅查询结果的
         */
        val isQueryOnlyWithoutUI: Boolean
            get() {
                val payType = ShareData.selectMethod
                val checkoutResponseBean = ShareData.checkoutResponseBean
                if (payType != null && checkoutResponseBean?.data?.cashdesk_show_conf != null) {
                    // For the three listed pay methods, the result is true when the result page
                    // style is 2 or 3, or when remain_time_s equals 0 whatever the style; for
                    // example, style 1 with remain_time_s 0 is true, and style 1 with 30 seconds
                    // left is false.
                    if (("wx" == payType || "alipay" == payType
                                || "dypay" == payType) &&
                        (isGResultStyle || isIESResultStyle ||
                                ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.remain_time_s == 0L)
                    ) {
                        return true
                    }
                    // The "qrcode" method ignores the remaining-time rule and needs result style
                    // 2; style 3 gives false here.
                    if ("qrcode" == payType && isGResultStyle) {
                        return true
                    }
                }
                // A null pay method, a missing show config or any other method ends here as false.
                return false
            }
    }
}
