// Stand-in for the verification SDK's query helper (com.bytedance.bdturing.utils.appendParams): appends
// key=value, URL-encoded, to a query, joined by '&' to what is already there.
package com.bytedance.bdturing.utils

import java.net.URLEncoder

fun appendParams(queryBuilder: StringBuilder, key: String, value: String?) {
    if (queryBuilder.isNotEmpty() && queryBuilder.last() != '?' && queryBuilder.last() != '&') {
        queryBuilder.append('&')
    }
    queryBuilder.append(key).append('=').append(URLEncoder.encode(value ?: "", "UTF-8"))
}
