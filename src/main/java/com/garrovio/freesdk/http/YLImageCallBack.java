/*
 * Raw-typed base callback for image requests that supplies only an empty onBeforeRequest and
 * leaves the other callbacks abstract.
 */
package com.garrovio.freesdk.http;

import android.content.Context;

import com.squareup.okhttp.Request;

/**
 * 专门处理图片加载
 * 
 */
public abstract class YLImageCallBack extends YLBaseCallback
{

    public YLImageCallBack(Context context)
    {
    	super(context);
    }

    @Override
    public void onBeforeRequest(Request request)
    {

    }

}
