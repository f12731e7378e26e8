/*
 * Shows a payment summary with three parts: payment method, promotion and a recommended
 * alternative. All three are inflated from one layout into this RelativeLayout. The constructor
 * inflates the layout and caches its child views once. bindComponentView then reads an
 * IComponentView and fills each part in turn, hiding any view whose text is blank. Images load
 * through the shared ImageLoader and only become visible in its callbacks, after binding has
 * returned. Each bind replaces the click handlers, using an empty lambda when none is given,
 * except that a blank promotion text skips the rest of that part.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.isVisible
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.ktextension.viewVisible
import com.android.ttcjpaysdk.base.ui.R

class PayComponentView @JvmOverloads constructor(
    context: Context
): RelativeLayout(context) {

    private var llPayMethod: LinearLayout? = null
    private var payMethodIcon: ImageView? = null
    private var payMethodName1: TextView? = null
    private var payMethodName2: TextView? = null
    private var payMethodArrow: ImageView? = null

    private var rlPayPromotion: RelativeLayout? = null
    private var llPayPromotion: RelativeLayout? = null
    private var payPromotionDest: TextView? = null
    private var payPromotionPostImage: ImageView? = null
    private var payPromotionArrow: ImageView? = null

    private var rlPayRecommend: RelativeLayout? = null
    private var payRecommendDest: TextView? = null
    private var payRecommendUse: TextView? = null

    /**
     * Supplies the data for one bind. The default click listeners are non-null empty lambdas, so
     * an implementer has to override them to return null to hide the arrows.
     */
    interface IComponentView {
        val payMethodIcon: String
        val payMethodDesc: Pair<String, String>
        val payMethodClickListener: (() -> Unit)? get() = {}
        val promotionDesc: Pair<String, String>
        val morePromotionClickListener: (() -> Unit)? get() = {}
        val recommendDyDesc: String get() = ""
        val recommendDyBtnText: String get() = ""
        val recommendDYClickListener:  () -> Unit get() = {}
    }

    init {
        bindView()
    }

    private fun getLayoutId(): Int {
        return R.layout.cj_pay_component_view_layout
    }

    /**
     * With attachToRoot set to true, inflate adds the children to this view and returns this view,
     * so every lookup below searches this view's own tree.
     */
    private fun bindView() {
        val layoutId = getLayoutId()
        LayoutInflater.from(context).inflate(layoutId, this, true).let { view ->
            llPayMethod = view.findViewById(R.id.pay_method_ll)
            payMethodIcon = view.findViewById(R.id.pay_method_icon)
            payMethodName1 = view.findViewById(R.id.pay_method_name1)
            payMethodName2 = view.findViewById(R.id.pay_method_name2)
            payMethodArrow = view.findViewById(R.id.pay_method_right_arrow)
            rlPayPromotion = view.findViewById(R.id.pay_promotion_root)
            llPayPromotion = view.findViewById(R.id.pay_promotion_ll)
            payPromotionDest = view.findViewById(R.id.promotion_dest)
            payPromotionArrow = view.findViewById(R.id.pay_promotion_right_arrow)
            payPromotionPostImage =  view.findViewById(R.id.pay_promotion_post_image)
            rlPayRecommend = view.findViewById(R.id.recommend_dy_root)
            payRecommendDest = view.findViewById(R.id.recommend_dy_dest)
            payRecommendUse = view.findViewById(R.id.use_dy_pay)
        }
    }

    /**
     * A null argument changes nothing. The three parts are bound one after another, and the
     * promotion part's early return does not stop the recommend part from being bound.
     */
    fun bindComponentView(componentView: IComponentView?) {
        componentView?.let {
            bindPayMethodView(it)
            bindPayPromotionView(it)
            bindPayRecommendView(it)
        }
    }

    private fun bindPayMethodView(componentView: IComponentView) {
        // The icon's visibility is only decided when the loader calls back. A null bitmap or a
        // load error hides the icon.
        ImageLoader.getInstance().loadImage(componentView.payMethodIcon, object : ImageLoader.OnImageLoaderStatusListener {
            override fun loadSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    payMethodIcon?.visibility = View.VISIBLE
                    payMethodIcon?.setImageBitmap(bitmap)
                } else {
                    payMethodIcon?.visibility = View.GONE
                }
            }

            override fun loadError(bitmap: Bitmap?) {
                payMethodIcon?.visibility = View.GONE
            }
        })
        // ifBlank turns empty or whitespace-only text into null, which sends it to the hiding
        // branch. For example, ("", "Card") hides name1 and shows only name2.
        componentView.payMethodDesc.first.ifBlank { null }?.let {
            payMethodName1?.visibility = View.VISIBLE
            payMethodName1?.text = it
        } ?: run {
            payMethodName1?.visibility = View.GONE
        }
        componentView.payMethodDesc.second.ifBlank { null }?.let {
            payMethodName2?.visibility = View.VISIBLE
            payMethodName2?.text = it
            // When both parts are shown, a plus sign joins them. For example, ("Balance", "Card")
            // shows "Balance+" and "Card". This depends on name1 having been bound just above.
            if (payMethodName1?.isVisible() == true) {
                payMethodName1?.text = "${payMethodName1?.text}+"
            }
        } ?: run {
            payMethodName2?.visibility = View.GONE
        }
        // The arrow shows whenever the listener is non-null, which is the interface default.
        componentView.payMethodClickListener?.let {
            payMethodArrow?.visibility = View.VISIBLE
            llPayMethod?.setDebouncingOnClickListener { componentView.payMethodClickListener?.invoke() }
        } ?: run {
            payMethodArrow?.visibility = View.GONE
            // Setting an empty handler makes sure that a listener from an earlier bind no longer
            // fires.
            llPayMethod?.setDebouncingOnClickListener {  }
        }
    }

    private fun bindPayPromotionView(componentView: IComponentView) {
        val (promotionText, postImageUrl) = componentView.promotionDesc
        promotionText.ifBlank { null }?.let { text ->
            rlPayPromotion?.visibility = View.VISIBLE
            payPromotionDest?.text = text
        } ?: run {
            rlPayPromotion?.visibility = View.GONE
            // This returns from the promotion method only. The post image and the promotion click
            // listener keep whatever an earlier bind set on them.
            return
        }
        // The image is hidden first, so it only appears once a load finishes, and an empty URL
        // leaves it hidden. loadFinished shows the view with whatever bitmap it receives,
        // including null.
        payPromotionPostImage?.viewGone()
        postImageUrl.let {
            if (it.isNotEmpty()) it else null
        }?.let {
            ImageLoader.getInstance().loadImage(it, object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    payPromotionPostImage?.let { view ->
                        view.setImageBitmap(bitmap)
                        view.viewVisible()
                    }
                }
            })
        }
        componentView.morePromotionClickListener?.let { clickListener ->
            payPromotionArrow?.visibility = View.VISIBLE
            llPayPromotion?.setDebouncingOnClickListener { clickListener() }
        } ?: run {
            payPromotionArrow?.visibility = View.GONE
            llPayPromotion?.setDebouncingOnClickListener {  }
        }
    }

    private fun bindPayRecommendView(componentView: IComponentView) {
        componentView.recommendDyDesc.ifBlank { null }?.let {
            rlPayRecommend?.visibility = View.VISIBLE
            payRecommendDest?.text = it
        } ?: run {
            rlPayRecommend?.visibility = View.GONE
        }
        componentView.recommendDyBtnText.ifBlank { null }?.let {
            payRecommendUse?.visibility = View.VISIBLE
            payRecommendUse?.text = it
        } ?: run {
            payRecommendUse?.visibility = View.GONE
        }
        // This is set whether or not the button text was blank, so a hidden button still holds the
        // current listener.
        payRecommendUse?.setDebouncingOnClickListener {
            componentView.recommendDYClickListener()
        }
    }
}
