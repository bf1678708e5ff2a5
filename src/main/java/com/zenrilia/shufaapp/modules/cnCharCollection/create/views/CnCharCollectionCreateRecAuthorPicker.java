/*
 * Shows a dialog where the user picks recommended calligraphy authors grouped by type. On creation
 * it sizes itself, wires a type menu list and an author list, shows a spinner and requests the
 * author catalogue. The response fills the type menu and the author rows for the current type.
 * Tapping a type swaps the author rows, tapping an author toggles it in selectedAuthors, which
 * survives type switches, and Done reports that list to the listener. A failed or unparsable
 * response shows the network error view, whose retry repeats the request.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.create.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionRecAuthorsRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionRecAuthorsItem;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.AppFooterButtonCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppFooterButtonCellModel;
import com.zenrilia.shufaapp.global.views.cells.AppSplitMenuCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppSplitMenuCellModel;
import com.zenrilia.shufaapp.global.views.cells.AppTipsCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppTipsCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CnCharCollectionCreateRecAuthorPicker extends Dialog {

    public interface Listener {
        void didSelectAuthors(ArrayList<String> authors);
        void didClickFooter();
    }

    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Activity activity;

    private LinearLayout listViewContainer;

    private ProgressBar loadingView;

    private AppNetworkErrorView networkErrorView;

    private RecyclerView typeListView;
    private AppRecyclerViewAdapter typeListAdapter;

    private RecyclerView authorsListView;
    private AppRecyclerViewAdapter authorsListAdapter;

    private TouchableOpacity closeButton;
    private TouchableOpacity doneButton;

    /**
     * Full response data, kept so that a type switch can rebuild the author rows without a new
     * request. It is null until the first successful load that returns data.
     */
    private ArrayList<CnCharCollectionRecAuthorsItem> authorsItems;
    private ArrayList<CellModelProtocol> typeListCellModels;
    private ArrayList<CellModelProtocol> authorsListCellModels;
    /**
     * Authors chosen across all types, in tap order and without duplicates. This same list object
     * is handed to the listener on Done.
     */
    private ArrayList<String> selectedAuthors;
    /**
     * One-based type number: type k matches response item and menu row k - 1, so 2 selects the
     * second type. It is updated on each valid type switch.
     */
    private int currentType;

    /**
     * The model lists are created here and later cleared and refilled in place, because the
     * adapters built in onCreate hold these exact list objects.
     */
    public CnCharCollectionCreateRecAuthorPicker(Activity context, int currentType) {
        super(context, R.style.AppCommonDialog);

        this.currentType = currentType;
        this.activity = context;
        this.typeListCellModels = new ArrayList<CellModelProtocol>();
        this.authorsListCellModels = new ArrayList<CellModelProtocol>();
        this.selectedAuthors = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_char_collection_create_authors_select_dialog);
        setCanceledOnTouchOutside(false);

        int screenWidth = AppUtility.screenWidth(activity);

        // 对话框大小
        LinearLayout contentView = (LinearLayout) findViewById(R.id.dialog_content_view);
        ViewGroup.LayoutParams adjustedParams = contentView.getLayoutParams();
        // Width is 80% of the screen width and height equals the screen width, so a 1080 px wide
        // screen gives an 864 by 1080 px dialog.
        adjustedParams.width = (int)(screenWidth * 0.8);
        adjustedParams.height = screenWidth;
        contentView.setLayoutParams(adjustedParams);

        closeButton = (TouchableOpacity)findViewById(R.id.close_button);
        doneButton = (TouchableOpacity)findViewById(R.id.done_button);

        listViewContainer = findViewById(R.id.list_view_container);

        typeListView = (RecyclerView)findViewById(R.id.type_list_view);
        authorsListView = (RecyclerView)findViewById(R.id.authors_list_view);

        loadingView = (ProgressBar)findViewById(R.id.loading_view);
        networkErrorView = (AppNetworkErrorView)findViewById(R.id.network_error_view);

        // UI
        typeListView.setLayoutManager(new LinearLayoutManager(activity));
        typeListAdapter = new AppRecyclerViewAdapter(typeListCellModels);
        typeListAdapter.addDelegate(new AppSplitMenuCellAdapter(activity));
        typeListView.setAdapter(typeListAdapter);

        authorsListView.setLayoutManager(new LinearLayoutManager(activity));
        // The type list needs only the split-menu delegate, while the author list needs three
        // delegates: one for its header tip, one for the author rows and one for the footer
        // button.
        authorsListAdapter = new AppRecyclerViewAdapter(authorsListCellModels);
        authorsListAdapter.addDelegate(new AppTipsCellAdapter(activity));
        authorsListAdapter.addDelegate(new CnCharCollectionCreateRecAuthorCellAdapter(activity));
        authorsListAdapter.addDelegate(new AppFooterButtonCellAdapter(activity));

        authorsListView.setAdapter(authorsListAdapter);

        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                closeButtonClick();
            }
        });

        doneButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                doneButtonClick();
            }
        });

        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // Retry hides the error view first, then reruns the same loading-and-request
                // sequence used at creation.
                hideNetworkView();

                startLoading();
                requestAuthors();
            }
        });

        // Data
        startLoading();

        requestAuthors();
    }

    private void closeButtonClick() {
        dismiss();
    }

    private void doneButtonClick() {
        // The dialog closes before the listener runs, and the listener receives the live
        // selectedAuthors field itself.
        dismiss();

        if (getListener() != null) {
            getListener().didSelectAuthors(selectedAuthors);
        }
    }

    private void startLoading() {
        // Loading hides the list container with INVISIBLE, which keeps its space in the layout,
        // and shows the spinner; stopLoading reverses both.
        listViewContainer.setVisibility(View.INVISIBLE);

        loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        listViewContainer.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showNetworkView() {
        // The error view is toggled through its flag while the lists are hidden. stopLoading does
        // not touch it, so only hideNetworkView clears it.
        networkErrorView.setIsNetworkError(true);

        listViewContainer.setVisibility(View.INVISIBLE);
    }

    private void hideNetworkView() {
        networkErrorView.setIsNetworkError(false);

        listViewContainer.setVisibility(View.VISIBLE);
    }

    private void requestAuthors() {

        // Both callbacks run the base handler first, then branch to the success or failure path,
        // and each of those paths stops the spinner.
        CnCharCollectionRecAuthorsRequest.sendRequest(activity, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject decodedResponse) {
                super.onSuccess(statusCode, headers, decodedResponse);
                requestAuthorsSuccess(decodedResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestAuthorsFailure(errorResponse);
            }
        });
    }

    private void requestAuthorsSuccess(JSONObject json) {
        // The spinner stops before parsing, so every branch below ends with it hidden.
        stopLoading();

        try {
            CnCharCollectionRecAuthorsRequest.Response response = CnCharCollectionRecAuthorsRequest.Response.parse(json, CnCharCollectionRecAuthorsRequest.Response.class);
            // Code 0 means success. Any other code only shows the server message as a toast and
            // leaves the lists as they are, and a successful response with no items also changes
            // nothing.
            if (response.code == 0) {
                if (response.getData() != null && response.getData().size() > 0) {

                    authorsItems = response.getData();

                    ArrayList<String> defaultAuothorsList = null;

                    typeListCellModels.clear();

                    int i = 0;

                    for (CnCharCollectionRecAuthorsItem item: response.getData()) {

                        AppSplitMenuCellModel cellModel = new AppSplitMenuCellModel(i, item.getType_title());

                        // The menu row for type currentType is preselected and its author names
                        // become the initial list. If currentType matches no item,
                        // defaultAuothorsList stays null and the author list is not filled.
                        cellModel.setSelected(i == (currentType - 1));

                        // Each menu row reports its own index i, which didSelectTypeMenu treats as
                        // the zero-based type position.
                        cellModel.setListener(new AppSplitMenuCellModel.Listener() {
                            @Override
                            public void didSelectMenu(int index) {
                                didSelectTypeMenu(index);
                            }
                        });

                        typeListCellModels.add(cellModel);

                        if (i == currentType - 1) {
                            defaultAuothorsList = item.getAuthors();
                        }

                        i++;
                    }

                    typeListAdapter.notifyDataSetChanged();

                    // Author rows are rebuilt only after the whole type menu is in place.
                    reloadAuthorsListView(defaultAuothorsList);
                }
            } else {
                AppShare.shareInstance().showToast(activity, response.msg);
            }

        } catch (JsonSyntaxException e) {
            // Only a JSON syntax error during parsing is treated like a network failure and shows
            // the retry view.
            showNetworkView();

        }
    }

    private void requestAuthorsFailure(JSONObject err) {
        // The error body is not used; any failure simply swaps the spinner for the retry view.
        stopLoading();

        showNetworkView();
    }

    private void reloadAuthorsListView(ArrayList<String> list) {
        // A null list leaves the current rows untouched. Otherwise the rows are rebuilt as one tip
        // header, one row per author in the given order, and one footer button, so n authors give
        // n + 2 rows.
        if (list != null) {
            authorsListCellModels.clear();

            int tipsMargin = (int)(activity.getResources().getDimension(R.dimen.cn_char_collection_rec_author_tips_margin));

            AppTipsCellModel tipsCellModel = new AppTipsCellModel(
                    "书法名家",
                    activity.getResources().getColor(R.color.lightGray),
                    activity.getResources().getDimensionPixelSize(R.dimen.cn_char_collection_rec_author_tips_text_size),
                    new Rect(tipsMargin, tipsMargin, tipsMargin, tipsMargin));
            authorsListCellModels.add(tipsCellModel);

            for (final String author : list) {
                final CnCharCollectionCreateRecAuthorCellModel cellModel = new CnCharCollectionCreateRecAuthorCellModel(author);
                // Selection state is restored from selectedAuthors, so authors picked under
                // another type stay checked when they appear here again.
                cellModel.setSelected(selectedAuthors.indexOf(author) != -1);
                cellModel.setListener(new CnCharCollectionCreateRecAuthorCellModel.Listener() {
                    @Override
                    public void authorSelect() {
                        didSelectAuthor(cellModel);
                    }
                });

                authorsListCellModels.add(cellModel);
            }

            AppFooterButtonCellModel footerButtonCellModel = new AppFooterButtonCellModel(activity, "没有我想要的?手动输入");
            footerButtonCellModel.setListener(new AppFooterButtonCellModel.Listener() {
                @Override
                public void footerButtonDidClick() {
                    didClickFooter();
                }
            });
            authorsListCellModels.add(footerButtonCellModel);

            authorsListAdapter.notifyDataSetChanged();

            // The list then jumps back to its first row, so each rebuild starts at the header.
            authorsListView.scrollToPosition(0);
        }
    }

    private void didSelectTypeMenu(int toIndex) {
        // The old menu row is derived from currentType rather than stored separately, so
        // currentType 3 gives fromIndex 2.
        int fromIndex = currentType - 1;

        // index trouble check
        if (authorsItems != null
                && toIndex >= 0 && toIndex < authorsItems.size() && toIndex < typeListCellModels.size()
                && fromIndex >= 0 && fromIndex < authorsItems.size() && fromIndex < typeListCellModels.size()) {
            ((AppSplitMenuCellModel)typeListCellModels.get(fromIndex)).setSelected(false);
            ((AppSplitMenuCellModel)typeListCellModels.get(toIndex)).setSelected(true);

            typeListAdapter.notifyDataSetChanged();

            reloadAuthorsListView(authorsItems.get(toIndex).getAuthors());

            // currentType is stored one-based again, so tapping menu index 0 sets it to 1.
            currentType = toIndex + 1;
        }

    }

    private void didSelectAuthor(CnCharCollectionCreateRecAuthorCellModel cellModel) {
        String author = cellModel.getAuthor();

        // Selection toggles by name: an absent author is appended and checked, and a present one
        // is removed and unchecked, so a name never appears twice.
        int flag = selectedAuthors.indexOf(author);
        if (flag == -1) {
            selectedAuthors.add(author);
            cellModel.setSelected(true);
        } else {
            selectedAuthors.remove(author);
            cellModel.setSelected(false);
        }

        // A full refresh rebinds every row, so the tapped cell's check-mark image follows its
        // model.
        authorsListAdapter.notifyDataSetChanged();
    }

    private void didClickFooter() {
        // The listener is read into a local before the dialog closes and is called only after
        // dismiss, so the footer action runs once the dialog has been dismissed.
        Listener listener = getListener();

        dismiss();

        if (listener != null) {
            listener.didClickFooter();
        }
    }
}
