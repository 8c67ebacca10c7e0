package com.garrovio.freesdk.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;

/**
 * 自己封装的callback抽象类
 * 
 */
public abstract class YLBaseCallback<T>
{
	
    /**
     * Not set by this class or its constructor; it stays null unless a caller assigns it.
     */
    public Type mType;

    public Context mContext;

    /**
     * Keeps the caller's context for subclasses; no null check is made.
     */
    public YLBaseCallback(Context context)
    {
    	mContext = context;
    }

    /**
     * 请求发出前回调
     * 
     * @param request
     */
    public abstract void onBeforeRequest(Request request);

    /**
     * 请求失败
     * 
     * @param request
     * @param e
     */
    public abstract void onFailure(Request request, Exception e);

    /**
     * 获取请求结果
     * 
     * @param response
     */
    public abstract void onResponse(Response response);

    /**
     * 当code为401、402或403时回调 responsecode
     * 
     * @param code
     */
    public abstract void onTokenError(Response response, int code);

    /**
     * 请求成功 result
     */
    public abstract void onSuccess(Response response, T t);

    /**
     * 其他错误
     * 
     * @param code
     * @param e
     */
    public abstract void onError(Response response, int code, Exception e);

}
