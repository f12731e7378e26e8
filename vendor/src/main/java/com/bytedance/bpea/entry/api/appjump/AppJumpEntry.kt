/*
 * Wraps the activity launch paths of Activity, platform and androidx Fragment, Context,
 * ContextCompat and ActivityCompat so that each launch runs inside BaseAuthEntry.checkAndCall with
 * a CertContext built for that path. Each path comes as a pair: the Unsafe form declares
 * BPEAException and lets it reach the caller, while the plain form calls it and prints any
 * BPEAException instead, returning false where a Boolean is expected. buildContext is the one
 * shared step for all of them. It picks the certificate, preferring one from the transformer
 * installed through EntryCompat.init over the caller's. It then writes the cert token into the
 * intent and tags the context with an entry token string and a numeric api id.
 * checkStartActivityAuth separates the check from the call, so a caller can see the CheckResult
 * and launch by its own means.
 */
package com.bytedance.bpea.entry.api.appjump

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.RequiresPermission
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.basics.CertContext
import com.bytedance.bpea.basics.CheckResult
import com.bytedance.bpea.basics.EntryCategory
import com.bytedance.bpea.entry.common.BaseAuthEntry

object AppJumpEntry {

    /**
     * Kotlin prefers members over extensions, so activity.startActivity(intent, null) binds to the
     * platform startActivity(Intent, Bundle?) and skips this check. The third argument must be
     * typed Cert? for this overload to be chosen. Only BPEAException is caught here, so platform
     * launch errors such as a missing target activity still propagate.
     */
    @JvmStatic
    fun Activity.startActivity(intent: Intent, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    /**
     * Inside the block, this.startActivity(intent) names the Activity member rather than the
     * cert-taking extension, so there is no recursion.
     */
    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityUnsafe(intent: Intent, cert: Cert?) {
        // buildContext is evaluated as an argument before checkAndCall runs. The cert token is
        // therefore already in the intent's extras, whatever the check then decides.
        BaseAuthEntry.checkAndCall(buildContext(cert, ACT_START_ACTIVITY, 130001, intent)) {
            this.startActivity(intent)
        }
    }

    @JvmStatic
    fun Activity.startActivity(intent: Intent, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    /**
     * Shares ACT_START_ACTIVITY and api id 130001 with the overload without options, so the two
     * are not told apart in the CertContext.
     */
    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityUnsafe(intent: Intent, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, ACT_START_ACTIVITY, 130001, intent)) {
            this.startActivity(intent, options)
        }
    }

    @JvmStatic
    fun Activity.startActivityForResult(intent: Intent, requestCode: Int, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses ACT_START_ACTIVITY_FOR_RESULT with 130002. The requestCode is not put into the
     * CertContext and is only passed on to the platform call.
     */
    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityForResultUnsafe(intent: Intent, requestCode: Int, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, ACT_START_ACTIVITY_FOR_RESULT, 130002, intent)) {
            this.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun Activity.startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityForResultUnsafe(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, ACT_START_ACTIVITY_FOR_RESULT, 130002, intent)) {
            this.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * Platform android.app.Fragment and the androidx Fragment below are unrelated types, each with
     * its own token and api id pair: 130004/130005 here, 130006/130007 for androidx.
     */
    @JvmStatic
    fun Fragment.startActivity(intent: Intent, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Fragment.startActivityUnsafe(intent: Intent, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, FRG_START_ACTIVITY, 130004, intent)) {
            this.startActivity(intent)
        }
    }

    @JvmStatic
    fun Fragment.startActivity(intent: Intent, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Fragment.startActivityUnsafe(intent: Intent, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, FRG_START_ACTIVITY, 130004, intent)) {
            this.startActivity(intent, options)
        }
    }

    @JvmStatic
    fun Fragment.startActivityForResult(intent: Intent, requestCode: Int, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Fragment.startActivityForResultUnsafe(intent: Intent, requestCode: Int, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, FRG_START_ACTIVITY_FOR_RESULT, 130005, intent)) {
            this.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun Fragment.startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Fragment.startActivityForResultUnsafe(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, FRG_START_ACTIVITY_FOR_RESULT, 130005, intent)) {
            this.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * On an Activity receiver, Kotlin picks the more specific Activity extension (130001). This
     * Context form with 130003 is reached only for receivers that are not Activities, or from Java
     * when the argument's static type is Context.
     */
    @JvmStatic
    fun Context.startActivity(intent: Intent, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Context.startActivityUnsafe(intent: Intent, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, CTX_START_ACTIVITY, 130003, intent)) {
            this.startActivity(intent)
        }
    }

    @JvmStatic
    fun Context.startActivity(intent: Intent, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Context.startActivityUnsafe(intent: Intent, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, CTX_START_ACTIVITY, 130003, intent)) {
            this.startActivity(intent, options)
        }
    }

    @JvmStatic
    fun androidx.fragment.app.Fragment.startActivity(intent: Intent, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun androidx.fragment.app.Fragment.startActivityUnsafe(intent: Intent, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, COMPAT_FRG_START_ACTIVITY, 130006, intent)) {
            this.startActivity(intent)
        }
    }

    @JvmStatic
    fun androidx.fragment.app.Fragment.startActivity(intent: Intent, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityUnsafe(intent, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun androidx.fragment.app.Fragment.startActivityUnsafe(intent: Intent, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, COMPAT_FRG_START_ACTIVITY, 130006, intent)) {
            this.startActivity(intent, options)
        }
    }

    @JvmStatic
    fun androidx.fragment.app.Fragment.startActivityForResult(intent: Intent, requestCode: Int, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun androidx.fragment.app.Fragment.startActivityForResultUnsafe(intent: Intent, requestCode: Int, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, COMPAT_FRG_START_ACTIVITY_FOR_RESULT, 130007, intent)) {
            this.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun androidx.fragment.app.Fragment.startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        try {
            this.startActivityForResultUnsafe(intent, requestCode, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun androidx.fragment.app.Fragment.startActivityForResultUnsafe(intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        BaseAuthEntry.checkAndCall(buildContext(cert, COMPAT_FRG_START_ACTIVITY_FOR_RESULT, 130007, intent)) {
            this.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * Unlike the launch methods, this hands the CheckResult to the caller's block, which decides
     * what to do. When an intent is given, its only effect is to receive the cert token.
     */
    @JvmStatic
    fun checkStartActivityAuth(cert: Cert?, intent: Intent? = null, block: (result: CheckResult) -> Unit) {
        try {
            checkStartActivityAuthUnsafe(cert, intent, block)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun checkStartActivityAuthUnsafe(cert: Cert?, intent: Intent? = null, block: (result: CheckResult) -> Unit) {
        // apiId is left at its default of -1; this is the only call in this object that does so.
        val context = buildContext(cert, CUSTOMIZE_START_ACTIVITY, intent = intent)
        val checkResult = BaseAuthEntry.check(context)
        // Check and call are split so the same checkResult is both given to BaseAuthEntry.call and
        // passed into block. A BPEAException from either step leaves the Unsafe form.
        BaseAuthEntry.call(context, checkResult) {
            block(checkResult)
        }
    }

    @JvmStatic
    fun startActivityByCxtCompat(context: Context, intent: Intent, options: Bundle?, cert: Cert?) {
        try {
            startActivityByCxtCompatUnsafe(context, intent, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun startActivityByCxtCompatUnsafe(context: Context, intent: Intent, options: Bundle?, cert: Cert?) {
        // ContextCompat.startActivity forwards options to the context's startActivity. This path
        // is tagged CXTCOMPAT_START_ACTIVITY with 130008, apart from the Context extension's
        // 130003.
        BaseAuthEntry.checkAndCall(buildContext(cert, CXTCOMPAT_START_ACTIVITY, 130008, intent)) {
            ContextCompat.startActivity(context, intent, options)
        }
    }

    @JvmStatic
    fun startActivityForResultByActCompat(activity: Activity, intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        try {
            startActivityForResultByActCompatUnsafe(activity, intent, requestCode, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun startActivityForResultByActCompatUnsafe(activity: Activity, intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?) {
        // The ActivityCompat route uses 130009, kept apart from Activity.startActivityForResult's
        // 130002.
        BaseAuthEntry.checkAndCall(buildContext(cert, ACTCOMPAT_START_ACTIVITY_FOR_RESULT, 130009, intent)) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options)
        }
    }

    /**
     * Returns the platform result on success and false when the check throws BPEAException. A
     * false alone therefore does not tell a refused check from the platform declining to start the
     * activity.
     */
    @JvmStatic
    fun Activity.startActivityIfNeeded(@RequiresPermission intent: Intent, requestCode: Int, cert: Cert?): Boolean {
        return try {
            startActivityIfNeededUnsafe(intent, requestCode, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityIfNeededUnsafe(@RequiresPermission intent: Intent, requestCode: Int, cert: Cert?): Boolean {
        // checkAndCall yields the block's value here, so the Boolean from the platform
        // startActivityIfNeeded is what the caller receives.
        return BaseAuthEntry.checkAndCall(buildContext(cert, ACTCOMPAT_START_ACTIVITY_IF_NEED, 130010, intent)) {
            this.startActivityIfNeeded(intent, requestCode)
        }
    }

    @JvmStatic
    fun Activity.startActivityIfNeeded(@RequiresPermission intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?): Boolean {
        return try {
            startActivityIfNeededUnsafe(intent, requestCode, options, cert)
        } catch (e: BPEAException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    @Throws(BPEAException::class)
    fun Activity.startActivityIfNeededUnsafe(@RequiresPermission intent: Intent, requestCode: Int, options: Bundle?, cert: Cert?): Boolean {
        // Both startActivityIfNeeded overloads share ACTCOMPAT_START_ACTIVITY_IF_NEED and 130010.
        return BaseAuthEntry.checkAndCall(buildContext(cert, ACTCOMPAT_START_ACTIVITY_IF_NEED, 130010, intent)) {
            this.startActivityIfNeeded(intent, requestCode, options)
        }
    }

    /**
     * Example: with no transformer installed, a cert whose certToken() is non-empty and an intent
     * passed in, the intent gains that token under BPEA_ENTRY_IDENTIFY_TOKEN. The returned
     * CertContext then carries that cert, the entry token and the api id, such as 130001 for
     * ACT_START_ACTIVITY.
     */
    fun buildContext(cert: Cert?, entryToken: String, apiId: Int = -1, intent: Intent? = null): CertContext {
        // A cert bound to the current thread by the transformer takes precedence over the given one
        val threadEnvCert = EntryCompat.sTransformer?.getThreadEnvCert(entryToken, apiId) ?: cert
        // When both the thread cert and the given cert are null, nothing is added to the intent
        // and the CertContext holds a null cert.
        threadEnvCert?.let {
            val token = it.certToken()
            // The token is written into the caller's own Intent object, so it travels in the
            // extras to the launched component. A null or empty token, or a null intent, leaves
            // the intent untouched.
            if (!TextUtils.isEmpty(token) && intent != null) {
                intent.putExtra(BPEA_ENTRY_IDENTIFY_TOKEN, token)
            }
        }
        // The tag array, the category type and the "Collect" string are fixed for all paths in
        // this object. Only the cert, the entry token and the api id differ per caller.
        return CertContext(threadEnvCert, entryToken, arrayOf("appjump"), EntryCategory.BPEA_ENTRY.type, "Collect", apiId)
    }

    const val CERT_NONE = "unknown"
    /**
     * Each launch path passes one of these entry tokens to buildContext along with a numeric api
     * id, and overloads of the same path share both values.
     */
    const val ACTCOMPAT_START_ACTIVITY_FOR_RESULT = "actcompat_start_activity_for_result"
    const val ACTCOMPAT_START_ACTIVITY_IF_NEED = "start_activity_if_need"
    const val ACT_START_ACTIVITY = "act_start_activity"
    const val ACT_START_ACTIVITY_FOR_RESULT = "act_start_activity_for_result"
    const val COMPAT_FRG_START_ACTIVITY = "compat_fragment_start_activity"
    const val COMPAT_FRG_START_ACTIVITY_FOR_RESULT = "compat_fragment_start_activity_for_result"
    const val CTX_START_ACTIVITY = "ctx_start_activity"
    const val CUSTOMIZE_START_ACTIVITY = "customize_start_activity"
    const val CXTCOMPAT_START_ACTIVITY = "cxtcompat_start_activity"
    const val FRG_START_ACTIVITY = "frg_start_activity"
    const val FRG_START_ACTIVITY_FOR_RESULT = "frg_start_activity_for_result"
    /**
     * Extra key under which buildContext stores the cert token in the launched intent.
     */
    const val BPEA_ENTRY_IDENTIFY_TOKEN = "__security_bpea_auth_through__"

    /**
     * Holds the optional transformer that buildContext consults for a thread-bound cert. Until
     * init runs, sTransformer is null and the caller's cert is used as given.
     */
    object EntryCompat {
        internal var sTransformer: ITransformer? = null

        /**
         * A later call replaces the earlier transformer for all subsequent buildContext calls.
         */
        fun init(transformer: ITransformer) {
            sTransformer = transformer
        }
    }
}
