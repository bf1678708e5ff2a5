/*
 * Builds the member-center tab page as a RecyclerView of cell models: a header, a VIP promotion,
 * my posts, the official account and an optional basic-mode unlock button, with spacer cells
 * between them. Taps on these cells lead to page navigation, a clipboard copy or the basic-mode
 * closing service. EventBus registration runs from onCreate to onDestroy. onCreateView creates the
 * list and adapter, and loadData fills them and sets dataLoaded. Event handlers and onResume then
 * refresh the user-dependent cells only once dataLoaded is true, because they dereference objects
 * that refreshCells creates.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppChannel;
import com.zenrilia.shufaapp.global.AppCloseBasicModeService;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.AppCloseBasicModeEvent;
import com.zenrilia.shufaapp.global.event.AppUserInfoRefreshEvent;
import com.zenrilia.shufaapp.global.event.UserNewMessageStateChangedEvent;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.ButtonCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterGooglePlayVIPCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterHeaderCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterMenuCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterVIPCellModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// MARK:- 个人中心首页
public class MemberCenterFragment extends BaseFragment {
    private NavigationBar navigationBar;
    private View badgeView;
    private RecyclerView recyclerView;
    /**
     * Created once in onCreateView together with cellModels, which is passed to its constructor;
     * refreshCells clears and refills that same list and then calls notifyDataSetChanged.
     */
    private MemberCenterRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    /**
     * Set from outside; shareApp forwards to it only when it is non-null.
     */
    private Listener listener;
    public void setListener(MemberCenterFragment.Listener listener) {
        this.listener = listener;
    }
    public interface Listener {
        void shareAppClick();
    }

    private Activity currentActivity;
    /**
     * Set to true in loadData after the first refreshCells, so every later path that touches the
     * cell models or the adapter checks it first.
     */
    private Boolean dataLoaded = false;

    private MemberCenterHeaderCellModel headerCellModel;
    /**
     * Assigned only in the non-VIP, non-Google Play branch of refreshCells and stays null until
     * that branch runs, which is why configureUserInfo null-checks it.
     */
    private MemberCenterVIPCellModel vipCellModel;
    private MemberCenterMenuCellModel myPostsCellModel;

    public static MemberCenterFragment newInstance() {
        MemberCenterFragment fragment = new MemberCenterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime, so events can arrive before onCreateView or
        // loadData; each handler guards for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for navigation and the dialog; refreshCells and the click handlers for posts and
        // closing basic mode call getActivity() instead.
        currentActivity = getActivity();
        View view = inflater.inflate(R.layout.member_center_index_fragment, container, false);

        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        // The left button opens the message center, which needs a login, and the right button
        // opens settings; the back button does nothing on this tab page.
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {
                goToMessageCenter();
            }

            @Override
            public void onBackButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                goToSetting();
            }
        });
        navigationBar.setTitle("个人中心");
        badgeView = view.findViewById(R.id.badge_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list, and the cells appear only when loadData calls
        // refreshCells.
        cellModels = new ArrayList<>();
        adapter = new MemberCenterRecyclerViewAdapter(currentActivity, cellModels);
        recyclerView.setAdapter(adapter);

        // Sets the badge as soon as the view exists, because an event that arrived before this
        // point found badgeView null and was skipped.
        refreshNewMessageBadge();

        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();

        refreshCells();
        // The flag is set after the build, so handlers never run configureUserInfo before
        // headerCellModel and myPostsCellModel exist.
        dataLoaded = true;
    }

    /**
     * Rebuilds the whole list in a fixed order. For example, a non-VIP Google Play build in basic
     * mode gives 10 cells: header, space, Google Play VIP, space, posts, space, account, space,
     * button, space. A VIP build outside basic mode gives 6.
     */
    private void refreshCells() {
        cellModels.clear();

        // Captured for the VIP cell callbacks, which therefore navigate from the activity that was
        // current when the list was last rebuilt.
        Activity activity = this.getActivity();

        headerCellModel = new MemberCenterHeaderCellModel();
        headerCellModel.setOnClickListener(new MemberCenterHeaderCellModel.OnClickListener() {
            @Override
            public void onClick() {
                headerClick();
            }
        });
        cellModels.add(headerCellModel);

        CommonSpaceCellModel spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
        cellModels.add(spaceCellModel);

        if (AppUtility.isVipApp() == false) {
            // The Google Play channel uses its own cell type with the listener in its constructor.
            // Other channels use MemberCenterVIPCellModel, which is kept in a field so
            // configureUserInfo can refresh it.
            if (AppUtility.getCurrentChannel() == AppChannel.googleplay) {
                MemberCenterGooglePlayVIPCellModel cellModel = new MemberCenterGooglePlayVIPCellModel(new MemberCenterGooglePlayVIPCellModel.Listener() {
                    @Override
                    public void didSelectCell() {
                        AppPageManager.goToVipDetail(activity);
                    }
                });
                cellModels.add(cellModel);
            } else {
                vipCellModel = new MemberCenterVIPCellModel();
                vipCellModel.setOnClickListener(new MemberCenterVIPCellModel.OnClickListener() {
                    @Override
                    public void onClick() {
                        AppPageManager.goToVipDetail(activity);
                    }
                });
                cellModels.add(vipCellModel);
            }

            spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
            cellModels.add(spaceCellModel);
        }

        // The subtitle is a placeholder; configureUserInfo at the end of this method overwrites
        // it.
        myPostsCellModel = new MemberCenterMenuCellModel(R.drawable.member_center_my_posts, "我的帖子", "0个帖子");
        myPostsCellModel.setOnClickListener(new MemberCenterMenuCellModel.OnClickListener() {
            @Override
            public void onClick() {
                myPostsClick();
            }
        });
        cellModels.add(myPostsCellModel);

        spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
        cellModels.add(spaceCellModel);

        MemberCenterMenuCellModel cellModel = new MemberCenterMenuCellModel(R.drawable.member_center_weixin, "官方公众号(" + AppConst.wxAccountId +")", "点击复制");
        cellModel.setOnClickListener(new MemberCenterMenuCellModel.OnClickListener() {
            @Override
            public void onClick() {
                copyWxAccountIdToClipboard();
            }
        });
        cellModels.add(cellModel);

        spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
        cellModels.add(spaceCellModel);

        // The unlock button appears only while basic mode is on. closeBasicMode rebuilds the list
        // afterwards, so the button disappears once the mode is off.
        if (AppShare.shareInstance().isBasicModel() == true) {
            ButtonCellModel buttonCellModel = new ButtonCellModel("开启完整版书法碑帖大全", "立即开启", 45,true, true);
            buttonCellModel.setListener(new ButtonCellModel.Listener() {
                @Override
                public void onClick() {
                    closeBasicMode();
                }
            });
            cellModels.add(buttonCellModel);

            spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
            cellModels.add(spaceCellModel);
        }

        // Must come after the header and posts cells are created, since it updates them; one
        // notifyDataSetChanged then covers both the rebuild and the user data.
        configureUserInfo();
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates only the user-dependent cells without rebuilding the list, so callers must notify
     * the adapter themselves. For example, a logged-in user with 12 posts gets "12个帖子", while a
     * logged-out user always gets "0个帖子".
     */
    private void configureUserInfo() {
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            myPostsCellModel.setSubTitle(String.format("%d个帖子", AppLoginUserManager.shareInstance().getPostsCount()));
        } else {
            myPostsCellModel.setSubTitle("0个帖子");
        }

        headerCellModel.refresh();
        if (vipCellModel != null) {
            vipCellModel.refreshData();
        }
    }

    private void goToSetting() {
        AppPageManager.goToSetting(currentActivity);
    }

    private void goToMessageCenter() {
        // Without a login the message center is not opened; the login page is shown instead.
        if (AppLoginUserManager.shareInstance().getIsLogined() == true) {
            AppPageManager.goToMessageCenter(currentActivity);
        } else {
            goToLogin();
        }
    }

    private void headerClick() {
        // When logged in, the header opens profile editing; otherwise it leads to login, like the
        // message button.
        if (AppLoginUserManager.shareInstance().getIsLogined() == true) {
            AppPageManager.goToUserInfoModify(currentActivity);
        } else {
            goToLogin();
        }
    }

    private void myPostsClick() {
        AppPageManager.goToBBSPostsList(this.getActivity(), BBSPostsListType.MyPublishedPosts);
    }

    private void myFavPostsClick() {
        AppPageManager.goToBBSPostsList(this.getActivity(), BBSPostsListType.MyCollectedPosts);
    }

    private void myFriendsClick() {
        AppPageManager.goToUserFollowList(this.getActivity());
    }

    private void copyWxAccountIdToClipboard() {
        // copy wxAccountId to clipboard
        ClipboardManager cmb = (ClipboardManager)this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the account ID as plain text, then shows a confirmation dialog whose only button
        // just dismisses it.
        cmb.setText(AppConst.wxAccountId);

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(currentActivity.getString(R.string.common_alert_title));
        builder.setMessage("微信公众号已经复制成功，请去微信搜索栏粘贴后搜索；搜索结果中的“墨香阁”即为本平台的官方公众号");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void shareApp() {
        if (listener != null) {
            listener.shareAppClick();
        }
    }

    /**
     * Both outcomes rebuild the list, so the cells match whatever basic-mode state the service
     * leaves, including the unlock button.
     */
    private void closeBasicMode() {
        AppCloseBasicModeService service = new AppCloseBasicModeService(this.getActivity());
        service.setListener(new AppCloseBasicModeService.Listener() {
            @Override
            public void didAgree() {
                refreshCells();
            }

            @Override
            public void didDisagree() {
                refreshCells();
            }
        });
        service.startCloseBasicMode();
    }

    private void goToLogin() {
        AppPageManager.goToLogin(currentActivity);
    }

    // MARK:- 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageStateChanged(UserNewMessageStateChangedEvent event) {
        // Delivered on the main thread because it changes a view's visibility.
        refreshNewMessageBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(AppUserInfoRefreshEvent event) {
        // configureUserInfo dereferences cell models from refreshCells, so this event is ignored
        // until loadData has run.
        if (dataLoaded) {
            configureUserInfo();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeAppTerms(AppCloseBasicModeEvent event) {
        // refreshCells needs cellModels and adapter from onCreateView. The dataLoaded guard skips
        // an early event, and loadData builds the list later anyway.
        if (dataLoaded) {
            refreshCells();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Acts only while the main activity reports tab index 3 as current. It applies the stored
        // user info at once, then asks AppShare to refresh it; any later AppUserInfoRefreshEvent
        // updates the cells again through onRefreshUserInfo.
        if (MainApplication.getMainApplication().getMainActivity().currentTabIndex() == 3) {
            if (dataLoaded) {
                configureUserInfo();
                adapter.notifyDataSetChanged();

                AppShare.shareInstance().refreshUserInfo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it EventBus would keep this destroyed
        // fragment as a subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // MARK:- Private Methods
    private void refreshNewMessageBadge() {
        // Called from onCreateView and from the event, which may arrive before the view exists.
        if (badgeView != null) {
            // INVISIBLE rather than GONE keeps the badge's layout space, so hiding it does not
            // shift the navigation bar.
            badgeView.setVisibility(AppShare.shareInstance().getHasNewMessage() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "个人中心首页";
    }
}
