/*
 * Declares sixteen string keys for exception events, one per failing payment, binding, signing,
 * authorization, outer-call or task step. Each value is the lowercase form of its constant name.
 * Each key carries a CJInfo annotation with a title, owner and category, and three of them also
 * have a desc. Categories group the keys: most use "exception", while others use "outer", "base"
 * or "basic".
 */
package com.bytedance.caijing.sdk.infra.base.event.defines;

import com.bytedance.caijing.sdk.infra.base.core.CJInfo;

/**
 * Declares no constructor or methods, so it only serves as a namespace and the keys are read as
 * static fields.
 */
public class CJException {
    @CJInfo(title = "支付宝支付异常", owner = "mira.stone", desc = "支付宝支付过程发生运行时异常", category = "exception")
    public static final String ALIPAY_EXCEPTION = "alipay_exception";
    /**
     * This is the only key whose category is "base"; the final key uses "basic", so the two
     * spellings are separate groups.
     */
    @CJInfo(owner = "tobias.fenn", title = "插件指纹信息异常", category = "base")
    public static final String CHECK_FINGERPRINT_EXCEPTION="check_fingerprint_exception";
    @CJInfo(title = "抖音支付异常", owner = "lena.hart", category = "exception")
    public static final String DY_PAY_EXCEPTION = "dy_pay_exception";
    @CJInfo(category = "exception", owner = "lena.hart", title = "抖音支付异常")
    public static final String INDEPENDENT_BINDCARD_EXCEPTION = "independent_bindcard_exception";
    @CJInfo(category = "exception", title = "聚合收银台异常", owner = "mira.stone")
    public static final String INTEGRATED_COUNTER_EXCEPTION = "integrated_counter_exception";
    @CJInfo(owner = "tobias.fenn", title = "JSB上报异常", category = "exception")
    public static final String JSB_UPLOAD_EXCEPTION = "jsb_upload_exception";
    @CJInfo(category = "exception", owner = "omar.vale", title = "飞书SSO授权异常")
    public static final String LARK_SSO_AUTH_EXCEPTION = "lark_sso_auth_exception";
    /**
     * This key and the next three form the "outer" category, each marking a different stage of an
     * outer call: the call itself, its request, preloading and an unexpected context lookup.
     */
    @CJInfo(owner = "tobias.fenn", title = "唤端异常", category = "outer")
    public static final String OUTER_PAY_EXCEPTION = "outer_pay_exception";
    @CJInfo(owner = "tobias.fenn", title = "唤端请求异常", category = "outer")
    public static final String OUTER_PAY_REQUEST_EXCEPTION = "outer_pay_request_exception";
    @CJInfo(category = "outer", title = "唤端预加载发生异常", owner = "tobias.fenn")
    public static final String OUTER_PAY_PRELOAD_FAIL = "outer_pay_preload_fail";
    @CJInfo(category = "outer", title = "唤端context 非预期调用", owner = "tobias.fenn")
    public static final String OUTER_PAY_GET_CONTEXT_EXCEPTION = "outer_pay_get_context_exception";
    @CJInfo(category = "exception", title = "签约并支付", owner = "tobias.fenn")
    public static final String SIGN_AND_PAY_EXCEPTION = "sign_and_pay_exception";
    @CJInfo(owner = "ivo.brandt", title = "签约", category = "exception")
    public static final String SIGN_EXCEPTION = "sign_exception";
    @CJInfo(title = "极速付异常", owner = "nora.quill", category = "exception")
    public static final String SUPER_PAY_EXCEPTION = "super_pay_exception";
    @CJInfo(title = "微信支付异常", owner = "mira.stone", desc = "微信支付过程发生运行时异常", category = "exception")
    public static final String WXPAY_EXCEPTION = "wxpay_exception";
    /**
     * Its desc marks this key as the catch-all for sub-task crashes in production, rather than a
     * failure of one payment flow.
     */
    @CJInfo(title = "线上环节任务执行异常", category = "basic", desc = "子任务线上 crash 兜底", owner = "tobias.fenn")
    public static final String TASK_EXECUTE_EXCEPTION = "task_execute_exception";


}
