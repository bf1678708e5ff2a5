package com.zenrilia.shufaapp.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrilia.shufaapp.modules.appTerms.AppLauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric, as Android would: it starts each activity
 * the app starts (delivering results back), finishes what the app finishes, shows dialogs and toasts,
 * and lets a person or a test act on the screen by view id or text.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The simple names of the activities started so far, in order. */
    public final List<String> started = new ArrayList<>();
    private final PrintStream out;
    private android.widget.Toast lastToast = null;
    private boolean processEnded = false;

    public AppHost(PrintStream out) {
        this.out = out;
    }

    /** Starts the app from its launcher. */
    public void launch() {
        start(new Intent(RuntimeEnvironment.getApplication(), AppLauncherActivity.class));
        settle();
    }

    /** Finishes every screen and launches the app again (same process and stored data). */
    public void restart() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            controller.get().finish();
        }
        settle();
        launch();
    }

    /**
     * Lets the app end its process as on Android, where it does so to restart: the exit (from the
     * app's thread) is stopped, every screen goes, and what the app started before it still
     * starts. Returns the action that puts the JVM's exit back.
     */
    public Runnable catchProcessExit() {
        final Thread appThread = Thread.currentThread();
        final SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == appThread) {
                    processEnded = true;
                    throw new SecurityException("the app ended its process (" + status + ")");
                }
            }
        });
        return () -> System.setSecurityManager(previous);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog in front, if one is showing and its screen is still there. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            boolean ownerGone = context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
            if (dialogs.get(i).isShowing() && !ownerGone) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Starts an activity of the app as startActivity would (tests may begin at any screen). */
    public void start(Intent intent) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(type.getSimpleName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            out.println("[host] no such activity: " + intent.getComponent().getClassName());
        }
    }

    /**
     * Runs the main looper and carries out what the app asked of the host until nothing changes:
     * started activities, finished ones, results.
     */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            if (processEnded) {
                processEnded = false;
                out.println("[host] the app ended its process");
                for (ActivityController<? extends Activity> controller : stack) {
                    controller.get().finish();
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    Activity finished = controller.get();
                    stack.remove(i);
                    // As Android does: the screen below resumes before the finished one stops.
                    if (wasTop) {
                        controller.pause();
                        if (!stack.isEmpty()) {
                            ActivityController<? extends Activity> uncovered = stack.get(stack.size() - 1);
                            deliverResult(finished, uncovered.get());
                            uncovered.restart().start().resume().visible();
                        }
                    }
                    controller.stop().destroy();
                    changed = true;
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(next);
                } else {
                    out.println("[host] handed to the system: " + describe(next));
                }
                changed = true;
            }
            if (!changed) {
                break;
            }
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void deliverResult(Activity finished, Activity receiver) {
        ShadowActivity.IntentForResult forResult = shadowOf(receiver).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.getComponent() != null
                && forResult.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
            shadowOf(receiver).getNextStartedActivityForResult();
            shadowOf(receiver).receiveResult(forResult.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "share " + (target == null ? "" : target.getStringExtra(Intent.EXTRA_TEXT));
        }
        return intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData());
    }

    /** Waits up to the given time for requests to answer, running the main looper. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A page of a ViewPager that is neither in sight nor its current page (ViewPagers keep their
     * neighbours; the scroll to a newly chosen page only ends with animation frames).
     */
    private static boolean offscreenPage(View view) {
        if (!(view.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            return false;
        }
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view.getParent();
        if (pager.getWidth() <= 0 || view.getWidth() <= 0) {
            return false;
        }
        boolean inSight = view.getRight() > pager.getScrollX() && view.getLeft() < pager.getScrollX() + pager.getWidth();
        boolean current = view.getLeft() - pager.getPaddingLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        return !inSight && !current;
    }

    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE || offscreenPage(view)) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Visible views by id name or text; the n-th (1-based) when several match. */
    public View find(String key, int nth) {
        Object[] target = target(key, nth, false);
        return target == null ? null : (View) target[0];
    }

    /**
     * The n-th match of the key as {view, link}: views by id name, else by their whole text, else by
     * a part of it. With links, a link (ClickableSpan) of a TextView whose words are the key (or,
     * in the last round, hold it) is a match of its own, in the order of the screen.
     */
    private Object[] target(String key, int nth, boolean links) {
        View root = root();
        if (root == null) {
            return null;
        }
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<Object[]> matches = new ArrayList<>();
        for (View view : views) {
            if (key.equals(idName(view))) {
                matches.add(new Object[] {view, null});
            }
        }
        for (int round = 0; round < 2 && matches.isEmpty(); round++) {
            for (View view : views) {
                if (!(view instanceof TextView)) {
                    continue;
                }
                CharSequence text = ((TextView) view).getText();
                List<ClickableSpan> found = new ArrayList<>();
                if (links && text instanceof Spanned) {
                    Spanned spanned = (Spanned) text;
                    for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                        String words = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().trim();
                        if (round == 0 ? words.equals(key) : words.contains(key)) {
                            found.add(link);
                        }
                    }
                }
                boolean whole = round == 0 ? key.equals(text.toString().trim()) : text.toString().contains(key);
                if (whole && found.isEmpty()) {
                    matches.add(new Object[] {view, null});
                }
                for (ClickableSpan link : found) {
                    matches.add(new Object[] {view, link});
                }
            }
        }
        return nth >= 1 && nth <= matches.size() ? matches.get(nth - 1) : null;
    }

    /**
     * Clicks the view or, when it takes no clicks itself, its nearest clickable parent; an item of a
     * list or grid (AdapterView) is clicked as that item. A link's words click that link.
     */
    public boolean tap(String key, int nth) {
        Object[] target = target(key, nth, true);
        if (target != null && target[1] != null) {
            act(() -> ((ClickableSpan) target[1]).onClick((View) target[0]));
            return true;
        }
        View view = target == null ? null : (View) target[0];
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                View item = view;
                act(() -> list.performItemClick(item, position, list.getItemIdAtPosition(position)));
                return true;
            }
            view = (View) view.getParent();
        }
        if (view == null) {
            return false;
        }
        if (!view.isClickable()) {
            // Nothing above takes clicks: a container's own last clickable child (e.g. the add
            // button at the end of a row of labels).
            View child = lastClickable(find(key, nth));
            if (child != null) {
                view = child;
            }
        }
        act(view::performClick);
        return true;
    }

    /** Runs a user's action; the app ending its process inside it goes on as from a callback. */
    private void act(Runnable action) {
        try {
            action.run();
        } catch (SecurityException e) {
            if (!processEnded) {
                throw e;
            }
        }
        settle();
    }

    private static View lastClickable(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    View found = child.isClickable() ? child : lastClickable(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    public boolean type(String key, String text) {
        View view = find(key, 1);
        if (!(view instanceof EditText)) {
            return false;
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            act(dialog::onBackPressed);
        } else if (top() != null) {
            act(top()::onBackPressed);
        }
    }

    /** Pull to refresh (more=false) or pull up for the next page (more=true) on a refresh layout. */
    public boolean pull(String key, boolean more) {
        View view = find(key, 1);
        while (view != null && !(view instanceof SmartRefreshLayout) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!(view instanceof SmartRefreshLayout)) {
            return false;
        }
        if (more) {
            ((SmartRefreshLayout) view).autoLoadMore();
        } else {
            ((SmartRefreshLayout) view).autoRefresh();
        }
        settle();
        return true;
    }

    /** Scrolls a list to the given item (or turns a banner or a pager to its given page). */
    public boolean scroll(String key, int position) {
        View view = find(key, 1);
        if (view instanceof cn.bingoogolapple.bgabanner.BGABanner) {
            ((cn.bingoogolapple.bgabanner.BGABanner) view).setCurrentItem(position);
            settle();
            return true;
        }
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            ((androidx.viewpager.widget.ViewPager) view).setCurrentItem(position, false);
            settle();
            return true;
        }
        if (!(view instanceof androidx.recyclerview.widget.RecyclerView)) {
            return false;
        }
        ((androidx.recyclerview.widget.RecyclerView) view).scrollToPosition(position);
        settle();
        return true;
    }

    /** The current screen: the activity (and dialog) and its visible views with ids and texts. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        text.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null) {
            text.append(" + dialog ").append(dialog.getClass().getSimpleName());
        }
        text.append('\n');
        View root = root();
        if (root != null) {
            describe(root, 0, text);
        }
        return text.toString();
    }

    private static void describe(View view, int depth, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE || offscreenPage(view)) {
            return;
        }
        String id = idName(view);
        String label = null;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            label = "[" + edit.getText() + "]" + (edit.getText().length() == 0 && edit.getHint() != null ? " hint: " + edit.getHint() : "");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            label = "\"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"";
        }
        if (view instanceof Checkable) {
            label = (label == null ? "" : label + " ") + (((Checkable) view).isChecked() ? "(on)" : "(off)");
        }
        boolean shown = id != null || label != null;
        if (shown) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (label != null) {
                line.append(' ').append(label);
            }
            text.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), shown ? depth + 1 : depth, text);
            }
        }
    }
}
