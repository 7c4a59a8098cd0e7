/*
 * Keeps one WeChat SDK response in the Application object, so code anywhere in the process can
 * store it and read it back later. onCreate clears the slot when the process starts.
 */
package com.liu.config;

import android.app.Application;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 *wx返回Resp实体全局基类
 */
public class WxBaseResp extends Application{
    /**
     * Null means no response is held; each setResp call replaces the previous value.
     */
    private BaseResp resp = null;

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setResp(null);
    }
}
