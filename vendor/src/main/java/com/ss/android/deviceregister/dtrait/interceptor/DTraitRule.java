/*
 * One request-matching rule: a pattern, how it is compared, and the risk type and timeout the
 * interceptor hands on when it matches.
 */
package com.ss.android.deviceregister.dtrait.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;

public class DTraitRule {
    public enum MatchType {
        PREFIX, EXACT
    }

    private final String pattern;
    private final MatchType matchType;
    private final DTraitRiskType riskType;
    /**
     * Passed through unchanged to the trait lookup; no unit is applied here.
     */
    private final int timeout;

    public DTraitRule(String pattern, MatchType matchType, DTraitRiskType riskType, int timeout) {
        this.pattern = pattern;
        this.matchType = matchType;
        this.riskType = riskType;
        this.timeout = timeout;
    }

    /**
     * An empty input or an empty pattern never matches.
     */
    public boolean isMatch(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pattern)) return false;

        if (matchType == MatchType.EXACT) {
            // The interceptor passes the full URL, so its path is compared too.
            return path.equals(pattern) || pattern.equals(Uri.parse(path).getPath());
        } else if (matchType == MatchType.PREFIX) {
            return path.contains(pattern);
        }
        return false;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public DTraitRiskType getRiskType() {
        return riskType;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "DTraitRule{" +
                "pattern='" + pattern + '\'' +
                ", matchType=" + matchType +
                ", riskType=" + riskType +
                ", timeout=" + timeout +
                '}';
    }
}
