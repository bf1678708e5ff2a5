/*
 * Turns push SDK callbacks into in-app prompts. When a notification message arrives, it looks up
 * the current activity from AppActivityManager and posts a Runnable to AppMainHandler. The
 * Runnable builds an AlertDialog from the message's title and description. If the user confirms,
 * the activity and message go to AppShare for handling. The passthrough, click and command
 * callbacks do nothing, and the registration callback only derives local values.
 */
package com.zenrilia.shufaapp.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenrilia.shufaapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, final MiPushMessage message) {
        // The activity is captured when the message arrives, not when the posted Runnable runs.
        final Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        // With no current activity, or one that is finishing, no dialog is shown and the message
        // goes no further here.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is built inside a Runnable posted on AppMainHandler's shared instance rather
        // than directly in this callback.
        AppMainHandler.shareInstance().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder=new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                builder.setTitle(message.getTitle());
                builder.setMessage(message.getDescription());
                // The listener is empty, so this button only closes the dialog, since AlertDialog
                // buttons dismiss it by default.
                builder.setNegativeButton("取消", new AlertDialog.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("立即查看", new AlertDialog.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity and message captured at arrival are handed on unchanged.
                        AppShare.shareInstance().handleMiPushMessage(activity, message);
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Yields null when the argument list is null or empty, otherwise its first entry.
        String cmdArg1 = ((arguments != null) && (arguments.size() > 0)) ? arguments.get(0) : null;
        if ("register".equals(command)) {
            long resultCode = message.getResultCode();
            // Collapses the result code to its sign, e.g. -5 gives -1, 0 gives 0 and 70000001
            // gives 1.
            int result = resultCode < 0L ? -1 : resultCode == 0L ? 0 : 1;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // Month-day and a 12-hour clock with no AM/PM marker, so 14:05:09 on 7 March formats as
        // "03-07 02:05:09".
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}
