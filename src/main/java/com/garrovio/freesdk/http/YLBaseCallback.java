package com.garrovio.freesdk.http;

import android.content.Context;

import com.c.a.w;
import com.c.a.y;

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
    public abstract void onBeforeRequest(w request);

    /**
     * 请求失败
     * 
     * @param request
     * @param e
     */
    public abstract void onFailure(w request, Exception e);

    /**
     * 获取请求结果
     * 
     * @param response
     */
    public abstract void onResponse(y response);

    /**
     * 当code为401、402或403时回调 responsecode
     * 
     * @param code
     */
    public abstract void onTokenError(y response, int code);

    /**
     * 请求成功 result
     */
    public abstract void onSuccess(y response, T t);

    /**
     * 其他错误
     * 
     * @param code
     * @param e
     */
    public abstract void onError(y response, int code, Exception e);

}
