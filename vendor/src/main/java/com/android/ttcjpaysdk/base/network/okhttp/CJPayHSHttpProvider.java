/*
 * Holds one process-wide OkHttpClient and turns CJPayHSINetRequest objects into OkHttp calls. The
 * client is built once, lazily through the holder class, with a ten-second connect timeout and
 * whatever interceptors CJPayHSInterceptorManager returns at that moment. addRequest picks a form
 * or JSON request and either runs it on the calling thread or enqueues it. addGetRequest always
 * enqueues, and cancel and stopAll act on the dispatcher's queued and running calls.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CJPayHSHttpProvider implements CJPayHSINetProvider {

    private OkHttpClient okHttpClient;
    /**
     * Used when a request has no callback, so calls can always be executed or enqueued without a
     * null check.
     */
    private Callback emptyCallBack = new CJPayHSEmptyCallBack();

    private CJPayHSHttpProvider() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //interceptors
        if(CJPayHSInterceptorManager.getOKHttpInterceptors() != null){
            for (final Interceptor interceptor : CJPayHSInterceptorManager.getOKHttpInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        okHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }


    /**
     * The JVM initializes this holder, and so runs the private constructor, once and only on the
     * first getInstance call, even when that call happens on several threads at the same time.
     */
    public static class SingleTonHolder {
        private static CJPayHSHttpProvider INSTANCE = new CJPayHSHttpProvider();

        private SingleTonHolder() {}
    }

    public static CJPayHSHttpProvider getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    @Override
    public void addRequest(CJPayHSINetRequest request, boolean isSync) {
        addRequest(request, isSync, false);
    }

    @Override
    public void addRequest(CJPayHSINetRequest request, boolean isSync, boolean isJsonType) {

        Callback response = request.getResponse();
        Request okRequest;
        Callback callback = response == null? emptyCallBack : response;

        okRequest = isJsonType? request.getJSONRequest() : request.getRequest();

        Call call = okHttpClient.newCall(okRequest);

        // Sync mode blocks in execute and calls the callback on the same thread. Any IOException,
        // including one thrown inside onResponse while reading the body, is routed to onFailure.
        if (isSync) {
            try {
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }
        } else {
            call.enqueue(callback);
        }
    }

    @Override
    public void addRequest(CJPayHSINetRequest request) {
        addRequest(request, false);
    }

    @Override
    public void addGetRequest(CJPayHSINetRequest request) {
        Callback response = request.getResponse();
        Callback callback = response == null? emptyCallBack : response;
        Request okRequest = request.requestForGet();
        Call call = okHttpClient.newCall(okRequest);
        call.enqueue(callback);
    }


    @Override
    public void cancel(Object tag) {
        try{
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                // Matches on a substring of the tag's text, so a tag whose text is "pay" also
                // cancels calls tagged "prepay", not only exact matches.
                if(call.request().tag().toString().contains(tag.toString())){
                    call.cancel();
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if(call.request().tag().toString().contains(tag.toString())){
                    call.cancel();
                }
            }
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void stopAll() {
        if(okHttpClient != null && okHttpClient.dispatcher() != null){
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
