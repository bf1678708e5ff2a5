/*
 * Shows the user's character collections as a three-column grid fetched from the server, with
 * pull-to-refresh, an edit mode for deleting several items at once, renaming of single items, and
 * a gated way into creating a new collection. Data goes from CnCharCollectionListRequest through
 * refreshDataSuccess into buildCellModels, which rebuilds the shared cellModels list that the
 * AppRecyclerViewAdapter draws through its two delegates. Cell listeners send taps back into the
 * activity, where isEditing and isEmpty decide which header buttons show and whether
 * pull-to-refresh is allowed. Deletes and renames change the local models first, then send
 * requests whose results go only to the base handler. A library-changed event on the EventBus
 * starts a new fetch, so the activity stays registered from onCreate until onDestroy.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.CnCharCollectionLibraryChangedEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionChangeTitleRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionDeleteRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionListRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionListItem;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppCommonDialog;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.AppEmptyCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppEmptyCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.cnCharCollection.list.views.CnCharCollectionListCellAdapter;
import com.zenrilia.shufaapp.modules.cnCharCollection.list.views.CnCharCollectionListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CnCharCollectionListActivity extends BaseActivity {
    /**
     * Name of this page as reported to the base activity; the string is returned as it stands.
     */
    public String getPageName() {
        return "集字列表";
    }
    
    private TouchableOpacity backButton;
    /**
     * Holds the new and edit buttons shown while browsing; it is swapped with
     * editRightButtonsContainer by refreshRightButtons.
     */
    private LinearLayout normalRightButtonsContainer;
    private TouchableOpacity newButton;
    private TouchableOpacity editButton;
    /**
     * Holds the delete and done buttons, visible only while editing a non-empty list.
     */
    private LinearLayout editRightButtonsContainer;
    private TouchableOpacity deleteButton;
    private TouchableOpacity doneButton;
    
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppRecyclerViewAdapter adapter;
    /**
     * The adapter's backing list: it holds either collection cell models or exactly one
     * empty-state cell. Code that clears or changes it must call notifyDataSetChanged on the
     * adapter afterwards.
     */
    private ArrayList<CellModelProtocol> cellModels;
    /**
     * Cells ticked for deletion in edit mode, kept in tap order. Each entry is also an element of
     * cellModels, so confirmDelete can remove it from there by reference.
     */
    private ArrayList<CnCharCollectionListCellModel> editSelectedCellModels;
    
    /**
     * True while edit mode is on; reloadData pushes it into every cell and turns pull-to-refresh
     * off.
     */
    private Boolean isEditing = false;
    /**
     * True when the list shows only the empty-state cell; refreshRightButtons then hides both
     * button groups.
     */
    private Boolean isEmpty = false;
    
    /**
     * Kept so the confirm and cancel handlers can read its input and dismiss it; reset to null
     * once it is closed.
     */
    private AppCommonDialog modifyTitleDialog;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_char_collection_list_activity);
        // Registers for CnCharCollectionLibraryChangedEvent; onDestroy undoes this, and the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        
        // Created before any cell can be tapped, because cell listeners add to and remove from it.
        editSelectedCellModels = new ArrayList<>();
        
        bindViews();
        bindActions();
        
        cellModels = new ArrayList<>();
        // The adapter keeps this same list instance, so later code changes cellModels in place and
        // never replaces it.
        adapter = new AppRecyclerViewAdapter(cellModels);
        // Two delegates, one for collection cells and one for the empty-state cell, matching the
        // two kinds of model buildCellModels can put in the list.
        adapter.addDelegate(new CnCharCollectionListCellAdapter(this));
        adapter.addDelegate(new AppEmptyCellAdapter(this));
        recyclerView.setAdapter(adapter);
        
        // Shows the refresh header and fires the listener set in bindActions, which calls
        // refreshData. This is the first load of the page.
        refreshLayout.autoRefresh();
    }
    
    private void bindViews() {
        backButton =findViewById(R.id.back_button);
        normalRightButtonsContainer =findViewById(R.id.normal_right_buttons_container);
        newButton =findViewById(R.id.new_button);
        editButton =findViewById(R.id.edit_button);
        editRightButtonsContainer =findViewById(R.id.edit_right_buttons_container);
        deleteButton =findViewById(R.id.delete_button);
        doneButton =findViewById(R.id.done_button);
        
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        
        // Pull-to-refresh header with a black accent colour, attached before the first autoRefresh
        // in onCreate.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
    }
    
    private void bindActions() {
        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goBack();
            }
        });
        
        newButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                newButtonClick();
            }
        });
        
        editButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                editButtonClick();
            }
        });
        
        doneButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                doneButtonClick();
            }
        });
        
        deleteButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                deleteButtonClick();
            }
        });
        
        // Each pull gets a fresh list from the server; reloadData turns pulling off while editing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
    }
    
    /**
     * Picks one of three header states: empty hides both groups, editing shows delete/done,
     * otherwise new/edit. Empty wins, so an empty list never offers edit mode.
     */
    private void refreshRightButtons() {
        if(isEmpty) {
            normalRightButtonsContainer.setVisibility(View.INVISIBLE);
            editRightButtonsContainer.setVisibility(View.INVISIBLE);
            return;
        }
        
        if(isEditing) {
            normalRightButtonsContainer.setVisibility(View.INVISIBLE);
            editRightButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            normalRightButtonsContainer.setVisibility(View.VISIBLE);
            editRightButtonsContainer.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Asks the server for the collection list. Success and failure each close the refresh header
     * through their own helper; onFinish only defers to the base handler.
     */
    private void refreshData() {
        CnCharCollectionListRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(
                    int statusCode,
                    Header[] headers,
                    JSONObject response
            ) {
                super.onSuccess(statusCode, headers, response);
                refreshDataSuccess(response);
            }
            
            @Override
            public void onFailure(
                    int statusCode,
                    Header[] headers,
                    Throwable throwable,
                    JSONObject errorResponse
            ) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshDataFailure(errorResponse);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    
    private void refreshDataSuccess(JSONObject jsonObject) {
        // Ends the refresh animation as successful before parsing, so the header stops even if the
        // body cannot be parsed or carries an error code.
        refreshLayout.finishRefresh(true);
        
        try {
            CnCharCollectionListRequest.Response response = CnCharCollectionListRequest.Response.parse(jsonObject, CnCharCollectionListRequest.Response.class);
            // A code of 0 means success and rebuilds the grid; any other code shows the server
            // message as a toast and leaves the current cells in place.
            if (response.code == 0) {
                buildCellModels(response.getData());
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {
        
        }
    }
    
    private void refreshDataFailure(JSONObject err) {
        // Marks the refresh as failed and leaves the current cells untouched; the error body is
        // not used.
        refreshLayout.finishRefresh(false);
    }
    
    /**
     * Replaces every cell from a fresh server list and switches the layout to match. A null or
     * empty list gives one full-width empty-state cell in a linear layout with no right margin.
     * Otherwise each item becomes a cell in a three-column grid with a right margin taken from the
     * dimension resource, and each cell's listener is wired back to this activity. For example,
     * five items give five cells laid out in two rows of three and two.
     */
    private void buildCellModels(ArrayList<CnCharCollectionListItem> items) {
        cellModels.clear();
        
        if (items != null && items.size() > 0) {
            isEmpty = false;
            
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
            // The margin is applied only in the grid layout; the empty branch resets it to 0 so
            // the empty cell spans the full width.
            layoutParams.rightMargin = (int) this.getResources().getDimension(R.dimen.cn_char_collection_list_space);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            for (CnCharCollectionListItem item : items) {
                CnCharCollectionListCellModel cellModel = new CnCharCollectionListCellModel(
                        item.getId(),
                        item.getTitle(),
                        item.getImages()
                );
                // Each cell sends its own model back, so the handlers act on that exact object and
                // can find it in cellModels by reference.
                cellModel.setListener(new CnCharCollectionListCellModel.Listener() {
                    @Override
                    public void cellDidSelect(CnCharCollectionListCellModel cellModel) {
                        cellDidClick(cellModel);
                    }
                    
                    @Override
                    public void editViewDidSelect(CnCharCollectionListCellModel cellModel) {
                        editCellDidClick(cellModel);
                    }
                    
                    @Override
                    public void modifyTitleButtonClick(CnCharCollectionListCellModel cellModel) {
                        cellModifyTitleButtonClick(cellModel);
                    }
                });
                
                cellModels.add(cellModel);
            }
            
            adapter.notifyDataSetChanged();
            
            // Shows the browsing buttons directly; refreshRightButtons at the end of this method
            // then settles the final state from isEditing.
            normalRightButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            isEmpty = true;
            
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.rightMargin = 0;
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Saved as a final local so the anonymous listener can pass it to the page manager.
            final Activity activity = this;
            AppEmptyCellModel cellModel = new AppEmptyCellModel(
                    "您的字库中没有任何集字哦~",
                    "新建集字",
                    new AppEmptyCellModel.Listener() {
                public void buttonClick() {
                    AppPageManager.goToCnCharCollectionCreate(activity);
                }
            });
            cellModels.add(cellModel);
            
            adapter.notifyDataSetChanged();
        }

        // Runs on both branches so the header buttons follow the isEmpty value just set.
        refreshRightButtons();
    }
    
    /**
     * Turns the cell back into a list item with the same id, title and images and opens the detail
     * page; the third argument is passed as null.
     */
    private void cellDidClick(CnCharCollectionListCellModel cellModel) {
        CnCharCollectionListItem item = new CnCharCollectionListItem(cellModel.getId(), cellModel.getTitle(), cellModel.getImages());
        AppPageManager.goToCnCharCollectionDetail(this, item, null);
    }
    
    /**
     * Toggles one cell's membership in the delete selection. indexOf compares with equals, so a
     * tap on a selected cell removes it and unticks it, and any other tap adds and ticks it. The
     * whole adapter is then redrawn.
     */
    private void editCellDidClick(CnCharCollectionListCellModel cellModel) {
        boolean isSelected = editSelectedCellModels.indexOf(cellModel) != -1;
        if(!isSelected) {
            editSelectedCellModels.add(cellModel);
            if(cellModel != null) {
                cellModel.setSelected(true);
            }
        } else {
            editSelectedCellModels.remove(cellModel);
            if(cellModel != null) {
                cellModel.setSelected(false);
            }
        }
    
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Opens an input dialog whose first button (cancel) and second button (confirm) map to the
     * helpers below. Only two button labels are passed, so the third callback is left empty.
     */
    private void cellModifyTitleButtonClick(final CnCharCollectionListCellModel cellModel) {
        ArrayList<String> messages = new ArrayList<>();
        messages.add("取消");
        messages.add("确定");
        
        modifyTitleDialog = AppCommonDialog.start(
                this,
                "修改集字标题",
                "",
                true,
                "输入新的名字",
                messages,
                new AppCommonDialog.AppCommonDialogListener() {
                    @Override
                    public void onfirstButtonClick() {
                        cancelModifyTitleDialog();
                    }
            
                    @Override
                    public void onSecondButtonClick() {
                        doneModifyTitleDialog(cellModel);
                    }
            
                    @Override
                    public void onThirdButtonClick() {
                
                    }
                });
    }
    
    private void cancelModifyTitleDialog() {
        if (modifyTitleDialog != null) {
            modifyTitleDialog.dismiss();
            modifyTitleDialog = null;
        }
    }
    
    /**
     * Reads the trimmed input. If it is blank, the method returns with the dialog still open so
     * the user can type again. Otherwise it closes the dialog, renames the cell locally and
     * redraws, then sends the rename request. The success toast is shown at once, and the
     * request's callbacks only defer to the base handler, so a server failure does not undo the
     * local title.
     */
    private void doneModifyTitleDialog(CnCharCollectionListCellModel cellModel) {
        if (modifyTitleDialog == null) {
            return;
        }
        
        String inputText = modifyTitleDialog.getInputText().trim();
        if (inputText.length() > 0) {
            modifyTitleDialog.dismiss();
            modifyTitleDialog = null;
            
            cellModel.setTitle(inputText);
            adapter.notifyDataSetChanged();
            
            CnCharCollectionChangeTitleRequest.sendRequest(
                    this,
                    cellModel.getId(),
                    inputText,
                    new AESDecodedHttpResponseHandler() {
                        @Override
                        public void onSuccess(
                                int statusCode,
                                Header[] headers,
                                JSONObject response
                        ) {
                            super.onSuccess(statusCode, headers, response);
                        }
        
                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse
                        ) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
        
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }
            );
            
            AppShare.shareInstance().showToast(this, "修改成功");
        }
    }
    
    /**
     * Opens the create page only when the limit check below allows it; otherwise that check has
     * already shown its own dialog.
     */
    private void newButtonClick() {
        if (canGoToCnCharCollectionCreate()) {
            AppPageManager.goToCnCharCollectionCreate(this);
        }
    }
    
    /**
     * Returns false and shows an upgrade alert when the list already holds 10 or more cells and
     * neither the app build nor the signed-in user is VIP. For example, 10 collections for a
     * non-VIP user show the alert, while 9 pass. The empty state holds one cell, so it always
     * passes.
     */
    private Boolean canGoToCnCharCollectionCreate() {
        if (cellModels.size() >= 10 &&
                !AppUtility.isVipApp() &&
                !AppLoginUserManager.shareInstance().getVip()) {
            // 普通用户不是VIP同学，提示升级
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);
            final Activity activity = this;
            AppAlertDialog alertDialog = new AppAlertDialog(
                    this,
                    getResources().getString(R.string.common_alert_title),
                    "您的集字数量已经达到上限了哦\n（普通会员只能保存10个集字结果，VIP会员无限制）",
                    new AppAlertDialog.ActionItem(
                            "开通VIP会员",
                            AppAlertDialog.ActionItemStyle.positive,
                            new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppPageManager.goToVipDetail(activity);
                            AppStatisticUtility.onEvent(activity, "vip_guide_alert_ok_click", null);
                        }
                    }
                    ),
                    new AppAlertDialog.ActionItem(
                            "我知道了",
                            AppAlertDialog.ActionItemStyle.normal,
                            new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                        }
                    }
                    )
            );
            alertDialog.show();
            return false;
        }
        
        return true;
    }
    
    /**
     * Entering or leaving edit mode goes through reloadData, which resets the selection and each
     * cell's edit state.
     */
    private void editButtonClick() {
        isEditing = true;
        reloadData();
    }
    
    private void doneButtonClick() {
        isEditing = false;
        reloadData();
    }

    // 删除集字
    private void deleteButtonClick() {
        // An empty selection only shows a toast; the confirmation alert appears only when at least
        // one cell is ticked.
        if(editSelectedCellModels.size() <= 0) {
            AppShare.shareInstance().showToast(this, "请先选择要删除的集字");
            return;
        }
        
        AppAlertDialog alertDialog = new AppAlertDialog(
                this,
                getResources().getString(R.string.common_alert_title),
                "您确定要删除这些集字结果吗？",
                new AppAlertDialog.ActionItem(
                        "确定",
                        AppAlertDialog.ActionItemStyle.warning,
                        new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        // Deletion starts only from the warning-styled confirm button; the cancel
                        // item has no listener.
                        confirmDelete();
                    }
                }
                ),
                new AppAlertDialog.ActionItem(
                        "取消",
                        AppAlertDialog.ActionItemStyle.normal,
                        null
                )
        );
        alertDialog.show();
    }
    
    /**
     * Clears the selection, updates the header buttons, sets each collection cell's edit flag and
     * unticks it, then redraws. Pull-to-refresh is turned off while editing because a refresh
     * rebuilds cellModels with new objects, which would leave the selection pointing at cells that
     * are no longer shown.
     */
    private void reloadData() {
        editSelectedCellModels.clear();
        refreshRightButtons();
        
        for(CellModelProtocol cellModel : cellModels) {
            // Skips the empty-state cell, which has no edit or selection state.
            if(cellModel instanceof CnCharCollectionListCellModel) {
                ((CnCharCollectionListCellModel) cellModel).setEdit(isEditing);
                ((CnCharCollectionListCellModel) cellModel).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        
        refreshLayout.setEnableRefresh(!isEditing);
    }
    
    /**
     * Removes the selected cells locally, then sends their ids for deletion. If nothing is left,
     * it shows the same empty-state cell and layout as buildCellModels, leaves edit mode and turns
     * refresh back on. The ids are collected before the selection is cleared at the end, so that
     * order must stay. The success toast does not wait for the request.
     */
    private void confirmDelete() {
        for(CellModelProtocol cellModel : editSelectedCellModels) {
            cellModels.remove(cellModel);
        }

        // The same empty-state setup as in buildCellModels; keep the two in step if either one
        // changes.
        if(cellModels.size() <= 0) {
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.rightMargin = 0;
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            final Activity activity = this;
            AppEmptyCellModel cellModel = new AppEmptyCellModel(
                    "您的字库中没有任何集字哦~",
                    "新建集字",
                    new AppEmptyCellModel.Listener() {
                        public void buttonClick() {
                            AppPageManager.goToCnCharCollectionCreate(activity);
                        }
                    }
            );
            cellModels.add(cellModel);

            isEmpty = true;
            isEditing = false;

            refreshRightButtons();
            // Turns pull-to-refresh back on, because isEditing was just set to false.
            refreshLayout.setEnableRefresh(!isEditing);
        }

        adapter.notifyDataSetChanged();
        
        // For example, selected cells with ids 3 and 7 send the list [3, 7] in tap order.
        ArrayList<Integer> itemIds = new ArrayList<>();
        for (CnCharCollectionListCellModel cellModel : editSelectedCellModels) {
            itemIds.add(cellModel.getId());
        }
        CnCharCollectionDeleteRequest.sendRequest(this, itemIds, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(
                    int statusCode,
                    Header[] headers,
                    JSONObject response
            ) {
                super.onSuccess(statusCode, headers, response);
            }
            
            @Override
            public void onFailure(
                    int statusCode,
                    Header[] headers,
                    Throwable throwable,
                    JSONObject errorResponse
            ) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        
        editSelectedCellModels.clear();
        AppShare.shareInstance().showToast(this, "删除成功");
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCnCharCollectionLibraryChanged(CnCharCollectionLibraryChangedEvent event) {
        refreshData();
    }
    
    protected void onDestroy() {
        // Unregisters before the base teardown, so events posted later cannot reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
