/*
 * Shows the user's copybook library as a two-column grid of copybook cells and category cells, and
 * lets the user select copybooks to move into a category or delete. Data comes from
 * AppCopybookLibraryManager on an io thread, and refreshData rebuilds the shared cellModels list
 * on the main thread before the adapter redraws it. The first load happens in loadData; after
 * that, library-change events from EventBus also trigger a rebuild. Edit mode, toggled from the
 * navigation bar or the done button, swaps in a second bar and makes copybook cells selectable. It
 * keeps the chosen ids in editSelectedCopybookIds until a move or delete succeeds and edit mode is
 * left again.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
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
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.CopybookIndexAddCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.CopybookIndexCateCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialog;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialogItem;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog.CopybookMoveDialogItemStyle;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopybookIndexFragment extends BaseFragment {

    private NavigationBar navigationBar;

    private RecyclerView recyclerView;
    private CopybookListRecyclerViewAdapter adapter;

    private RelativeLayout emptyView;
    private TouchableOpacity emptyViewButton;

    private LinearLayout editNavigationBar;
    private TouchableOpacity moveCopybooksButton;
    private TouchableOpacity deleteCopybooksButton;
    private TouchableOpacity editDoneButton;

    private ArrayList<CellModelProtocol> cellModels;
    /**
     * Stays false until loadData has run once, so library-change events that arrive before the
     * first load do not rebuild the grid. onCreateView resets it for each new view.
     */
    private Boolean dataLoaded = false;
    private CopybookIndexAddCellModel addCellModel;

    /**
     * Read by buildCellModels so that rebuilt cells keep the current mode, and flipped only
     * through setEdit.
     */
    private Boolean isEditing = false;
    /**
     * Copybook ids picked in edit mode. Move and delete act on this list, and both setEdit and
     * buildCellModels trim or clear it.
     */
    private ArrayList<Integer> editSelectedCopybookIds;

    /**
     * Kept in a field so that the dialog's button callbacks can read its input text and dismiss
     * it.
     */
    private AppCommonDialog newCateDialog;

    public static CopybookIndexFragment newInstance() {
        CopybookIndexFragment fragment = new CopybookIndexFragment();
        return fragment;
    }

    @Override
    public String getPageName() {
        return "字帖库首页";
    }

    public CopybookIndexFragment() {

    }

    /**
     * Does nothing while the navigation bar or its left text button is missing, for example before
     * onCreateView has run.
     */
    public void showOnlineButtonGuide(){
        if(navigationBar != null && navigationBar.getLeftTextButtonTitle() != null){

            // Because of alwaysShow(true), the guide appears on every call instead of only once
            // for its label.
            NewbieGuide.with(this)
                    .setLabel("online_button_guide")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(navigationBar.getLeftTextButtonTitle(), HighLight.Shape.ROUND_RECTANGLE,
                                    20, 26, new RelativeGuide(R.layout.copybook_online_button_guide, Gravity.BOTTOM)))
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so library-change events can reach the
        // fragment even while no view exists. The dataLoaded check in the handler covers that
        // window.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.copybook_index_fragment, container, false);
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        emptyViewButton = (TouchableOpacity) rootView.findViewById(R.id.empty_view_button);

        editNavigationBar = (LinearLayout) rootView.findViewById(R.id.edit_navigation_bar);
        moveCopybooksButton = (TouchableOpacity) rootView.findViewById(R.id.move_copybooks_btn);
        deleteCopybooksButton = (TouchableOpacity) rootView.findViewById(R.id.delete_copybooks_btn);
        editDoneButton = (TouchableOpacity) rootView.findViewById(R.id.done_edit_btn);

        configureNavigationBar();
        configureEditNavigationBar();
        configureRecyclerView();
        configureEmptyView();

        // cellModels is never reassigned after this point. The list handed to the adapter below is
        // the one that buildCellModels clears and refills and that setEdit edits in place, each
        // followed by notifyDataSetChanged.
        cellModels = new ArrayList<>();
        editSelectedCopybookIds = new ArrayList<>();

        adapter = new CopybookListRecyclerViewAdapter(getActivity(), cellModels);
        recyclerView.setAdapter(adapter);

        dataLoaded = false;

        return rootView;
    }

    private void configureNavigationBar() {

        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {}

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {
                goToOnlineCopybookLib();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                editButtonClick();
            }
        });
    }

    private void configureEditNavigationBar() {

        // The edit bar starts hidden, and setEdit shows it in place of the normal navigation bar.
        editNavigationBar.setVisibility(View.INVISIBLE);

        editDoneButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                editButtonClick();
            }
        });

        moveCopybooksButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                moveCopybooksButtonClick();
            }
        });

        deleteCopybooksButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                deleteCopybooksButtonClick();
            }
        });

    }

    private void configureRecyclerView() {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.default_gray_view_bg));
        recyclerView.setClipToPadding(false);

        // Two columns: copybook cells, category cells and the add cell all share the same grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void configureEmptyView() {
        emptyViewButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                goToOnlineCopybookLib();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        refreshData();
        dataLoaded = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCopybookLibraryChangedEvent(AppCopybookLibraryChangedEvent event) {
        // An event received before the first load is dropped, because loadData will fetch the
        // current library anyway.
        if (dataLoaded) {
            refreshData();
        }
    }

    /**
     * Fetches the library on an io thread and builds the cells on the main thread. Errors are
     * ignored, so a failed fetch leaves the previous grid on screen.
     */
    private void refreshData() {
        AppCopybookLibraryManager.shareInstance().libraryItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(List<Object> objects) {
                        buildCellModels(objects);
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Turns the mixed list from the library manager into cells. Items that are neither
     * CDCopybookItem nor CDCopybookCateItem are skipped. Selection state survives the rebuild:
     * each copybook cell is marked selected when its id is still in editSelectedCopybookIds.
     */
    private void buildCellModels(List<Object> objects) {

        cellModels.clear();

        Activity activity = getActivity();
        // Cell sizes are computed once from the activity and shared by every copybook cell in this
        // build.
        int albumWidth = CopybookListCellModel.albumWidth(activity);
        int albumHeight = CopybookListCellModel.albumHeight(albumWidth);

        // Counts copybooks only, not categories. A library with 2 categories and no loose
        // copybooks gets 2 category cells plus the add cell, but no edit button title.
        int copybookCount = 0;
        ArrayList<Integer> presentIds = new ArrayList<>();

        for(Object item : objects) {
            if (item instanceof CDCopybookItem) {
                CDCopybookItem aItem = (CDCopybookItem) item;
                CopybookListCellModel cellModel = new CopybookListCellModel(aItem, albumWidth, albumHeight);

                cellModel.setOnClickListener(new CopybookListCellModel.OnClickListener() {
                    @Override
                    public void onClick(int copybookId) {
                        copybookClick(copybookId);
                    }
                });

                // New cells take the current mode, so a refresh during editing keeps the selection
                // checkboxes visible.
                cellModel.setEdit(isEditing);
                cellModel.setSelected(editSelectedCopybookIds.contains(cellModel.getId()));
                // Collects the ids listed in this build, which the retainAll call below uses.
                presentIds.add(cellModel.getId());

                copybookCount ++;

                cellModels.add(cellModel);
            } else if (item instanceof CDCopybookCateItem) {
                CDCopybookCateItem aItem = (CDCopybookCateItem) item;
                CopybookIndexCateCellModel cellModel = new CopybookIndexCateCellModel(
                        aItem.getId(), aItem.getCateName(), aItem.getAlbumUrl(), aItem.getCopybookCount());

                cellModel.setListener(new CopybookIndexCateCellModel.OnClickListener() {
                    @Override
                    public void onClick(int cateId, String cateName) {
                        categoryClick(cateId, cateName);
                    }
                });
                cellModels.add(cellModel);
            }
        }

        // Ids of copybooks that are no longer listed are dropped from the selection.
        editSelectedCopybookIds.retainAll(presentIds);

        // The add cell goes last and only when something is listed and editing is off; an empty
        // list shows emptyView instead.
        if (cellModels.size() > 0 && !isEditing) { //有数据的时候放置添加按钮
            // Built once and reused afterward. setEdit finds this same object with contains and
            // remove, which compare by identity unless the cell class overrides equals. Its
            // listener captures the activity from the first build.
            if (addCellModel == null) {
                addCellModel = new CopybookIndexAddCellModel();
                addCellModel.setListener(new CopybookIndexAddCellModel.Listener() {
                    @Override
                    public void onClick() {
                        AppPageManager.goToCopybookOnline(activity);
                    }
                });
            }

            cellModels.add(addCellModel);
        }

        adapter.notifyDataSetChanged();

        // Categories alone are enough to hide the empty view, because it depends on cellModels and
        // not on copybookCount.
        emptyView.setVisibility(cellModels.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        // A null title hides the edit entry when there are no copybooks to select.
        navigationBar.setRightButtonTitle(copybookCount > 0 ? "编辑" : null);
    }

    private void goToOnlineCopybookLib() {
        AppPageManager.goToCopybookOnline(getActivity());
    }

    /**
     * Shared by the navigation bar's right button, the edit bar's done button and the success
     * paths of move and delete. Each call flips the mode.
     */
    private void editButtonClick() {
        setEdit(!isEditing);
    }

    /**
     * Switching modes clears the selection, swaps which bar is visible, resets every copybook cell
     * to unselected in the new mode, and removes or restores the add cell. The add cell is absent
     * during editing.
     */
    private void setEdit(Boolean isEdit) {

        // Calling with the current mode does nothing, so the selection is not cleared by accident.
        if (isEdit == isEditing) return;

        editSelectedCopybookIds.clear();

        isEditing = isEdit;

        navigationBar.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        editNavigationBar.setVisibility(isEditing ? View.VISIBLE : View.INVISIBLE);

        for(CellModelProtocol item : cellModels) {

            if (!(item instanceof CopybookListCellModel)) {
                continue;
            }

            CopybookListCellModel cellModel = (CopybookListCellModel) item;
            cellModel.setEdit(isEditing);
            cellModel.setSelected(false);
        }

        if (isEditing) {
            if (cellModels.contains(addCellModel)) {
                cellModels.remove(addCellModel);
            }
        } else {
            // The add cell returns only when there are other cells, keeping an empty grid free of
            // it so the empty view stays the only content.
            if (!(cellModels.contains(addCellModel)) && cellModels.size() > 0) {
                cellModels.add(addCellModel);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap toggles the copybook's id in the selection. Outside edit mode it opens
     * the copybook browser with the name taken from the matching cell.
     */
    private void copybookClick(final int copybookId) {

        CopybookListCellModel cellModel = cellModelFromCopybookId(copybookId);

        if (isEditing) {
            // The id is boxed so that indexOf and remove below take the Object overloads. With a
            // selection of [3, 7], tapping 7 finds index 1 and removes the value 7, whereas
            // remove(7) with an int would try to remove index 7.
            int editIndex = editSelectedCopybookIds.indexOf(new Integer(copybookId));
            if (editIndex == -1) {
                editSelectedCopybookIds.add(copybookId);
                if (cellModel != null) {
                    cellModel.setSelected(true);
                }
            } else {
                editSelectedCopybookIds.remove(new Integer(copybookId));
                if (cellModel != null) {
                    cellModel.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        } else {

            String iUserName = cellModel.getName();
            FragmentActivity activity = getActivity();
            CopybookBrowserManager.getInstance().presentCopybookBrowser(activity, copybookId, iUserName);
        }
    }

    private void categoryClick(int cateId, String name) {
        // Taps on categories are ignored while editing, so only copybooks can be selected.
        if (isEditing) return;
        AppPageManager.goToCopybookCateDetail(getActivity(), cateId, name);
    }

    /**
     * Needs at least one selected copybook. It loads the category list and shows a dialog whose
     * first entry creates a new category and whose remaining entries follow the order of the
     * loaded categories.
     */
    private void moveCopybooksButtonClick() {

        if (editSelectedCopybookIds.size() <= 0) {
            Toast.makeText(getActivity(), "请先选择要移动的字帖", Toast.LENGTH_SHORT).show();
            return;
        }

        final Activity activity = getActivity();

        // A null exclusion name is passed, so the dialog lists whatever categories this call
        // returns with nothing left out by name.
        AppCopybookLibraryManager.shareInstance().libraryCateItemsExcludeWithCateName(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CDCopybookCateItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(List<CDCopybookCateItem> cdCopybookCateItems) {

                        ArrayList<CopybookMoveDialogItem> dialogItems = new ArrayList<>();
                        // This entry sits at dialog index 0. moveCopybooksDialogClick depends on
                        // that position when it maps an index back to a category.
                        dialogItems.add(new CopybookMoveDialogItem("新建分类", CopybookMoveDialogItemStyle.RED));

                        if (cdCopybookCateItems.size() > 0) {
                            for (CDCopybookCateItem item : cdCopybookCateItems) {
                                dialogItems.add(new CopybookMoveDialogItem(item.getCateName(), CopybookMoveDialogItemStyle.BLUE));
                            }
                        }

                        CopybookMoveDialog copybookMoveDialog = new CopybookMoveDialog(activity, "请选择移动到哪个分类", dialogItems);
                        copybookMoveDialog.setListener(new CopybookMoveDialog.Listener() {
                            @Override
                            public void onClick(int index) {
                                moveCopybooksDialogClick(index, cdCopybookCateItems);
                            }
                        });
                        copybookMoveDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Maps a dialog index back to a category. The dialog holds items.size() + 1 entries, so valid
     * indexes run from 0 to items.size().
     */
    private void moveCopybooksDialogClick(int index, List<CDCopybookCateItem> items) {

        if (index < 0 || index > items.size()) return;

        if (index == 0) {
            showNewCateDialog();
        } else {
            // With categories [A, B], the dialog shows [new, A, B]: index 2 picks items.get(1),
            // which is B.
            CDCopybookCateItem cateItem = items.get(index - 1); //  减去第一个"新建分类"
            moveSelectedCopybookItemsToCate(cateItem);
        }
    }

    /**
     * The dialog's first button cancels and its second button confirms. Both callbacks act on the
     * dialog stored in newCateDialog.
     */
    private void showNewCateDialog() {
        ArrayList<String> buttonNames = new ArrayList<>();
        buttonNames.add("取消");
        buttonNames.add("确定");

        newCateDialog = AppCommonDialog.start(getActivity(), "新建分类", "", true, "分类名称",
                buttonNames, new AppCommonDialog.AppCommonDialogListener() {

                    @Override
                    public void onfirstButtonClick() {
                        cancelNewCateDialog();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        doneNewCateDialgo();
                    }

                    @Override
                    public void onThirdButtonClick() { }
                });
    }

    private void cancelNewCateDialog() {
        if (newCateDialog != null) {
            newCateDialog.dismiss();
        }
    }

    /**
     * Creates the category named in the dialog when no category with that name exists, then moves
     * the selected copybooks into it. The steps run as nested calls: look up the name, create the
     * category, look it up again to get its item, then move.
     */
    private void doneNewCateDialgo() {

        if (newCateDialog == null) {
            return;
        }

        String cateName = newCateDialog.getInputText().trim();

        // A blank or all-space name returns without dismissing the dialog, so the user can type
        // again.
        if (cateName.length() <= 0) {
            return;
        }

        final Activity activity = getActivity();
        final String newCateName = cateName;

        AppCopybookLibraryManager.shareInstance().fetchCateWithName(newCateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDCopybookCateItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    // A category was found under this name, so nothing is created and nothing is
                    // moved.
                    @Override
                    public void onNext(CDCopybookCateItem cdCopybookCateItem) {
                        Toast.makeText(activity, "分类已经存在了", Toast.LENGTH_SHORT).show();
                    }

                    // Any error from the lookup is taken to mean that no category has this name,
                    // and creating the category starts from here.
                    @Override
                    public void onError(Throwable e) {
                        AppCopybookLibraryManager.shareInstance().newCate(newCateName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // The category is fetched again after it is created,
                                        // because moveSelectedCopybookItemsToCate needs its
                                        // CDCopybookCateItem.
                                        AppCopybookLibraryManager.shareInstance().fetchCateWithName(newCateName)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<CDCopybookCateItem>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {}

                                                    @Override
                                                    public void onNext(CDCopybookCateItem cdCopybookCateItem) {
                                                        moveSelectedCopybookItemsToCate(cdCopybookCateItem);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {}

                                                    @Override
                                                    public void onComplete() {}
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {}

                                    @Override
                                    public void onComplete() {}
                                });
                    }

                    @Override
                    public void onComplete() {}
                });

        // The dialog closes as soon as the lookup starts, without waiting for the result, so the
        // messages and the move appear after it has gone.
        newCateDialog.dismiss();
    }

    /**
     * Moves every id in editSelectedCopybookIds. On success it records a sync change, starts a
     * library sync, leaves edit mode and reloads the grid. On failure it only shows a message and
     * stays in edit mode.
     */
    private void moveSelectedCopybookItemsToCate(CDCopybookCateItem cateItem){
        final Activity activity = getActivity();
        AppCopybookLibraryManager.shareInstance().moveCopybooks(editSelectedCopybookIds, cateItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //同步
                        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                        AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);
                        // Leaves edit mode because this path is only reached from edit mode, and
                        // doing so also clears the selection.
                        editButtonClick();
                        refreshData();
                        Toast.makeText(activity, "移动成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "移动失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Needs at least one selected copybook, and asks for confirmation in an action sheet before
     * deleting.
     */
    private void deleteCopybooksButtonClick() {

        if (editSelectedCopybookIds.size() <= 0) {
            Toast.makeText(getActivity(), "请先选择要删除的字帖", Toast.LENGTH_SHORT).show();
            return;
        }

        AppActionSheet appActionSheet = (new AppActionSheet())
                .setTitle("您确定要删除这些字帖吗？")
                .addActionItem((new AppActionSheet.ActionItem("确定删除", new AppActionSheet.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        deleteCopybooks();
                    }
                })).setRedStyle(true));
        appActionSheet.show(getFragmentManager(), "DELETE_COPYBOOK_ACTION_SHEET");
    }

    /**
     * Deletes the selected copybooks from the library. On success it records a sync change, starts
     * a sync, removes the stored images for those ids, leaves edit mode and reloads the grid.
     */
    private void deleteCopybooks() {

        final Activity activity = getActivity();
        final ArrayList<Integer> toDeleteCopybookIds = editSelectedCopybookIds;

        AppCopybookLibraryManager.shareInstance().deleteCopybooks(editSelectedCopybookIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //同步
                        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
                        AppCopybookLibraryManager.shareInstance().syncLibrary(activity, false, false);

                        // Image removal runs on its own, and its result and errors are ignored.
                        // The steps after it do not wait for it.
                        CopybookBrowserManager.getInstance().deleteCopybookImages(toDeleteCopybookIds)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onNext(Boolean aBoolean) {}

                                    @Override
                                    public void onError(Throwable e) {}

                                    @Override
                                    public void onComplete() {}
                                });
                        editButtonClick();
                        refreshData();
                        Toast.makeText(activity, "删除成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Linear scan over copybook cells only, skipping category and add cells. It returns null when
     * no copybook cell has this id.
     */
    private CopybookListCellModel cellModelFromCopybookId(int copybookId) {
        for (CellModelProtocol item : cellModels) {
            if (item instanceof CopybookListCellModel) {
                CopybookListCellModel cellModel = (CopybookListCellModel) item;
                if (cellModel.getId() == copybookId) {
                    return cellModel;
                }
            }
        }

        return null;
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so no events are delivered after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
