/*
 * Reads, writes, checks and erases typed values by key in a named Keva repository, defaulting to
 * the pai-sdk repo; every call looks the repo up again by name, so no handle is kept here.
 */
package com.bytedance.pai.base.utils

import com.bytedance.keva.Keva

object KevaUtil {

    private const val DEFAULT_REPO_NAME = "pai-sdk"

    fun clearKey(key: String, repo: String = DEFAULT_REPO_NAME) {
        Keva.getRepo(repo).erase(key)
    }

    fun contains(key: String, repo: String = DEFAULT_REPO_NAME): Boolean {
        return Keva.getRepo(repo).contains(key)
    }

    /**
     * The caller supplies the default, unlike getLong, which fixes it at 0.
     */
    fun getBoolean(key: String, defValue: Boolean, repo: String = DEFAULT_REPO_NAME): Boolean {
        return Keva.getRepo(repo).getBoolean(key, defValue)
    }

    /**
     * Missing keys read as 0, the same as a stored 0; use contains to tell them apart.
     */
    fun getLong(key: String, repo: String = DEFAULT_REPO_NAME): Long {
        return Keva.getRepo(repo).getLong(key, 0L)
    }

    /**
     * Null is passed as the default, so an absent key returns null here and in getStringArray.
     */
    fun getString(key: String, repo: String = DEFAULT_REPO_NAME): String? {
        return Keva.getRepo(repo).getString(key, null)
    }

    fun getStringArray(key: String, repo: String = DEFAULT_REPO_NAME): Array<String>? {
        return Keva.getRepo(repo).getStringArray(key, null)
    }

    fun saveBoolean(key: String, value: Boolean, repo: String = DEFAULT_REPO_NAME) {
        Keva.getRepo(repo).storeBoolean(key, value)
    }

    fun saveLong(key: String, value: Long, repo: String = DEFAULT_REPO_NAME) {
        Keva.getRepo(repo).storeLong(key, value)
    }

    fun saveString(key: String, value: String, repo: String = DEFAULT_REPO_NAME) {
        Keva.getRepo(repo).storeString(key, value)
    }

    fun saveStringArray(key: String, value: Array<String>, repo: String = DEFAULT_REPO_NAME) {
        Keva.getRepo(repo).storeStringArray(key, value)
    }
}
