/*
 * Shows a new user a list of recommended copybooks that can be added to the local library.
 * onCreate builds the views, switches to the loading state, requests the list and records in
 * AppShare that the screen has been shown. A successful response fills the list the adapter reads:
 * first a tips cell, then one cell per book, with the first book preselected. Failures switch on
 * the network error view, whose retry repeats the request. Both skip and add set a flag on
 * AppShare before going back. The add path does so only after the chosen items are saved through
 * AppCopybookLibraryManager and the sync id is raised.
 */
package com.zenrilia.shufaapp.modules.newUserRecBooks;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.NewUserRecCopybooksRequest;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.AppTipsCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.newUserRecBooks.views.NewUserRecBookCellModel;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewUserRecBooksActivity extends BaseActivity {

    private TouchableOpacity skipButton;
    private RecyclerView recyclerView;
    private TouchableOpacity addToLibButton;
    private RelativeLayout loadingView;
    private AppNetworkErrorView networkErrorView;

    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
     * Index 0 holds the tips cell and book cells follow.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private NewUserRecBooksRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_rec_books_activity);

        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                skipAction();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addToLibButton = findViewById(R.id.add_to_library_button);
        addToLibButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                addToLibAction();
            }
        });

        loadingView = findViewById(R.id.loading_view);

        networkErrorView = findViewById(R.id.network_error_view);
        // Retry clears the error state, hides the list behind the loading view again and resends
        // the same request.
        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                hideNetworkView();
                startLoading();
                requestRecCopybooks();
            }
        });

        cellModels = new ArrayList<>();
        adapter = new NewUserRecBooksRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        startLoading();
        requestRecCopybooks();

        // This is recorded as soon as the screen is created, whether or not the request later
        // succeeds.
        AppShare.shareInstance().newUserRecBooksHasShowed();

    }

    private void requestRecCopybooks() {
        NewUserRecCopybooksRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                requestRecCopybooksSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                requestRecCopybooksFailure(errorResponse);
            }
        });
    }

    /**
     * Loading and the error view are cleared first so every branch starts from a visible list;
     * each failure branch turns the error view back on. The three failures differ only in their
     * toast. A non-zero code shows the server msg, null data shows the empty-data text, and a
     * parse error shows the format-error text.
     */
    private void requestRecCopybooksSuccess(JSONObject resp) {
        stopLoading();
        hideNetworkView();

        try {
            final NewUserRecCopybooksRequest.Response response =
                    NewUserRecCopybooksRequest.Response.parse(resp, NewUserRecCopybooksRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null) {
                    // Clearing first means a later successful load replaces the cells instead of
                    // appending to them.
                    cellModels.clear();

                    // One margin value is used for all four sides of the tips cell.
                    int margin = (int) getResources().getDimension(R.dimen.new_user_rec_books_tips_margin);

                    AppTipsCellModel tipsCellModel = new AppTipsCellModel(
                            getResources().getString(R.string.new_user_rec_book_tips),
                            getResources().getColor(R.color.black),
                            getResources().getDimension(R.dimen.new_user_rec_books_tips_text_size),
                            new Rect(margin, margin, margin, margin));
                    cellModels.add(tipsCellModel);

                    // The counter only decides preselection. With three books, book 0 starts
                    // selected and books 1 and 2 do not. An empty data list leaves just the tips
                    // cell and nothing selected.
                    int index = 0;
                    for (CopybookListRequest.Response.CopybookListItem item: response.getData()) {
                        NewUserRecBookCellModel cellModel = new NewUserRecBookCellModel(item);
                        cellModels.add(cellModel);
                        if (index == 0) {
                            cellModel.setSelected(true);
                        }
                        index += 1;
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    showNetworkView();
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            }
            else {
                showNetworkView();
                AppShare.shareInstance().showToast(this, response.msg);
            }
        }
        catch (JsonSyntaxException e) {
            showNetworkView();
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
    }

    /**
     * The error body is ignored; only the error view is shown, with no toast.
     */
    private void requestRecCopybooksFailure(JSONObject err) {
        stopLoading();
        showNetworkView();
    }

    /**
     * INVISIBLE rather than GONE keeps the list and button in the layout while they are hidden.
     */
    private void startLoading() {
        recyclerView.setVisibility(View.INVISIBLE);
        addToLibButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        addToLibButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * The error state is switched through the view's own flag, not through its visibility.
     */
    private void showNetworkView() {
        networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        networkErrorView.setIsNetworkError(false);
    }

    /**
     * The flag is set before goBack so it is already in place when this screen closes.
     */
    private void skipAction() {
        AppShare.shareInstance().newUserRecBookSkipAction = true;
        goBack();
    }

    /**
     * Gathers the selected book cells, and the instanceof check skips the tips cell. If nothing is
     * selected, items stays empty and the screen simply stays open.
     */
    private void addToLibAction() {
        ArrayList<CopybookListRequest.Response.CopybookListItem> items =
                new ArrayList<CopybookListRequest.Response.CopybookListItem>();

        for (CellModelProtocol c : cellModels) {
            if (c instanceof NewUserRecBookCellModel) {
                NewUserRecBookCellModel cellModel = (NewUserRecBookCellModel) c;
                if (cellModel.getSelected()) {
                    items.add(cellModel.getListItem());
                }
            }
        }

        if (items.size() > 0) {
            // The save is subscribed on the io scheduler and observed on the main thread, so
            // addToLocalLibSuccess can navigate safely.
            AppCopybookLibraryManager.shareInstance() // 添加碑帖至本地碑库
                    .addBooksToLib(items)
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

                        // Only completion moves on; onNext values are ignored. An error ends the
                        // stream without onComplete, so the screen stays open.
                        @Override
                        public void onComplete() {
                            addToLocalLibSuccess();
                        }
                    });
        }
    }

    /**
     * Runs only after the save completes, so the sync id bump and the flag follow the write.
     */
    private void addToLocalLibSuccess() {
        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd(); // 碑库更新sync_id加1
        AppShare.shareInstance().newUserRecBookAdToLibAction = true;
        goBack();
    }

    @Override
    public String getPageName() {
        // Returned to BaseActivity as this screen's name.
        return "新用户编辑精选";
    }
}
