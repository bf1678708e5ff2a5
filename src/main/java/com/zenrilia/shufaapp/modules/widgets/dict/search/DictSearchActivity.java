/*
 * Searches a remote dictionary using the first character typed into the search bar and shows the
 * matches in a grid. The search button always leads to startSearch; toggling the origin button or
 * picking a segment leads there only when a list is already shown. startSearch cancels any pending
 * request and calls requestDictSearch with the current key, type and isOrigin flag. The response
 * either rebuilds cellModels through buildCellModels or shows a toast. Tapping a result cell opens
 * its detail page.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.UmengPage;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.widgets.DictSearchRequest;
import com.zenrilia.shufaapp.global.views.AppSearchBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.widgets.dict.search.views.DictSearchCellModel;
import com.zenrilia.shufaapp.modules.widgets.dict.search.views.DictSearchEmptyCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class DictSearchActivity extends BaseActivity implements UmengPage {

    /**
     * Single leading character of the last submitted search text; empty until a search runs.
     */
    private String searchKey = "";
    /**
     * Sent with each request and picks the label of isOriginButton; flipped on each tap of that
     * button.
     */
    private Boolean isOrigin = true;
    /**
     * Segment index sent as the search type; its default of 4 also preselects that segment in
     * configureViews.
     */
    private int type = 4;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private DictSearchRecyclerViewAdapter adapter;
    /**
     * Handle of the in-flight request, or null when none; startSearch cancels it before sending
     * another, and each response path resets it.
     */
    private RequestHandle seachRequestHandle;

    private AppSearchBar searchBar;
    private TouchableOpacity isOriginButton;
    private TextView isOriginButtonTextView;
    private SegmentControl segmentControl;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_dict_search_activity);

        // Views must be bound before they are configured or labelled; the listeners read
        // cellModels, but they can only fire after onCreate has created it.
        this.bindViews();
        this.configureViews();
        this.refreshIsOriginButton();
        this.cellModels = new ArrayList<>();
        this.adapter = new DictSearchRecyclerViewAdapter((Activity) this, cellModels);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        searchBar = findViewById(R.id.search_bar);
        isOriginButton = findViewById(R.id.is_origin_button);
        isOriginButtonTextView = findViewById(R.id.is_origin_button_text_view);
        segmentControl = findViewById(R.id.segment_control);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void configureViews() {
        searchBar.setListener(new AppSearchBar.OnClickListener() {
            @Override
            public void onTextChanged(String text) {

            }

            @Override
            public void onClickBackButton() {
                DictSearchActivity.this.goBack();
            }

            @Override
            public void onClickSearchButton() {
                DictSearchActivity.this.startSearch();
            }
        });

        isOriginButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchView) {
                DictSearchActivity.this.isOriginButtonClick();
            }
        });
        segmentControl.setSelectedIndex(type);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                DictSearchActivity.this.typeValueChanged(index);
            }
        });


        // Three columns for results; buildCellModels switches between one and three columns.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void refreshIsOriginButton() {
        // The label is chosen from isOrigin and is refreshed after every toggle.
        if (this.isOrigin) {
            isOriginButtonTextView.setText("矢量图");
        } else {
            isOriginButtonTextView.setText("原帖图");
        }
    }

    /**
     * Re-searches only when a list is shown, including the single empty-message cell; before the
     * first search, the new mode is just kept for the next one.
     */
    private void isOriginButtonClick() {
        this.isOrigin = !this.isOrigin;
        if (this.cellModels.size() > 0) {
            this.startSearch();
        }

        this.refreshIsOriginButton();
    }

    /**
     * Stores the tapped segment index as the search type and re-searches under the same rule as
     * isOriginButtonClick.
     */
    private void typeValueChanged(int index) {
        this.type = index;
        if (this.cellModels.size() > 0) {
            this.startSearch();
        }
    }

    private void startSearch() {
        String searchText = searchBar.getText();
        // Null or empty text does nothing. Only the first character is kept; for example, typed
        // "abc" gives the key "a".
        if (searchText != null && !searchText.equals("")) {
            this.searchKey =  searchText.substring(0,1);

            // Cancelling here and stopping its loading indicator keeps startLoading and
            // stopLoading paired, because requestDictSearch starts a new indicator.
            if (this.seachRequestHandle != null) {
                DictSearchRequest.cancelRequest(this.seachRequestHandle);
                this.seachRequestHandle = null;
                AppShare.shareInstance().stopLoading();
            }
            this.requestDictSearch();
            AppStatisticUtility.onEvent(DictSearchActivity.this,"dict_search",null);
        }
    }

    private void requestDictSearch() {
        // Guards against an empty key, in which case no loading indicator is started and no
        // request is sent.
        if (this.searchKey == null || this.searchKey.length() <= 0) {
            return;
        }
        AppShare.shareInstance().startLoading(DictSearchActivity.this, "检索中...");
        // Callbacks route to requestDictSearchSuccess or requestDictSearchFailure; both stop the
        // loading indicator and clear the handle.
        this.seachRequestHandle = DictSearchRequest.sendRequest(DictSearchActivity.this, this.searchKey, this.type ,this.isOrigin, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DictSearchActivity.this.requestDictSearchSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                DictSearchActivity.this.requestDictSearchFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void requestDictSearchSuccess(JSONObject resp) {
        // The indicator is stopped first, so every outcome hides it. Code 0 means results; any
        // other code shows the server's msg; a body Gson cannot parse shows the generic network
        // error toast.
        AppShare.shareInstance().stopLoading();
        try {
            DictSearchRequest.Response response = DictSearchRequest.Response.parse(resp, DictSearchRequest.Response.class);
            if (response.code == 0) {
                this.buildCellModels(response.getData());
            } else {
                Toast.makeText(DictSearchActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            Toast.makeText(DictSearchActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
        }
        this.seachRequestHandle = null;
    }

    private void requestDictSearchFailure() {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(DictSearchActivity.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
        this.seachRequestHandle = null;
    }

    /**
     * Null or empty data gives one message cell on a single-column grid, so it spans the width;
     * otherwise there is one cell per item on a three-column grid.
     */
    private void buildCellModels(ArrayList<DictSearchRequest.Response.DictItem> dictItems) {
        this.cellModels.clear();
        if (dictItems == null || dictItems.size() == 0) {
            DictSearchEmptyCellModel cellModel = new DictSearchEmptyCellModel("暂未收录此数据");
            this.cellModels.add(cellModel);

            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,1);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            for (DictSearchRequest.Response.DictItem dictItem : dictItems) {
                DictSearchCellModel cellModel = new DictSearchCellModel(dictItem);
                Activity currentActivity = DictSearchActivity.this;
                // Each listener opens the detail page for the item that the tapped cell passes
                // back.
                cellModel.setListener(new DictSearchCellModel.Listener() {
                    @Override
                    public void cellDidSelect(DictSearchRequest.Response.DictItem dictItem) {
                        AppPageManager.goToDictDetail((Activity) currentActivity, dictItem);
                    }
                });
                this.cellModels.add(cellModel);
            }

            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The adapter holds this same list, so a full refresh is needed after it is cleared and
        // refilled.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "书法字典";
    }
}
