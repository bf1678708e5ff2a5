/*
 * Asks for a queue of Android runtime permissions one at a time. For each permission it first
 * shows an in-app explanation dialog, then the system request. The index field walks
 * requestEntities in the order they were added. Each step ends in one of three ways: refused,
 * already granted, or a system result forwarded through onRequestPermissionsResult. Each of these
 * moves the index on and calls nextRequest. Once the queue is exhausted, finish reports every
 * permission's agreement and grant state to the listener.
 */
package com.zenrilia.shufaapp.global.permissionRequest;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;

import java.util.ArrayList;

public class AppPermissionRequestService {
    /**
     * The owning Activity must pass its onRequestPermissionsResult calls to this service;
     * otherwise the queue stops after the first system request.
     */
    private static final int REQUEST_PERMISSION_CODE = 19881122;

    private final Activity activity;
    private final ArrayList<AppPermission> requestEntities;

    private Listener listener;
    public AppPermissionRequestService setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public AppPermissionRequestService(Activity activity) {
        this.activity = activity;
        requestEntities = new ArrayList<>();
    }

    public AppPermissionRequestService addPermission(
            String permission,
            AppPermissionPurpose purpose,
            String description) {
        requestEntities.add(new AppPermission(permission, purpose, description));
        return this;
    }

    /**
     * Position in requestEntities of the permission now being handled. The queue is finished when
     * it reaches the list size.
     */
    private int index = 0;

    /**
     * Resets the position so the whole queue is walked again, even after an earlier run.
     */
    public void start() {
        this.index = 0;
        nextRequest();
    }

    /**
     * With an empty queue this calls finish at once, which reports an empty list.
     */
    private void nextRequest() {
        if (index >= requestEntities.size()) {
            finish();
            return;
        }

        final AppPermission entity = requestEntities.get(index);
        // If agreement was stored on an earlier run, the dialog is skipped and the flow goes
        // straight to the system check.
        if (UserDefault.standard().boolValue(entity.getUserDefaultKey())) {
            alertAgreed(entity);
            return;
        }

        AppAlertDialog dialog = new AppAlertDialog(
                this.activity,
                "亲爱的书友",
                entity.getDescription(),
                new AppAlertDialog.ActionItem(
                        "同意开启",
                        AppAlertDialog.ActionItemStyle.positive,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                // Agreement is stored before the system request, so it is kept
                                // even if the system permission is later denied.
                                UserDefault.standard().setBoolean(true, entity.getUserDefaultKey());
                                UserDefault.standard().synchronize();
                                alertAgreed(entity);
                            }
                        }
                ),
                new AppAlertDialog.ActionItem(
                        "不同意",
                        AppAlertDialog.ActionItemStyle.normal,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                // Refusing stores nothing and moves to the next permission without
                                // asking the system.
                                alertDisagreed();
                            }
                        }
                )
        );
        dialog.setMessageGravity(Gravity.START);
        dialog.show();
    }

    /**
     * Builds its result from the current stored flags and the current grant state, not from what
     * happened during this run.
     */
    private void finish() {
        ArrayList<AppPermissionResult> permissionResults = new ArrayList<>();

        for (AppPermission permission: requestEntities) {
            AppPermissionResult result = new AppPermissionResult();
            result.permission = permission.getPermission();
            result.alertAgreed = UserDefault.standard().boolValue(permission.getUserDefaultKey());
            // Checking through the Activity requires API level 23 or above.
            result.permissionGranted = activity.checkSelfPermission(permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
            permissionResults.add(result);
        }

        if (listener != null) {
            listener.finished(permissionResults);
        }
    }

    /**
     * An already granted permission moves on at once. Otherwise the flow waits for
     * onRequestPermissionsResult to move on.
     */
    private void alertAgreed(AppPermission entity) {
        if (activity.checkSelfPermission(entity.getPermission()) == PackageManager.PERMISSION_GRANTED) {
            //下一个权限请求
            index++;
            nextRequest();
        } else {
            activity.requestPermissions(new String[] {entity.getPermission()}, REQUEST_PERMISSION_CODE);
        }
    }

    private void alertDisagreed() {
        index++;
        nextRequest();
    }

    /**
     * Only this service's request code is handled. The queue advances whether or not the
     * permission was granted, because finish reads the grant state itself.
     */
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            index++;
            nextRequest();
        }
    }

    public interface Listener{
        void finished(ArrayList<AppPermissionResult> permissionResults);
    }
}
