/*
 * Keeps the running Application in a static field from onCreate on and creates the single SpTools.
 * Code that has no Context can then reach resources and the saved login.
 */
package com.qr.thx.base;

import android.app.Application;

import com.qr.thx.tools.SpTools;

public class ApplicationContext extends Application {
    private static ApplicationContext instance;
    private SpTools spTools;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spTools = new SpTools(this);
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    public SpTools getSpTools() {
        return spTools;
    }
}
