/*
 * Opens a copybook from the local database in the matching viewer activity, and deletes the stored
 * image files of copybooks. presentCopybookBrowser reads the copybook row and its image rows on an
 * I/O thread and sorts the images by numeric file name. It then hands both to
 * fetchCopybookDataFinish on the main thread in a map. That method applies the VIP gate and starts
 * either SingleCopybookBrowserActivity or CopybookBrowserActivity. It then logs an open event and
 * updates the last read time, syncing the library when that update emits true. For the multi-image
 * viewer, the image list is passed through the CopybookDataUtility singleton rather than the
 * Intent.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import android.app.Activity;
import android.content.Intent;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppCloseBasicModeService;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookImageItem;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookItem;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.event.AppCopybookLibraryChangedEvent;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.SingleCopybookBrowserActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton with no fields of its own; all state it touches lives in the app-wide
 * managers it calls.
 */
public class CopybookBrowserManager
{
    
    /**
     * The JVM initialises LazyHolder only on the first call here, so the instance is built lazily
     * and exactly once.
     */
    public static final CopybookBrowserManager getInstance()
    {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * In basic mode this only starts the close-basic-mode flow and returns, so nothing is loaded
     * or opened. Otherwise the work is asynchronous and the method returns at once. The outcome
     * reaches the user only through fetchCopybookDataFinish or a toast.
     */
    public void presentCopybookBrowser(final Activity activity, final int copybookId, final String name)
    {
        if (AppShare.shareInstance().isBasicModel())
        {
            AppCloseBasicModeService appCloseBasicModeService = new AppCloseBasicModeService(activity);
            appCloseBasicModeService.startCloseBasicMode();
            return;
        }
            
        // The map keys "copybook" and "images" are the contract read back by
        // fetchCopybookDataFinish. "copybook" is absent when no row matches the id, while "images"
        // is always present, possibly as an empty list.
        Observable.create(new ObservableOnSubscribe<HashMap<String, Object>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, Object>> e) throws Exception
            {
                HashMap<String, Object> map = new HashMap<>();
                
                CDCopybookItem copybookItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItem(copybookId);
                if (copybookItem != null)
                    map.put("copybook", copybookItem);
    
                List<CDCopybookImageItem> copybookImageList = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllBookImageItems(copybookId);
                
                // A null result becomes an empty list so the sort below does not fail and the
                // later List check still passes, opening the browser with zero images.
                if (copybookImageList == null)
                    copybookImageList = new ArrayList<>();
                map.put("images", copybookImageList);
                
                // Sorting after the put is fine because the map holds this same list object, so
                // the sorted order is what gets delivered.
                Collections.sort(copybookImageList, new ImageSortByFileNameComparator());
                
                e.onNext(map);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }
                    
                    @Override
                    public void onNext(HashMap<String, Object> map)
                    {
                        fetchCopybookDataFinish(map, activity, copybookId, name);
                    }
                    
                    @Override
                    public void onError(Throwable e)
                    {
                        // Any exception thrown by the query or the sort ends here as a toast, and
                        // no activity is started.
                        AppShare.shareInstance().showToast(activity, "字帖加载失败");
                    }
                    
                    @Override
                    public void onComplete()
                    {
                    }
                });
    
    }
    
    /**
     * A missing "copybook" entry shows a not-in-library toast. The VIP dialog blocks opening only
     * when all three hold: the app is not a VIP build, the user is not VIP, and the copybook is
     * marked VIP. Its positive action leads to the VIP detail page.
     */
    private void fetchCopybookDataFinish(HashMap<String, Object> map, final Activity activity, int copybookId, String name)
    {
        Object copybookObj = map.get("copybook");
        if (copybookObj != null && copybookObj instanceof CDCopybookItem)
        {
            CDCopybookItem copybookItem = (CDCopybookItem)copybookObj;
            if (!AppUtility.isVipApp() && !AppLoginUserManager.shareInstance().getVip() && copybookItem.getVIP())
            {
                AppAlertDialog appAlertDialog = new AppAlertDialog(activity, activity.getResources().getString(R.string.common_alert_title), "您的VIP会员已过期，不再享有VIP字帖特权了哦", new AppAlertDialog.ActionItem("去续费", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick()
                    {
                        AppPageManager.goToVipDetail(activity);
                    }
                }), new AppAlertDialog.ActionItem("算了吧", AppAlertDialog.ActionItemStyle.normal, null));
                appAlertDialog.show();
                return;
            }
            
            // The event map gets "is_single" in whichever branch runs. The early return for a
            // missing image list skips both the event and the read-time update.
            HashMap<String, String> statisticsEventsInfo = new HashMap<>();
            statisticsEventsInfo.put("copybook_id", String.valueOf(copybookId));
            statisticsEventsInfo.put("name", name);
            
            // Single-page copybooks get only the id and name as extras; the sorted image list
            // loaded above is not used on this path.
            if (copybookItem.getSingle())
            {
                Intent to = new Intent(activity, SingleCopybookBrowserActivity.class);
                to.putExtra("id", copybookId);
                to.putExtra("name", name);
    
                activity.startActivity(to);
                
                statisticsEventsInfo.put("is_single", "true");
            }
            else
            {
                Object imagesObject = map.get("images");
                if (imagesObject == null || !(imagesObject instanceof List))
                {
                    AppShare.shareInstance().showToast(activity, "本字帖没有图片");
                    return;
                }
                
                List<CDCopybookImageItem> cdCopybookImages = (List<CDCopybookImageItem>)imagesObject;
                
                // Database rows are turned into Serializable CopybookImageItem objects so pages
                // can later store them in fragment arguments.
                ArrayList<CopybookImageItem> images = new ArrayList<>();
                for (CDCopybookImageItem imageItem: cdCopybookImages)
                {
                    images.add(new CopybookImageItem(imageItem));
                }
                
                Intent to = new Intent(activity, CopybookBrowserActivity.class);
                to.putExtra("id", copybookId);
                to.putExtra("name", name);
                // The list travels through the shared CopybookDataUtility holder, not the Intent,
                // and is stored before startActivity so it is in place when the new activity
                // starts.
                CopybookDataUtility.getInstance().setToPassImageListData(images);
                activity.startActivity(to);
                
                statisticsEventsInfo.put("is_single", "false");
            }
            
            AppStatisticUtility.onEvent(activity, "copybook_open", statisticsEventsInfo);
            
            // The read-time update runs on an I/O thread. Only a true result bumps the sync id,
            // starts a library sync and posts AppCopybookLibraryChangedEvent; false or an error
            // does nothing.
            AppCopybookLibraryManager.shareInstance().updateCopybookLastReadTime(copybookId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                        }
        
                        @Override
                        public void onNext(Boolean aBoolean)
                        {
                            if (aBoolean)
                            {
                                AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                                AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);
                                EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());
                            }
                        }
        
                        @Override
                        public void onError(Throwable e)
                        {
        
                        }
        
                        @Override
                        public void onComplete()
                        {
        
                        }
                    });
        }
        else
        {
            AppShare.shareInstance().showToast(activity, "本字帖不在字帖库中");
        }
    }
    
    /**
     * The ids are copied at call time, so later changes to the caller's list do not alter what is
     * deleted. The returned Observable is cold: nothing is deleted until it is subscribed, and it
     * runs on the subscriber's thread since no scheduler is set.
     */
    public Observable<Boolean> deleteCopybookImages(final ArrayList<Integer> copybookIds)
    {
        final ArrayList<Integer> tmpArray = new ArrayList<>();
        for (Integer id: copybookIds)
        {
            tmpArray.add(id);
        }
        
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception
            {
                // For each id the full images, thumbnails and single-copybook images are deleted
                // in that order. An exception from any delete ends the stream with onError, and
                // the remaining ids are skipped.
                for (Integer id: tmpArray)
                {
                    AppCopybookImageManager.getInstance().deleteCopybookImages(id);
                    AppCopybookImageManager.getInstance().deleteCopybookThumbImages(id);
                    AppCopybookImageManager.getInstance().deleteSingleCopybookImages(id);
                }
                
                // Emits true once after every id has been processed; an empty id list emits true
                // at once.
                e.onNext(true);
                e.onComplete();
            }
        });
    }
    
    /**
     * Private, so LazyHolder is the only place an instance is created.
     */
    private CopybookBrowserManager() {}
    
    private static class LazyHolder
    {
        private static final CopybookBrowserManager INSTANCE = new CopybookBrowserManager();
    }
    
    /**
     * Orders images by the integer before the single dot when both names look like
     * "<number>.<ext>". For example, "2.jpg" sorts before "10.jpg", where plain string order would
     * put "10.jpg" first. Any other pair goes to the fallback at the end of compare.
     */
    class ImageSortByFileNameComparator implements Comparator<CDCopybookImageItem>
    {
        @Override
        public int compare(CDCopybookImageItem lhs, CDCopybookImageItem rhs)
        {
            if (lhs.getFileName() != null && rhs.getFileName() != null)
            {
                String[] lhsArray = lhs.getFileName().split("\\.");
                String[] rhsArray = rhs.getFileName().split("\\.");
                
                // Names with no dot or more than one dot, such as "a.b.jpg", split into a length
                // other than 2 and skip to the fallback.
                if (lhsArray.length ==2 && rhsArray.length == 2)
                {
                    String lhsStr = lhsArray[0];
                    String rhsStr = rhsArray[0];
                    
                    if (lhsStr.length() > 0 && lhsStr.length() > 0)
                    {
                        try
                        {
                            // Integer.valueOf accepts a leading sign such as "-3" and throws for
                            // an empty string or a value beyond int range. Those cases drop to the
                            // fallback.
                            Integer lhsInt = Integer.valueOf(lhsStr);
                            Integer rhsInt = Integer.valueOf(rhsStr);
                            
                            return lhsInt.compareTo(rhsInt);
                        }
                        catch (NumberFormatException e)
                        {
                            // Non-numeric names fall through to the default order
                        }
                    }
                }
            }
            
            // The fallback ranks a numeric name before a non-numeric one. If lhs is numeric and
            // rhs is not, the result is 0 - 1 = -1. Two non-numeric names give 0 and keep their
            // relative order, because Collections.sort is stable.
            return (hasNumericFileName(lhs) ? 0 : 1) - (hasNumericFileName(rhs) ? 0 : 1);
        }
        
        /**
         * Applies the same tests as compare: a non-null name, exactly one dot, a non-empty prefix
         * and a prefix that parses as an int.
         */
        private boolean hasNumericFileName(CDCopybookImageItem item)
        {
            if (item.getFileName() == null)
                return false;
            String[] array = item.getFileName().split("\\.");
            if (array.length != 2 || array[0].length() == 0)
                return false;
            try
            {
                Integer.valueOf(array[0]);
                return true;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
    }
}
