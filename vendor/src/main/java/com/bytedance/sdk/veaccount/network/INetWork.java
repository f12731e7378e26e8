package com.bytedance.sdk.veaccount.network;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * network framework interface
 */
public interface INetWork {

    /**
     * 通用 get 请求
     * @param method 方法
     * @param url 请求url
     * @param params header 参数
     * @return 返回结果
     */
    TTResponse executeGet(int method, String url, List<TTHeader> params) throws Exception;

    /**
     * 通用 post 请求
     * @param method 方法
     * @param url 请求url
     * @param data 请求body数据
     * @param params header 参数
     * @return 返回结果
     */
    TTResponse executePost(int method, String url, Map<String, String> data, List<TTHeader> params) throws Exception;

    /**
     * 文件上传
     * @param method 方法
     * @param url 请求url
     * @param data 请求参数
     * @param formDataName 文件名
     * @param filePath 文件位置
     * @param pathParams header参数
     * @return 返回结果
     */
    TTResponse postFile(int method, String url, Map<String, String> data, String formDataName, String filePath, List<TTHeader> pathParams) throws Exception;

    /**
     * 返回所有的异常
     * @param context 上下文
     * @param e 返回exception 参数
     * @return 返回码
     */
    int checkResponseException(Context context, Throwable e);
}
