/*
 * Single shared Handler bound to the main Looper, so posted Runnables and messages run on the UI
 * thread.
 */
package com.zenrilia.shufaapp.global;

import android.os.Handler;
import android.os.Looper;

/**
 * app的主线程任务hander
 */
public class AppMainHandler extends Handler {

    private AppMainHandler(){
        super(Looper.getMainLooper());
    }

    /**
     * volatile lets other threads see the fully constructed handler through the unlocked first
     * check.
     */
    private static volatile AppMainHandler instance;
    public static AppMainHandler shareInstance()
    {
        if (instance == null)
        {
            synchronized (AppMainHandler.class)
            {
                if (instance == null)
                {
                    instance = new AppMainHandler();
                }
            }
        }
        return instance;
    }


}
