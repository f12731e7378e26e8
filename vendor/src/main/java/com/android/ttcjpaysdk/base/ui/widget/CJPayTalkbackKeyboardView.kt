/*
 * A numeric keypad view that inflates a layout of ten digit keys, an X key, a delete button, a
 * done button and a title strip, and sends every click through one onClick handler. Digit and X
 * keys pass the text in the clicked view's tag to OnKeyListener.onInput, delete calls onDelete,
 * and done calls OnDoneListener.onDone. Both listeners are optional and are null-checked on each
 * click. showDone and showInsurance read the insurance configuration from the settings manager
 * and, when it is enabled with a non-empty keyboard icon, load that icon asynchronously into the
 * title strip. Subclasses can change the layout through getLayoutId and the icon source through
 * getKeyboard.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.ui.R

import kotlin.jvm.JvmOverloads

open class CJPayTalkbackKeyboardView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private var listener: OnKeyListener? = null
    private var onDoneListener: OnDoneListener? = null

    var mKeyboardTitleLayout: RelativeLayout? = null
    var insuranceImage: ImageView? = null
    var doneTextView: TextView? = null

    var mLable1: TextView? = null
    var mLable2: TextView? = null
    var mLable3: TextView? = null
    var mLable4: TextView? = null
    var mLable5: TextView? = null
    var mLable6: TextView? = null
    var mLable7: TextView? = null
    var mLable8: TextView? = null
    var mLable9: TextView? = null
    var mLableX: TextView? = null
    var mLable0: TextView? = null
    var mDeleteBtn: ImageButton? = null

    private var vibrator: Vibrator? = null
    private var showX = false
    /**
     * When true, every click vibrates for 40 ms before it is dispatched, including clicks on the
     * keyboard background. It defaults to false.
     */
    var canVibrate: Boolean = false

    private var insuranceConfiguration: InsuranceConfiguration? = null
    private var mRootView: LinearLayout? = null

    /**
     * This is called from init while the base constructor runs, so an override must not read
     * fields of its own subclass, which are not yet initialized at that point.
     */
    open fun getLayoutId(): Int {
        return R.layout.cj_pay_view_keyboard
    }

    init {
        // With attachToRoot set to true, inflate returns the root it was given, which is this
        // view. The cast therefore holds, and mRootView is the keyboard itself.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this, true) as LinearLayout

        mKeyboardTitleLayout = findViewById(R.id.keyboard_title)
        insuranceImage = findViewById(R.id.keyboard_insurance_image)
        doneTextView = findViewById(R.id.keyboard_done_btn)

        mLable1 = findViewById(R.id.key_lable_1)
        mLable2 = findViewById(R.id.key_lable_2)
        mLable3 = findViewById(R.id.key_lable_3)
        mLable4 = findViewById(R.id.key_lable_4)
        mLable5 = findViewById(R.id.key_lable_5)
        mLable6 = findViewById(R.id.key_lable_6)
        mLable7 = findViewById(R.id.key_lable_7)
        mLable8 = findViewById(R.id.key_lable_8)
        mLable9 = findViewById(R.id.key_lable_9)
        mLableX = findViewById(R.id.key_lable_X)
        mLable0 = findViewById(R.id.key_lable_0)
        mDeleteBtn = findViewById(R.id.key_lable_delete)
        //使用AccessibilityDelegate禁用原来所有的单击手势识别的反馈事件
        //（具体点就是在用户发起事件TYPE_VIEW_CLICKED后,直接无任何反馈）
        val accessibilityDelegate: View.AccessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityEvent(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    // Only click events skip the default initialization, so every other event type
                    // still gets its normal content.
                    if (AccessibilityEvent.TYPE_VIEW_CLICKED != event?.eventType) {
                        super.onInitializeAccessibilityEvent(host, event)
                    }
                }
            }

        doneTextView?.setOnClickListener(this)
        mLable1?.setOnClickListener(this)
        // All digit keys and X share one delegate instance, while delete and done keep the default
        // accessibility behaviour.
        mLable1?.accessibilityDelegate = accessibilityDelegate
        mLable2?.setOnClickListener(this)
        mLable2?.accessibilityDelegate = accessibilityDelegate
        mLable3?.setOnClickListener(this)
        mLable3?.accessibilityDelegate = accessibilityDelegate
        mLable4?.setOnClickListener(this)
        mLable4?.accessibilityDelegate = accessibilityDelegate
        mLable5?.setOnClickListener(this)
        mLable5?.accessibilityDelegate = accessibilityDelegate
        mLable6?.setOnClickListener(this)
        mLable6?.accessibilityDelegate = accessibilityDelegate
        mLable7?.setOnClickListener(this)
        mLable7?.accessibilityDelegate = accessibilityDelegate
        mLable8?.setOnClickListener(this)
        mLable8?.accessibilityDelegate = accessibilityDelegate
        mLable9?.setOnClickListener(this)
        mLable9?.accessibilityDelegate = accessibilityDelegate
        mLableX?.setOnClickListener(this)
        mLableX?.accessibilityDelegate = accessibilityDelegate
        mLable0?.setOnClickListener(this)
        mLable0?.accessibilityDelegate = accessibilityDelegate
        mDeleteBtn?.setOnClickListener(this)
        // The keyboard's own id matches no branch in onClick, so tapping the background only
        // triggers the optional vibration.
        mRootView?.setOnClickListener(this)
        vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    /**
     * This returns null when no configuration is present, and callers treat a null or empty result
     * as no icon.
     */
    open fun getKeyboard(insuranceConfiguration: InsuranceConfiguration?): String? {
        return insuranceConfiguration?.keyboard_icon
    }
    private var insuranceIcon: Bitmap? = null

    /**
     * The title strip and done button are always made visible here; the configuration only decides
     * whether the icon is loaded. For example, show=true with keyboard_icon="" fails the isEmpty
     * check, so no load happens.
     */
    open fun showDone(){
        mKeyboardTitleLayout?.visibility = View.VISIBLE
        doneTextView?.visibility = View.VISIBLE
        insuranceConfiguration = CJPaySettingsManager.getInstance().insuranceConfig
        insuranceConfiguration?.run {
            takeIf { it.show && getKeyboard(it)?.isEmpty() == false }?.run {
                loadInsuranceImage()
            }
        }
    }

    /**
     * Unlike showDone, this hides the done button, and it does so only when an icon is available.
     */
    fun showInsurance(){
        insuranceConfiguration = CJPaySettingsManager.getInstance().insuranceConfig
        insuranceConfiguration?.run {
            takeIf { it.show && getKeyboard(it)?.isEmpty() == false }?.run {
                doneTextView?.visibility = View.GONE
                mKeyboardTitleLayout?.visibility = View.VISIBLE
                loadInsuranceImage()
            }
        } ?: run {
            // The elvis branch runs whenever the outer run yields null, not only when the config
            // is null. For example, a config with show=false makes takeIf return null, so the
            // title strip is hidden.
            mKeyboardTitleLayout?.visibility = View.GONE
        }
    }

    fun showX() {
        mLableX?.visibility = View.VISIBLE
    }

    fun hideX() {
        mLableX?.visibility = View.INVISIBLE
    }

    fun setOnKeyListener(listener: OnKeyListener?) {
        this.listener = listener
    }

    fun setOnDoneListener(listener: OnDoneListener?) {
        onDoneListener = listener
    }

    override fun onClick(v: View) {
        if (canVibrate)
            vibrator?.vibrate(40)

        when(v.id){
            R.id.keyboard_done_btn -> {
                onDoneListener?.onDone()
            }
            // The emitted text is each key's tag as set in the layout. A key without a tag would
            // send the string "null", because toString on a null Any? returns that.
            R.id.key_lable_1,R.id.key_lable_2,R.id.key_lable_3,R.id.key_lable_4,
            R.id.key_lable_5,R.id.key_lable_6,R.id.key_lable_7,R.id.key_lable_8,
            R.id.key_lable_9,R.id.key_lable_0,R.id.key_lable_X -> listener?.onInput(v.tag.toString())
            R.id.key_lable_delete -> listener?.onDelete()
        }
    }

    /**
     * The result arrives later through the callback. A null or recycled bitmap leaves the image
     * view as it was, while a load error hides it.
     */
    private fun loadInsuranceImage() {
        insuranceConfiguration?.run {
            ImageLoader.getInstance().loadImage(
                getKeyboard(this),
                object : ImageLoader.OnImageLoaderStatusListener {
                    override fun loadSuccess(bitmap: Bitmap?) {
                        if (bitmap == null || bitmap.isRecycled)
                            return
                        insuranceIcon = bitmap
                        insuranceImage?.setImageBitmap(insuranceIcon)
                        insuranceImage?.visibility = View.VISIBLE
                    }

                    override fun loadError(bitmap: Bitmap?) {
                        insuranceImage?.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * onInput receives one key's tag text per click, and onDelete fires for the delete button.
     */
    interface OnKeyListener {
        fun onInput(text: String?)
        fun onDelete()
    }

    /**
     * This is fired only by the done button, which is shown by showDone.
     */
    interface OnDoneListener {
        fun onDone()
    }
}
