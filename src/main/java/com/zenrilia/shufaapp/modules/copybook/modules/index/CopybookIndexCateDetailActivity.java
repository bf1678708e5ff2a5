/*
 * Shows the copybooks filed under one library category in a two-column grid and lets the user
 * manage them. Data comes from AppCopybookLibraryManager on an io thread, and results come back on
 * the main thread, where cellModels is rebuilt in place and the shared adapter is told to redraw.
 * Outside edit mode, tapping a cell opens the copybook browser. In edit mode, a tap toggles the
 * copybook id in editSelectedCopybookIds, and the edit bar's buttons move or delete those ids. A
 * separate category menu renames or deletes the category itself. Each successful change bumps the
 * sync id, starts a library sync, posts AppCopybookLibraryChangedEvent for other screens, and then
 * reloads or closes this screen.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookCateItem;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookItem;
import com.zenrilia.shufaapp.global.event.AppCopybookLibraryChangedEvent;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppCommonDialog;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser.CopybookBrowserManager;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialog;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialogItem;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialogItemStyle;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CopybookIndexCateDetailActivity extends BaseActivity {

    private int cateId;
    /**
     * Key for every library call made here (loading, listing other categories, rename, delete) and
     * the navigation title; it is replaced after a successful rename so later reloads query the
     * new name.
     */
    private String cateName;
    /**
     * Intent extra keys a caller uses to pass the category id and name when starting this
     * activity.
     */
    static final public  String  CATE_ID_KEY = "cate_id";
    static final public  String  CATE_NAME_KEY = "cate_name";

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;

    private RelativeLayout emptyView;
    private TouchableOpacity editCateButton;

    /**
     * This same list instance is handed to the adapter in onCreate, so it must be cleared and
     * refilled, not reassigned, and every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private CopybookListRecyclerViewAdapter adapter;

    // 编辑相关代码
    private TouchableOpacity deleteCopybooksButton;
    private TouchableOpacity moveCopybooksButton;
    private RelativeLayout editNavigationBar;

    /**
     * Ids chosen while editing; the toggle in copybookClick keeps each id at most once, and
     * setEdit empties it on every mode change. The list itself is passed to the move and delete
     * calls.
     */
    private ArrayList<Integer> editSelectedCopybookIds;
    /**
     * Current mode; starts false and is changed only through setEdit, which also resets selection
     * and cell state to match.
     */
    private Boolean isEditing = false;

    /**
     * Input dialogs kept open so their button callbacks can read the typed text and dismiss them;
     * each is null when its dialog is not showing.
     */
    private AppCommonDialog newCateDialog;
    private AppCommonDialog modifyCateNameDialog;

    /**
     * Holds the refreshData subscription so onDestroy can cancel it and no late result touches
     * this activity's views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.copybook_index_cate_detail_activity);

        // A missing id extra yields 0; a missing name extra leaves cateName null, which then
        // becomes the title and the query key.
        this.cateId = this.getIntent().getIntExtra(CATE_ID_KEY, 0);
        this.cateName = this.getIntent().getStringExtra(CATE_NAME_KEY);

        this.navigationBar = this.findViewById(R.id.navigationBar);
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.editNavigationBar = this.findViewById(R.id.edit_navigation_bar);

        this.moveCopybooksButton = this.findViewById(R.id.move_copybooks_button);
        this.deleteCopybooksButton = this.findViewById(R.id.delete_copybooks_button);
        this.editCateButton = this.findViewById(R.id.edit_cate_button);
        this.emptyView = this.findViewById(R.id.empty_view);

        // These configure calls use the views looked up just above, so they must run after the
        // findViewById calls.
        this.configureNavigationBar();
        this.configureEditNaivgationBar();
        this.configureRecyclerView();

        // The list is created before the adapter so the adapter is built over this exact instance.
        this.cellModels = new ArrayList<>();

        this.editSelectedCopybookIds = new ArrayList<>();

        this.adapter = new CopybookListRecyclerViewAdapter(this, this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        // Loading is asynchronous, so the grid stays empty until the first result reaches
        // buildCellModels.
        this.refreshData();

    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending reload from calling buildCellModels on
        // a destroyed activity.
        this.disposables.dispose();
        super.onDestroy();
    }

    private void configureNavigationBar() {
        this.navigationBar.setTitle(this.cateName);
        // The left button does nothing, back goes through goBack, and the right button toggles
        // edit mode and shows its title ("编辑" or "完成").
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                editButtonClick();
            }
        });
    }

    private void configureEditNaivgationBar() {
        // The edit bar starts hidden and is shown only by setEdit(true); INVISIBLE keeps its
        // layout space reserved.
        this.editNavigationBar.setVisibility(View.INVISIBLE);

        this.moveCopybooksButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(@Nullable TouchableOpacity opacity) {
                moveCopybooksButtonClick();
            }
        });
        this.deleteCopybooksButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(@Nullable TouchableOpacity opacity) {
                deleteCopybooksButtonClick();
            }
        });
        // The category menu button is wired separately from the move and delete buttons and is not
        // gated by isEditing in this code.
        this.editCateButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(@Nullable TouchableOpacity opacity) {
                editCateButtonClick();
            }
        });
    }

    /**
     * 获取当前页面名称
     *
     * @return 当前页面名称
     */
    @Override
    public String getPageName() {
        return "字帖库分类页";
    }


    private void configureRecyclerView() {
        this.recyclerView.setBackgroundColor(getResources().getColor(R.color.grouped_table_sep_bg));
        // Two columns; the cell width used in buildCellModels comes from
        // CopybookListCellModel.albumWidth, and the height is derived from that width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void refreshData() {
        // Copybooks are fetched by category name, not by cateId. Work runs on Schedulers.io and
        // results arrive on the main thread because buildCellModels touches views. On error only a
        // toast is shown, so the cells already on screen stay as they were.
        AppCopybookLibraryManager.shareInstance()
                .fetchCategoryCopybooks(this.cateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CDCopybookItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroy can cancel this load.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<CDCopybookItem> items) {
                        buildCellModels(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CopybookIndexCateDetailActivity.this, "获取字帖失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void buildCellModels(List<CDCopybookItem> items) {
        // Cleared in place because the adapter holds this list; old cells and their click
        // listeners are dropped here.
        this.cellModels.clear();

        // 创建所有的cellModels;
        int albumWidth = CopybookListCellModel.albumWidth(this);
        // The size is computed once per rebuild and shared by every cell, so all cells in the grid
        // match.
        int albumHeight = CopybookListCellModel.albumHeight(albumWidth);
        for (CDCopybookItem item : items) {
            CopybookListCellModel cellModel = new CopybookListCellModel(item, albumWidth, albumHeight);
            // Each cell reports only its copybook id, and copybookClick then decides between
            // selecting and opening based on the current mode.
            cellModel.setOnClickListener(new CopybookListCellModel.OnClickListener() {
                @Override
                public void onClick(int id) {
                    copybookClick(id);
                }
            });
            this.cellModels.add(cellModel);
        }

        // 更新视图
        this.emptyView.setVisibility(this.cellModels.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        // A full redraw is used because the whole list was replaced.
        this.adapter.notifyDataSetChanged();

    }

    private void editButtonClick() {
        // This toggles rather than sets, so each caller flips whatever mode is current. The move,
        // delete and rename success handlers call it too.
        this.setEdit(!this.isEditing);
    }

    private void setEdit(Boolean edit) {
        // Calling with the current mode does nothing and keeps any selection.
        if (edit == this.isEditing) {
            return;
        }
        // 清除之前的状态；
        this.editSelectedCopybookIds.clear();

        // 正式开始
        this.isEditing = edit;
        this.navigationBar.setRightButtonTitle(this.isEditing ? "完成" : "编辑");
        this.editNavigationBar.setVisibility(this.isEditing ? View.VISIBLE : View.INVISIBLE);

        // 更新重要的cellModel状态
        // recyclerView
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
        // 48 dp is reserved at the bottom of the grid only while editing, converted with the
        // screen density; for example, density 3.0 gives 144 px and leaving edit mode gives 0. The
        // params object is changed in place.
        layoutParams.bottomMargin = this.isEditing ? (int) (48 * AppTheme.screenDensity()) : 0;

        // Every cell gets the new edit flag and is unselected, matching the id list that was just
        // cleared.
        for (CellModelProtocol cellModel : this.cellModels) {
            if (cellModel instanceof CopybookListCellModel) {
                CopybookListCellModel copybookCellModel = (CopybookListCellModel) cellModel;
                copybookCellModel.setEdit(this.isEditing);
                copybookCellModel.setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void copybookClick(int copybookId) {
        // Null when no displayed cell has this id.
        CopybookListCellModel cellModel = this.cellModelFromCopybookId(copybookId);
        if (this.isEditing) {
            // The tap toggles membership: an absent id is added and its cell marked selected, and
            // a present id is removed and its cell unmarked, so the list and the cell highlights
            // stay in step.
            if (this.editSelectedCopybookIds.indexOf(copybookId) == -1) {
                this.editSelectedCopybookIds.add(copybookId);
                if (cellModel != null) {
                    cellModel.setSelected(true);
                }
            } else {
                // The cast to Integer selects List.remove(Object); without it, remove(int) would
                // treat the id as a position, so id 5 would delete whatever sits at index 5.
                this.editSelectedCopybookIds.remove((Integer) copybookId);
                if (cellModel != null) {
                    cellModel.setSelected(false);
                }
            }
            this.adapter.notifyDataSetChanged();
        } else {

            //进入字帖详情页；
            String title = cellModel.getName();

            // Outside edit mode the browser opens with the copybook id and the cell's name as the
            // title.
            CopybookBrowserManager.getInstance()
                    .presentCopybookBrowser(this, copybookId, title);
        }
    }

    private void moveCopybooksButtonClick() {
        // With nothing selected the user is told to choose first, and no category query is made.
        if (this.editSelectedCopybookIds.size() <= 0) {
            Toast.makeText(this, "请先选择要移动的字帖", Toast.LENGTH_SHORT).show();
            return;
        }
        final Activity activity = this;
        // Lists every category except this one, so the dialog never offers the current category as
        // a destination.
        AppCopybookLibraryManager.shareInstance()
                .libraryCateItemsExcludeWithCateName(this.cateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CDCopybookCateItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final List<CDCopybookCateItem> cdCopybookCateItems) {

                        // Row order is the contract with moveCopybooksDialogClick: row 0 creates a
                        // category, row 1 moves to the library home page, and rows 2 and up are
                        // the fetched categories in list order.
                        ArrayList<CopybookMoveDialogItem> items = new ArrayList<>();
                        items.add(new CopybookMoveDialogItem("新建分类", CopybookMoveDialogItemStyle.RED));
                        items.add(new CopybookMoveDialogItem("移出到字帖库主页", CopybookMoveDialogItemStyle.BLUE));
                        if(cdCopybookCateItems.size() > 0){
                            for(CDCopybookCateItem cateItem:cdCopybookCateItems){
                                items.add(new CopybookMoveDialogItem(cateItem.getCateName(), CopybookMoveDialogItemStyle.BLUE));
                            }
                        }

                        CopybookMoveDialog dialog = new CopybookMoveDialog(activity, "请选择移动到哪个分类", items);
                        dialog.setListener(new CopybookMoveDialog.Listener() {
                            @Override
                            public void onClick(int index) {
                                // The same list that built the rows is passed on, so a row index
                                // maps back to the right category.
                                moveCopybooksDialogClick(index, cdCopybookCateItems);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void moveCopybooksDialogClick(int index, List<CDCopybookCateItem> cateItems) {
        // Valid indexes run from 0 to size + 1; with 3 categories the rows are 0 to 4, and row 4
        // maps to cateItems.get(2). Anything outside that range is ignored.
        if (index < 0 || index > (cateItems.size() + 1)) {
            return;
        }
        if (index == 0) {
            //新建分类
            this.showNewCateDialog();
        } else if (index == 1) {
            //移出到首页
            this.moveSelectedCopybookItemsToCate(null);
        } else {
            //移动到其它分类
            this.moveSelectedCopybookItemsToCate(cateItems.get(index - 2));
        }
    }

    private void showNewCateDialog() {

        ArrayList<String> btnTitles = new ArrayList<>();
        btnTitles.add("取消");
        btnTitles.add("确定");

        // Uses the shared dialog with an input field hinted "分类名称"; the first button cancels and
        // the second confirms through doneNewCateDialog.
        this.newCateDialog = AppCommonDialog.start(this, "新建分类", "", true, "分类名称", btnTitles, new AppCommonDialog.AppCommonDialogListener() {
            @Override
            public void onfirstButtonClick() {
                cancelNewCateDialog();
            }

            @Override
            public void onSecondButtonClick() {
                doneNewCateDialog();
            }

            @Override
            public void onThirdButtonClick() {

            }
        });
    }

    private void cancelNewCateDialog() {
        if (this.newCateDialog != null) {
            this.newCateDialog.dismiss();
            this.newCateDialog = null;
        }
    }

    /**
     * Returns early if the dialog was already dismissed and cleared.
     */
    private void doneNewCateDialog() {
        if (this.newCateDialog == null) {
            return;
        }
        // The input is trimmed, and a blank name returns without closing the dialog, so the user
        // can keep typing.
        final String newCateName = this.newCateDialog.getInputText().trim();
        if (newCateName.length() <= 0) {
            return;
        }

        final Activity activity = this;
        //判断该分类是否存在；
        AppCopybookLibraryManager
                .shareInstance()
                .fetchCateWithName(newCateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDCopybookCateItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CDCopybookCateItem cdCopybookCateItem) {
                        Toast.makeText(activity, "分类已经存在了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //新建该分类
                        AppCopybookLibraryManager
                                .shareInstance()
                                .newCate(newCateName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    // The Boolean from newCate is not checked. The category is
                                    // fetched again by name to get its item, and the selected
                                    // copybooks are then moved into it.
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        //重新获取一下这个分类信息；
                                        AppCopybookLibraryManager
                                                .shareInstance()
                                                .fetchCateWithName(newCateName)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<CDCopybookCateItem>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(CDCopybookCateItem cateItem) {
                                                        moveSelectedCopybookItemsToCate(cateItem);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The dialog is dismissed as soon as the lookup is subscribed, before any result. The
        // callbacks use the captured newCateName, not the dialog, so clearing the field here is
        // allowed.
        this.newCateDialog.dismiss();
        this.newCateDialog = null;
    }

    /**
     * A null toCateItem moves to the library home page. The live selection list is passed, and it
     * is cleared only later, when editButtonClick runs in onNext.
     */
    private void moveSelectedCopybookItemsToCate(CDCopybookCateItem toCateItem) {

        final Activity activity = this;
        AppCopybookLibraryManager
                .shareInstance()
                .moveCopybooks(this.editSelectedCopybookIds, toCateItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //已经移动了；
                        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                        AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);

                        EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

                        // The move button lives in the edit bar, which is visible only while
                        // editing, so this toggle leaves edit mode before the grid reloads.
                        editButtonClick();
                        refreshData();

                        Toast.makeText(activity, "移动成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "移动失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void deleteCopybooksButtonClick() {

        // With nothing selected the user is told to choose first, and no confirmation sheet is
        // shown.
        if (this.editSelectedCopybookIds.size() <= 0) {
            Toast.makeText(this, "请先选择要删除的字帖", Toast.LENGTH_SHORT).show();
            return;
        }

        // Deleting happens only after the user confirms in this action sheet.
        AppActionSheet actionSheet = new AppActionSheet();
        actionSheet.setTitle("您确定要删除这些字帖吗？");
        actionSheet.addActionItem(new AppActionSheet.ActionItem("确定删除", new AppActionSheet.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {

                        deleteCopybooks();
                    }
                }).setRedStyle(true)
        );

        actionSheet.show(this.getSupportFragmentManager(), "DELETE_COPYBOOK_ACTION_SHEET");
    }

    private void deleteCopybooks() {
        //已经确定了删除；

        final ArrayList<Integer> toDeleteCopybookIds = this.editSelectedCopybookIds;

        // toDeleteCopybookIds refers to the same list object as editSelectedCopybookIds; no copy
        // is made.
        final Activity activity = this;
        AppCopybookLibraryManager
                .shareInstance()
                .deleteCopybooks(this.editSelectedCopybookIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // After a delete, the sync id is bumped, a sync is started, and a separate
                    // request removes the copybooks' stored images. The event, mode change, reload
                    // and toast then follow without waiting for the image request.
                    @Override
                    public void onNext(Boolean aBoolean) {
                        //已经删除了；
                        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                        AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);

                        // 处理一下图片删除
                        CopybookBrowserManager
                                .getInstance()
                                .deleteCopybookImages(toDeleteCopybookIds)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

                        // Delete is reached only from the edit bar, so this toggle leaves edit
                        // mode; the selection is cleared here as part of that.
                        editButtonClick();
                        refreshData();
                        Toast.makeText(activity, "删除成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void editCateButtonClick() {
        // A two-item menu: rename this category, or delete it (shown in red).
        AppActionSheet actionSheet = new AppActionSheet();

        actionSheet.setTitle("请选择操作");
        actionSheet.addActionItem(new AppActionSheet.ActionItem("修改分类名称", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                modifyCateNameButtonClick();
            }
        })).addActionItem(new AppActionSheet.ActionItem("删除分类", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                deleteCateButtonClick();
            }
        }).setRedStyle(true));

        actionSheet.show(this.getSupportFragmentManager(), "EDIT_CATE_ACTION_SHEET");
    }

    private void modifyCateNameButtonClick() {
        ArrayList<String> btnTitles = new ArrayList<>();
        btnTitles.add("取消");
        btnTitles.add("确定");
        // Same dialog pattern as creating a category; the second button confirms through
        // doneModifyCateNameDialog.
        this.modifyCateNameDialog = AppCommonDialog.start(this, "修改分类名称", "", true, "分类名称", btnTitles, new AppCommonDialog.AppCommonDialogListener() {
            @Override
            public void onfirstButtonClick() {
                cancelModifyCateNameDialog();
            }

            @Override
            public void onSecondButtonClick() {
                doneModifyCateNameDialog();
            }

            @Override
            public void onThirdButtonClick() {

            }
        });
    }

    private void cancelModifyCateNameDialog() {
        if (this.modifyCateNameDialog != null) {
            this.modifyCateNameDialog.dismiss();
            this.modifyCateNameDialog = null;
        }
    }

    private void doneModifyCateNameDialog() {
        if (this.modifyCateNameDialog == null) {
            return;
        }
        // The name is trimmed and a blank name is ignored, as in doneNewCateDialog.
        final String newCateName = this.modifyCateNameDialog.getInputText().trim();
        if (newCateName.length() <= 0) {
            return;
        }
        // A name that already belongs to a category shows "分类已经存在了". An error from the lookup is
        // taken as "name free" and leads to renaming from the current cateName, whose result is
        // then checked.
        final Activity activity = this;
        // 判断新名称是否已经被占用
        AppCopybookLibraryManager
                .shareInstance()
                .fetchCateWithName(newCateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDCopybookCateItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CDCopybookCateItem cateItem) {
                        Toast.makeText(activity, "分类已经存在了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //名称没有被占用
                        AppCopybookLibraryManager.shareInstance()
                                .renameCate(cateName, newCateName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean success) {
                                        // A false result means the rename did not happen, and the
                                        // toast says the name is taken or the old category is
                                        // gone; only true updates the screen.
                                        if (success) {
                                            modifyCateNameSuccess(newCateName);
                                        } else {
                                            Toast.makeText(activity, "名称被占用，或者原分类不存在", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Dismissed right after the lookup is subscribed, as in doneNewCateDialog; the callbacks
        // hold newCateName themselves.
        this.modifyCateNameDialog.dismiss();
        this.modifyCateNameDialog = null;
    }

    private void modifyCateNameSuccess(String newCateName) {
        // cateName is updated first so the refreshData call below queries under the new name;
        // cateId is left unchanged.
        this.cateName = newCateName;

        this.navigationBar.setTitle(newCateName);

        // Same order as the other successful changes: bump the sync id, sync, notify other
        // screens, flip the edit mode, then reload.
        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
        AppCopybookLibraryManager.shareInstance().syncLibrary(this, false, false);

        EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

        editButtonClick();
        refreshData();
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    }

    private void deleteCateButtonClick() {
        AppActionSheet actionSheet = new AppActionSheet();
        // The title tells the user that deleting the category moves its copybooks to the library
        // home page.
        actionSheet.setTitle("删除分类后，字帖将移到字帖库首页");
        actionSheet.addActionItem(new AppActionSheet.ActionItem("确定删除", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                doneDeleteCate();
            }
        }).setRedStyle(true));

        actionSheet.show(this.getSupportFragmentManager(), "DELETE_CATE_ACTION_SHEET");
    }

    /**
     * The category is deleted by name. A false result shows a failure toast and keeps the screen
     * open; only true runs the sync, notify and close steps.
     */
    private void doneDeleteCate() {
        final Activity activity = this;
        AppCopybookLibraryManager.shareInstance()
                .deleteCate(this.cateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (!success) {
                            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                        AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);
                        EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());
                        // The toast uses the application context because the activity is about to
                        // finish.
                        Toast.makeText(MainApplication.getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                        // The activity closes only when the returned flag is true.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 工具方法
    private CopybookListCellModel cellModelFromCopybookId(int copybookId) {
        // A linear scan that returns the first cell with the given id, or null when none is in the
        // grid; entries that are not CopybookListCellModel are skipped.
        for (Object object : this.cellModels) {
            if (object instanceof CopybookListCellModel) {
                CopybookListCellModel cellModel = (CopybookListCellModel) object;
                if (cellModel.getId() == copybookId) {
                    return cellModel;
                }
            }
        }
        return null;
    }
}
