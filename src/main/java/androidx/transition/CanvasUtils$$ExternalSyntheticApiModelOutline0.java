/*
 * Static helpers, each of which passes its arguments unchanged to one framework or library object
 * and hands back that call's result, if it has one. Targets include a FragmentActivity
 * (picture-in-picture, voice interaction, lock-screen and lifecycle calls), a
 * PluginContentProvider (Bundle-based CRUD, query and call), RecyclerView and ViewPager2 attribute
 * saving, and an EditorInfo field. The class holds no state, so the helpers can be called in any
 * order and from anywhere.
 */
package androidx.transition;

import android.app.Application;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.Menu;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.pangle.provider.PluginContentProvider;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Final and field-free. Many methods share the name m and differ only in parameter list, so the
 * argument types pick the target; the suffixed names (m_6, m$1, m$2 and so on) separate helpers
 * whose parameter lists would otherwise clash.
 */
public final class CanvasUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Takes a PictureInPictureParams and returns the activity's boolean answer. The parameterless
     * m$2 further down calls the no-argument enterPictureInPictureMode and returns nothing.
     */
    public static boolean m_6(FragmentActivity fragmentActivity, PictureInPictureParams pictureInPictureParams) {
        return fragmentActivity.enterPictureInPictureMode(pictureInPictureParams);
    }

    /**
     * The only helper that builds an object instead of forwarding a call. The raw Map goes
     * straight into the TouchDelegateInfo constructor, so its key and value types are not checked
     * at compile time here.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static boolean m_7(FragmentActivity fragmentActivity, boolean translucent) {
        return fragmentActivity.setTranslucent(translucent);
    }

    public static boolean m$3_2(FragmentActivity fragmentActivity) {
        return fragmentActivity.isLocalVoiceInteractionSupported();
    }

    public static boolean m$1_2(FragmentActivity fragmentActivity) {
        return fragmentActivity.isActivityTransitionRunning();
    }

    public static boolean m$2_2(FragmentActivity fragmentActivity) {
        return fragmentActivity.isInMultiWindowMode();
    }

    public static boolean m_5(FragmentActivity fragmentActivity) {
        return fragmentActivity.onPictureInPictureRequested();
    }

    /**
     * This is the Bundle-extras form of delete, and the int it returns is the row count reported
     * by the provider.
     */
    public static int m(PluginContentProvider pluginContentProvider, Uri uri, Bundle bundle) {
        return pluginContentProvider.delete(uri, bundle);
    }

    public static int m(FragmentActivity fragmentActivity) {
        return fragmentActivity.getMaxNumPictureInPictureActions();
    }

    /**
     * Forwards to the Bundle-based update and returns the provider's row count. The ContentValues
     * and Bundle are passed on as given.
     */
    public static int m(PluginContentProvider pluginContentProvider, Uri uri, ContentValues contentValues, Bundle bundle) {
        return pluginContentProvider.update(uri, contentValues, bundle);
    }

    /**
     * Identical to the ViewPager2 overload below apart from the receiver type. All six arguments
     * keep their order, so the styleable array and TypedArray must come from the same attribute
     * read.
     */
    public static void m(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * The CancellationSignal is handed through as is, so cancelling it affects the provider's
     * query directly. The returned Cursor belongs to the caller.
     */
    public static Cursor m(PluginContentProvider pluginContentProvider, Uri uri, String[] projection, Bundle bundle, CancellationSignal cancellationSignal) {
        return pluginContentProvider.query(uri, projection, bundle, cancellationSignal);
    }

    /**
     * Returns whatever Bundle the provider's call produces for the given authority, method and
     * argument.
     */
    public static Bundle m(PluginContentProvider pluginContentProvider, String authority, String method, String arg, Bundle bundle) {
        return pluginContentProvider.call(authority, method, arg, bundle);
    }

    /**
     * Named m_3 because an m overload already takes this exact parameter list for update. This one
     * inserts and returns the new row's Uri.
     */
    public static Uri m_3(PluginContentProvider pluginContentProvider, Uri uri, ContentValues contentValues, Bundle bundle) {
        return pluginContentProvider.insert(uri, contentValues, bundle);
    }

    public static void m$3(FragmentActivity fragmentActivity) {
        fragmentActivity.onLocalVoiceInteractionStarted();
    }

    public static void m$1(FragmentActivity fragmentActivity) {
        fragmentActivity.onLocalVoiceInteractionStopped();
    }

    /**
     * The Consumer is raw, so the type of result it receives from the direct action is not checked
     * here.
     */
    public static void m(FragmentActivity fragmentActivity, String actionId, Bundle bundle, CancellationSignal cancellationSignal, Consumer consumer) {
        fragmentActivity.onPerformDirectAction(actionId, bundle, cancellationSignal, consumer);
    }

    public static void m(FragmentActivity fragmentActivity, boolean inPictureInPictureMode, Configuration configuration) {
        fragmentActivity.onPictureInPictureModeChanged(inPictureInPictureMode, configuration);
    }

    /**
     * The raw List is passed to onProvideKeyboardShortcuts, which adds shortcut groups to it, so
     * it must be mutable.
     */
    public static void m(FragmentActivity fragmentActivity, List list, Menu menu, int deviceId) {
        fragmentActivity.onProvideKeyboardShortcuts(list, menu, deviceId);
    }

    /**
     * Registers the callbacks. The m overload with the same parameters unregisters them, so a
     * caller should pair the two with the same callbacks instance.
     */
    public static void m$1(FragmentActivity fragmentActivity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        fragmentActivity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Writes a field instead of making a call. It replaces any earlier contentMimeTypes value, and
     * the array is stored as given.
     */
    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m$1(FragmentActivity fragmentActivity, boolean inheritShowWhenLocked) {
        fragmentActivity.setInheritShowWhenLocked(inheritShowWhenLocked);
    }

    public static void m(FragmentActivity fragmentActivity, LocusId locusId, Bundle bundle) {
        fragmentActivity.setLocusContext(locusId, bundle);
    }

    public static void m(FragmentActivity fragmentActivity, PictureInPictureParams pictureInPictureParams) {
        fragmentActivity.setPictureInPictureParams(pictureInPictureParams);
    }

    public static void m(FragmentActivity fragmentActivity, boolean showWhenLocked) {
        fragmentActivity.setShowWhenLocked(showWhenLocked);
    }

    public static void m$2(FragmentActivity fragmentActivity, boolean turnScreenOn) {
        fragmentActivity.setTurnScreenOn(turnScreenOn);
    }

    /**
     * NameNotFoundException is checked and is not caught here, so it propagates unchanged and
     * callers must handle it.
     */
    public static void m(FragmentActivity fragmentActivity, boolean enabled, ComponentName componentName) throws PackageManager.NameNotFoundException {
        fragmentActivity.setVrModeEnabled(enabled, componentName);
    }

    public static void m(FragmentActivity fragmentActivity, Bundle bundle) {
        fragmentActivity.startLocalVoiceInteraction(bundle);
    }

    public static void m_4(FragmentActivity fragmentActivity) {
        fragmentActivity.stopLocalVoiceInteraction();
    }

    public static void m(FragmentActivity fragmentActivity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        fragmentActivity.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Calls the no-argument enterPictureInPictureMode, so the current params set through the
     * PictureInPictureParams setter apply.
     */
    public static void m$2(FragmentActivity fragmentActivity) {
        fragmentActivity.enterPictureInPictureMode();
    }

    public static DragAndDropPermissions m(FragmentActivity fragmentActivity, DragEvent dragEvent) {
        return fragmentActivity.requestDragAndDropPermissions(dragEvent);
    }
}
