/*
 * Dialog that loads the authors and their images for one character and one type. It lists the
 * authors, shows the selected author's images in a two-column grid, and hands a tapped image to
 * its Listener before closing. onCreate builds the views and starts the first request, whose
 * result goes to requestImagesSuccess, which rebuilds the author menu and the grid, or to
 * requestImagesFailure. Changing the type segment cancels any pending request and clears all
 * author state first, while tapping an author only swaps the grid from data already loaded.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionSingleImagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionCanSelectImagesRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.AppSplitMenuCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppSplitMenuCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CnCharCollectionSingleImagePicker extends Dialog {

    private Activity activity;
    private Listener listener;
    /**
     * Type sent with the request, in the range 1 to 5. It stays 5 when the item's cn_type is
     * outside that range.
     */
    private int cnType = 5;
    private ArrayList<CnCharCollectionCanSelectImagesRequest.Author> authors;
    /**
     * The selected row is tracked by both index and name. The name survives a retry so the same
     * author can be found again, and the index is recomputed from it.
     */
    private int currentAuthorIndex = 0;
    private String currentAuthor = null;
    public interface Listener {
        void didSelectImageItem(CnCharCollectionDetailImageItem item);
    }

    private TouchableOpacity closeButton;
    private SegmentControl typeSegmentControl;
    private LinearLayout listViewContainer;
    private RecyclerView authorListView, imageListView;
    private ProgressBar loadingView;
    private AppNetworkErrorView networkErrorView;
    private RelativeLayout emptyView;
    /**
     * These lists are the same objects the adapters hold, so they are cleared and refilled in
     * place, never reassigned. Each change is followed by notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> authorListCellModels, imageListCellModels;
    private AppRecyclerViewAdapter authorListAdapter, imageListAdapter;
    /**
     * Handle of the request in flight, or null once it has been handled or cancelled.
     */
    private RequestHandle requestHandle = null;

    private CnCharCollectionDetailImageItem imageItem;

    public CnCharCollectionSingleImagePicker(Activity activity, CnCharCollectionDetailImageItem imageItem){
        super(activity, R.style.AppCommonDialog);
        this.activity = activity;
        this.imageItem = imageItem;
        this.authorListCellModels = new ArrayList<>();
        this.imageListCellModels = new ArrayList<>();
        // The item's author seeds the first selection only when getSuccess is true. Otherwise the
        // first author in the response is selected.
        if(this.imageItem.getSuccess()) this.currentAuthor = this.imageItem.getAuthor();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cn_char_collection_single_image_picker);
        int screenWidth = AppUtility.screenWidth(this.activity);
        LinearLayout contentView = (LinearLayout)this.findViewById(R.id.dialog_content_view);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content is 90% of the screen width wide and 120% of it tall: a 1080-pixel screen
        // gives 972 x 1296.
        layoutParams.width = (int)(0.9 * screenWidth);
        layoutParams.height = (int)(1.2 * screenWidth);
        contentView.setLayoutParams(layoutParams);

        this.closeButton = (TouchableOpacity)this.findViewById(R.id.close_button);
        this.typeSegmentControl = (SegmentControl)this.findViewById(R.id.type_segment_control);
        if(this.imageItem.getCn_type() >= 1 && this.imageItem.getCn_type() <= 5) cnType = this.imageItem.getCn_type();
        // The segment control is zero-based, so type 3 selects index 2.
        this.typeSegmentControl.setSelectedIndex(this.cnType - 1);
        this.typeSegmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                CnCharCollectionSingleImagePicker.this.typeSegmentControlClick(index);
            }
        });
        this.listViewContainer = (LinearLayout)this.findViewById(R.id.list_view_container);
        this.authorListView = (RecyclerView)this.findViewById(R.id.author_list_view);
        this.imageListView = (RecyclerView)this.findViewById(R.id.image_list_view);
        this.loadingView = (ProgressBar)this.findViewById(R.id.loading_view);
        this.networkErrorView = (AppNetworkErrorView)this.findViewById(R.id.network_error_view);
        this.emptyView = (RelativeLayout)this.findViewById(R.id.empty_view);
        this.emptyView.setVisibility(View.INVISIBLE);

        this.authorListView.setLayoutManager(new LinearLayoutManager(this.activity));
        // Two columns match the cell, which takes half of the grid width.
        this.imageListView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.authorListAdapter = new AppRecyclerViewAdapter(this.authorListCellModels);
        this.authorListAdapter.addDelegate(new AppSplitMenuCellAdapter(this.activity));
        this.authorListView.setAdapter(this.authorListAdapter);
        this.imageListAdapter = new AppRecyclerViewAdapter(this.imageListCellModels);
        this.imageListAdapter.addDelegate(new CnCharCollectionSingleImageCellAdapter(this.activity));
        this.imageListView.setAdapter(this.imageListAdapter);

        this.closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                CnCharCollectionSingleImagePicker.this.closeButtonClick();
            }
        });
        // Retry clears the error state, shows the spinner and resends with the current cnType and
        // currentAuthor.
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                CnCharCollectionSingleImagePicker.this.hideNetworkView();
                CnCharCollectionSingleImagePicker.this.startLoading();
                CnCharCollectionSingleImagePicker.this.requestImages();
            }
        });
        // The first load starts only after the views and adapters exist, because the response
        // handlers write into them.
        this.startLoading();
        this.requestImages();
    }

    private void closeButtonClick(){
        this.dismiss();
    }

    private void startLoading(){
        this.listViewContainer.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading(){
        this.listViewContainer.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);
    }

    private void showNetworkView(){
        this.networkErrorView.setIsNetworkError(true);
        this.listViewContainer.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.INVISIBLE);
    }

    private void hideNetworkView(){
        this.networkErrorView.setIsNetworkError(false);
        this.listViewContainer.setVisibility(View.VISIBLE);
    }

    private void requestImages(){
        // A request still pending is cancelled before a new one, so requestHandle only ever refers
        // to the latest request.
        if(this.requestHandle != null) {
            this.requestHandle.cancel(true);
            this.requestHandle = null;
        }
        // The request is keyed by the current cnType and the item's cn_char.
        this.requestHandle = CnCharCollectionCanSelectImagesRequest.sendRequest(
                this.activity,
                this.cnType,
                this.imageItem.getCn_char(),
                new AESDecodedHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        CnCharCollectionSingleImagePicker.this.requestImagesSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        CnCharCollectionSingleImagePicker.this.requestImagesFailure(errorResponse);
                    }
                }
        );
    }

    /**
     * A non-zero code only shows the server message as a toast. A JsonSyntaxException shows
     * the network error view in place of the lists.
     */
    private void requestImagesSuccess(JSONObject response){
        this.stopLoading();
        this.emptyView.setVisibility(View.INVISIBLE);
        try {
            CnCharCollectionCanSelectImagesRequest.Response responseObj = CnCharCollectionCanSelectImagesRequest.Response.parse(response, CnCharCollectionCanSelectImagesRequest.Response.class);
            if (responseObj.code == 0) {
                if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                    ArrayList<CnCharCollectionCanSelectImagesRequest.Author> data = responseObj.getData();
                    this.authors = data;
                    // The selection is the first author whose name equals currentAuthor. With
                    // authors [A, B, C] and currentAuthor B the index is 1. With no match it stays
                    // 0, and currentAuthor becomes A.
                    int defaultAuthorIndex = 0;
                    if(this.currentAuthor != null) {
                        for (int ii = 0; ii < data.size(); ii++) {
                            CnCharCollectionCanSelectImagesRequest.Author author = data.get(ii);
                            if (this.currentAuthor.equals(author.getAuthor())) {
                                defaultAuthorIndex = ii;
                                break;
                            }
                        }
                    }
                    this.currentAuthor = this.authors.get(defaultAuthorIndex).getAuthor();
                    this.currentAuthorIndex = defaultAuthorIndex;

                    this.authorListCellModels.clear();
                    ArrayList<CnCharCollectionDetailImageItem> defaultSelectedAuthorImages = null;
                    // One menu model is built per author, with its list index as its id, and its
                    // listener passes that index back to didSelectAuthorMenu.
                    for (int ii = 0; ii < this.authors.size(); ii++) {
                        CnCharCollectionCanSelectImagesRequest.Author author = this.authors.get(ii);
                        AppSplitMenuCellModel authorMenuModel = new AppSplitMenuCellModel(ii, author.getAuthor());
                        authorMenuModel.setListener(new AppSplitMenuCellModel.Listener() {
                            @Override
                            public void didSelectMenu(int index) {
                                CnCharCollectionSingleImagePicker.this.didSelectAuthorMenu(index);
                            }
                        });
                        this.authorListCellModels.add(authorMenuModel);

                        // Only the chosen index is marked selected, and its images are kept to
                        // fill the grid after the loop.
                        Boolean selected = this.currentAuthorIndex == ii;
                        authorMenuModel.setSelected(selected);
                        if(selected) defaultSelectedAuthorImages = author.getImages();
                    }

                    this.authorListAdapter.notifyDataSetChanged();

                    // Scrolling brings a preselected author far down the list into view.
                    this.authorListView.scrollToPosition(this.currentAuthorIndex);

                    this.reloadImages(defaultSelectedAuthorImages);
                }else{
                    // Null or empty data resets all author state, empties both lists and shows the
                    // empty view in place of them.
                    this.currentAuthorIndex = 0;
                    this.currentAuthor = null;
                    this.authors = null;
                    this.authorListCellModels.clear();
                    this.imageListCellModels.clear();
                    this.authorListAdapter.notifyDataSetChanged();
                    this.imageListAdapter.notifyDataSetChanged();
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.listViewContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                // Author state and list contents are left as they were. stopLoading has already
                // made the list container visible, so earlier content stays on screen.
                AppShare.shareInstance().showToast(this.activity, responseObj.msg);
            }
        } catch (JsonSyntaxException e) {
            this.showNetworkView();
        }
        // The handle is released once the response is handled, so the next requestImages has
        // nothing to cancel.
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
            this.requestHandle = null;
        }
    }

    /**
     * The error body is not read: any failure shows the network error view.
     */
    private void requestImagesFailure(JSONObject response){
        this.stopLoading();
        this.showNetworkView();
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
            this.requestHandle = null;
        }
    }

    /**
     * With null images the grid keeps its current contents.
     */
    private void reloadImages(ArrayList<CnCharCollectionDetailImageItem> images){
        if(images != null) {
            this.imageListCellModels.clear();
            for (CnCharCollectionDetailImageItem item : images) {
                // startLoading only makes the list container INVISIBLE, never GONE, so the grid
                // keeps its laid-out width here for the cells to size from.
                CnCharCollectionSingleImageCellModel cellModel = new CnCharCollectionSingleImageCellModel(item, this.imageListView.getWidth());
                cellModel.setListener(new CnCharCollectionSingleImageCellModel.Listener() {
                    @Override
                    public void didSelectSingleImage(CnCharCollectionDetailImageItem item) {
                        CnCharCollectionSingleImagePicker.this.didSelectImageItem(item);
                    }
                });
                this.imageListCellModels.add(cellModel);
            }
            this.imageListAdapter.notifyDataSetChanged();
            // A newly chosen author's images start from the top.
            this.imageListView.scrollToPosition(0);
        }
    }

    private void typeSegmentControlClick(int index){
        if (this.requestHandle != null) {
            this.requestHandle.cancel(true);
            this.requestHandle = null;
        }
        // Segment index 0 to 4 maps to type 1 to 5.
        this.cnType = index + 1;
        // Clearing the name makes the next response select its first author instead of matching by
        // name.
        this.currentAuthor = null;
        this.currentAuthorIndex = 0;
        this.authors = null;
        this.authorListCellModels.clear();
        this.imageListCellModels.clear();
        this.authorListAdapter.notifyDataSetChanged();
        this.imageListAdapter.notifyDataSetChanged();
        // The error view is hidden in case the previous load failed.
        this.hideNetworkView();
        this.startLoading();
        this.requestImages();
    }

    private void didSelectAuthorMenu(int index){
        // The index must fit both the author data and the menu models, which are cleared on a type
        // change or an empty response, so a stale tap does nothing.
        if(this.authors != null && index >= 0 && index < this.authors.size() && index < this.authorListCellModels.size()) {
            // The previous selection must also be a valid index before selection moves, so only
            // one menu row stays selected.
            if(this.currentAuthorIndex >= 0 && this.currentAuthorIndex < this.authors.size() && this.currentAuthorIndex < this.authorListCellModels.size()) {
                ((AppSplitMenuCellModel) this.authorListCellModels.get(this.currentAuthorIndex)).setSelected(false);
                ((AppSplitMenuCellModel) this.authorListCellModels.get(index)).setSelected(true);
                this.authorListAdapter.notifyDataSetChanged();
                this.reloadImages(this.authors.get(index).getImages());
                this.currentAuthorIndex = index;
                // The name is kept as well, so a retry for the same type selects this author
                // again.
                this.currentAuthor = this.authors.get(index).getAuthor();
            }
        }
    }

    /**
     * The listener is told before dismissal, and the dialog closes whether or not a listener is
     * set.
     */
    private void didSelectImageItem(CnCharCollectionDetailImageItem item){
        if(this.listener != null){
            this.listener.didSelectImageItem(item);
        }
        this.dismiss();
    }
}
