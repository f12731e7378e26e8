/*
 * Intercepts outgoing requests and matches each full URL against rule lists from the host. The
 * four lists are searched in a fixed order: high-risk exact, low-risk exact, high-risk prefix,
 * then low-risk prefix. On the first match it asks DeviceRegisterManager for a trait map, passing
 * the request path, the rule's risk type and timeout, and the fast flag from DTraitConfig. It then
 * adds each non-empty pair as a header. Requests with no match or an empty map go on unchanged.
 */
package com.ss.android.deviceregister.dtrait.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.dtrait.model.DTraitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DTraitNetworkInterceptor implements Interceptor {
    private final IHostConfig mConfig;
    private final Context mContext;


    /**
     * The host supplies the rule lists, and any list may be null or empty, which counts as no
     * match. The getters are called again on every request, so the host can change the rules at
     * run time.
     */
    public interface IHostConfig {
        List<DTraitRule> getHighRiskExactRules();
        List<DTraitRule> getHighRiskPrefixRules();
        List<DTraitRule> getLowRiskExactRules();
        List<DTraitRule> getLowRiskPrefixRules();
    }

    public DTraitNetworkInterceptor(Context mContext, IHostConfig mConfig) {
        this.mConfig = mConfig;
        this.mContext = mContext;
    }

    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        String uri = request.getUrl();
        String path = request.getPath();

        // Rules are matched against the full URL, while the path alone is what getDTrait receives.
        DTraitRule rule = findRule(uri);
        if (rule != null) {
            Map<String, String> dTrait = DeviceRegisterManager.getDTrait(
                    mContext,
                    path,
                    rule.getRiskType(),
                    rule.getTimeout(),
                    DTraitConfig.isEnableFastDtrait()
            );
            if (dTrait != null && !dTrait.isEmpty()) {
                // The existing headers are copied into a new list and the trait headers are
                // appended after them. A header already on the request with the same name is kept,
                // so the request ends up carrying both.
                List<Header> headers = new ArrayList<>(request.getHeaders());
                for (Map.Entry<String, String> entry : dTrait.entrySet()) {
                    // Pairs with a null or empty key or value are dropped rather than sent as
                    // blank headers.
                    if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        headers.add(new Header(entry.getKey(), entry.getValue()));
                    }
                }
                request = request.newBuilder().headers(headers).build();
            }
        }
        return chain.proceed(request);
    }

    /**
     * An exact rule wins over a prefix rule even at lower risk. For example, a URL that hits both
     * a low-risk exact rule and a high-risk prefix rule uses the low-risk one. Returns null when
     * no list matches.
     */
    private DTraitRule findRule(String uri) {
        // 按优先级遍历规则
        DTraitRule rule = findMatch(uri, mConfig.getHighRiskExactRules());
        if (Logger.debug()) {
            Logger.d("[dt] findRule, 高危全匹配 " + rule);
        }
        if (rule != null) {
            return rule;
        }
        rule = findMatch(uri, mConfig.getLowRiskExactRules());
        if (Logger.debug()) {
            Logger.d("[dt] findRule, 低危全匹配 " + rule);
        }
        if (rule != null) {
            return rule;
        }
        rule = findMatch(uri, mConfig.getHighRiskPrefixRules());
        if (Logger.debug()) {
            Logger.d("[dt] findRule, 高危模糊匹配 " + rule);
        }
        if (rule != null) {
            return rule;
        }
        rule = findMatch(uri, mConfig.getLowRiskPrefixRules());
        if (Logger.debug()) {
            Logger.d("[dt] findRule, 低危模糊匹配 " + rule);
        }
        return rule;
    }

    private DTraitRule findMatch(String uri, List<DTraitRule> rules) {
        if (rules == null || rules.isEmpty()) return null;
        // Within one list the first matching rule in list order is returned.
        for (DTraitRule rule : rules) {
            if (rule.isMatch(uri)) {
                return rule;
            }
        }
        return null;
    }
}
