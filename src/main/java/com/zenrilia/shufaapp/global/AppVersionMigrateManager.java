/*
 * Moves login and copybook data held by AppReactNativeDBHelper into AppLoginUserManager and
 * AppCopybookLibraryManager on a background task, then notifies a listener on the main thread.
 * Callers check needReactNativeMigrate first, then call startReactNativeMigrateData, which stores
 * the listener before the task starts.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;

public class AppVersionMigrateManager {
    /**
     * The holder class gives a lazily created singleton, because the JVM initialises it on the
     * first call to shareInstance.
     */
    private static class AppVersionMigrateManagerHolder {
        private final static AppVersionMigrateManager INSTANCE = new AppVersionMigrateManager();
    }
    public final static AppVersionMigrateManager shareInstance() {
        return AppVersionMigrateManagerHolder.INSTANCE;
    }

    private AppVersionMigrateManager() {
    }

    public Boolean needReactNativeMigrate(Context context) {
        return AppReactNativeDBHelper.needMigrate(context);
    }

    /**
     * Only one listener is kept; each start call replaces it, so a finishing earlier task reports
     * to the newest listener.
     */
    private Listener listener;
    public void startReactNativeMigrateData(Context context, Listener listener) {
        this.listener = listener;
        new ReactNativeMigrateTask().execute(context);
    }

    private void reactNativeMigrateDataFinished() {
        if (this.listener != null) {
            this.listener.migrateReactNativeDataFinished();
        }
    }

    private class ReactNativeMigrateTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. Each store is migrated only when its string is non-empty, and
         * both source entries are deleted afterwards whether or not they held data; the result is
         * always true.
         */
        @Override
        protected Boolean doInBackground(Context... params) {
            Context context = params[0];
            String loginUserInfo = AppReactNativeDBHelper.fetchLoginUserInfoString(context);
            if (loginUserInfo != null && loginUserInfo.length() > 0) {
                AppLoginUserManager.shareInstance().migrateReactNativeAppLoginData(loginUserInfo);
            }
            String copybookLib = AppReactNativeDBHelper.fetchCopybookLibString(context);
            if (copybookLib != null && copybookLib.length() > 0) {
                AppCopybookLibraryManager.shareInstance().
                        migrateReactNativeCopybookLibData(copybookLib);
            }
            AppReactNativeDBHelper.deleteLoginUserInfo(context);
            AppReactNativeDBHelper.deleteCopybookLib(context);

            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Called on the main thread after doInBackground, so the listener callback runs there.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            AppVersionMigrateManager.this.reactNativeMigrateDataFinished();
        }
    }

    public static interface Listener {
        void migrateReactNativeDataFinished();
    }
}
