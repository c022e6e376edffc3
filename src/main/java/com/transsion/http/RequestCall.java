package com.transsion.http;

import android.content.Context;

import com.transsion.core.CoreUtil;
import com.transsion.http.dispatch.CallDispatcher;
import com.transsion.http.reader.DiskCache;
import com.transsion.http.reader.DiskCacheFactory;
import com.transsion.http.ssl.BaseRequest;
import com.transsion.http.ssl.HttpConnection;
import com.transsion.http.ssl.Request;
import com.transsion.http.impl.IHttpCallback;

public class RequestCall {

    private final Request request;
    private CallDispatcher dispatcher;
    private DiskCache diskCache;

    /**
     * The Request is taken once here, and each call gets its own dispatcher.
     */
    public RequestCall(BaseRequest baseRequest){

        this.request = baseRequest.getRequest();
        dispatcher = new CallDispatcher();
    }

    public void execute(){
        execute(null);
    }

    public void execute(IHttpCallback callback){
        dispatcher.enqueue(this,callback);
    }

    public HttpConnection getUriRequest() {
        return new HttpConnection(request);
    }

    /**
     * A new cache is built on every call, in the request's context or else CoreUtil's. Without
     * either, this returns any earlier cache, or null.
     */
    public DiskCache getDiskCache(){
        Context context = request.getContext() != null ? request.getContext() : CoreUtil.getContext();
        if(context!=null){
            DiskCacheFactory factory = new DiskCacheFactory(context);
            // size is set in MB (default 100 MB), time in hours (default 10 days)
            long sizeBytes =  HttpClient.imageCacheSize <= 0 ? 100 * 1024 * 1024 : HttpClient.imageCacheSize * 1024L *1024;
            // For example, 24 hours gives 24 * 3600 * 1000 = 86,400,000 ms. The 10-day default of
            // 864,000,000 ms still fits in an int.
            long ttl = HttpClient.imageCacheTime <= 0 ? 10 * 24 * 3600 * 1000 : HttpClient.imageCacheTime * 3600L * 1000;
            diskCache = factory.build(sizeBytes,ttl);
        }

        return diskCache;
    }

    public Request getRequest(){
        return request;
    }
}
