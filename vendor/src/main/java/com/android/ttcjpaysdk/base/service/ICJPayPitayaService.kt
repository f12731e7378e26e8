/*
 * Declares card detection and bank-card OCR on a Bitmap. Both operations report through a callback
 * with an Int code, a message, and either a Bitmap or a JSONObject. CJPayPTYErrorCode holds the
 * codes to compare against.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject

interface ICJPayPitayaService: ICJPayService {
    fun registerApplogRunWithRiskSdkFeature(context: Context?, aid: String?)
    fun init(context: Context?, param: JSONObject?)
    fun cardDetect(bitmap: Bitmap, cardDetectCallback: ICardDetectCallback)
    fun bankcardOCR(bitmap: Bitmap, ocrCallback: IOCRCallback)

    /**
     * OCR outcomes occupy 100 to 104, while TASK_RUN_ERROR sits apart at 11.
     */
    class CJPayPTYErrorCode {
        companion object {
            const val OCR_CODE_SUCCESS = 100
            const val OCR_CODE_FAILED = 101
            const val OCR_CODE_NO_CARD = 102
            const val OCR_CODE_MORE_THAN_ONE_CARD = 103
            const val OCR_CODE_CARD_RATIO_INVALID = 104

            const val TASK_RUN_ERROR = 11
        }
    }

    interface ICardDetectCallback {
        fun onResult(code: Int, msg: String, bitmap: Bitmap?)
    }

    interface IOCRCallback {
        fun onResult(code: Int, msg: String, json: JSONObject?)
    }
    /**
     * These IDs are strings, so compare them with string equality rather than as numbers.
     */
    companion object {
        const val AID_DOUYIN = "1128"
        const val AID_DOUYIN_HUOSHAN = "8663"
        const val AID_DOUYIN_LITE = "2329"
        const val AID = "1792"
    }
}
