/*
 * Shows the account-security settings list: a spacer row followed by a single tappable row that
 * opens the delete-account warning page. For its whole lifetime the activity is registered with
 * the default EventBus, so when a deletion on a later page posts AppDeleteAccountEvent, this page
 * closes itself. The registration in onCreate and the unregistration in onDestroy must stay
 * paired.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.AppDeleteAccountEvent;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.global.views.cells.DefaultCellModel;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.SettingRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSettingActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;

    private ArrayList<CellModelProtocol> cellModels;
    private SettingRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_center_account_setting_activity);

        // EventBus rejects a registered class that has no @Subscribe method. Here that method is
        // onDeleteAccountSuccess, so removing it would make this call fail.
        EventBus.getDefault().register(this);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Rows appear in the order they are added here, so the spacer comes first and the delete
        // row second. The list is handed to SettingRecyclerViewAdapter once, below.
        cellModels = new ArrayList<>();

        CommonSpaceCellModel commonSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 30);
        cellModels.add(commonSpaceCellModel);

        DefaultCellModel defaultCellModel = new DefaultCellModel("注销账号", "", true, 45, true, true);
        defaultCellModel.setListener(new DefaultCellModel.Listener() {

            // Holds the enclosing activity so the click handler can pass it to AppPageManager when
            // opening the warning page.
            AccountSettingActivity currentActivity = AccountSettingActivity.this;

            @Override
            public void onClick() {
                AppPageManager.goToDeleteAccountAttention(currentActivity);
            }
        });
        cellModels.add(defaultCellModel);

        adapter = new SettingRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so finish() runs on the UI
     * thread. A deletion that succeeds on either of the next pages therefore closes this settings
     * page too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAccountSuccess(AppDeleteAccountEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops the bus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "账号安全";
    }
}
