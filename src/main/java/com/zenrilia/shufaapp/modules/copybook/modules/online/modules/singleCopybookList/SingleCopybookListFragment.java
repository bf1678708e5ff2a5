/*
 * Shows online copybooks grouped by author: a header row per author, then rows holding up to two
 * copybooks each. Loading starts when BaseFragment calls loadData, which triggers a
 * pull-to-refresh. The refresh listener sends a request, and its handler rebuilds the cell model
 * list shared with the RecyclerView adapter. At most one request is in flight. Its handle is
 * cancelled and cleared before a new request, after every response and when the fragment is
 * destroyed. The host activity must implement Listener, which receives back-button taps.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views.SingleCopybookListAuthorCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views.SingleCopybookListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class SingleCopybookListFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach, so callers must check for null.
     */
    private Listener listener;

    private SingleCopybookListRecyclerViewAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than replaced; replacing it would leave the adapter showing the old list.
     */
    private ArrayList<CellModelProtocol> cellModels;

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Handle of the pending list request, or null when none is running.
     */
    private RequestHandle requestHandle;

    public static SingleCopybookListFragment newInstance() {
        SingleCopybookListFragment fragment = new SingleCopybookListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.copybook_single_list_fragment, container, false);
        navigationBar = v.findViewById(R.id.navigationBar);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerView = v.findViewById(R.id.recyclerView);

        configureNavigationBar();
        configureRefreshLayout();
        configureRecyclerView();

        // Created after the views are configured but before any refresh can finish, since
        // refreshListSuccess fills this list and notifies the adapter.
        cellModels = new ArrayList<>();
        adapter = new SingleCopybookListRecyclerViewAdapter(getActivity(), cellModels);
        recyclerView.setAdapter(adapter);

        return v;
    }

    private void configureNavigationBar() {
        // Captured once so the search button opens from the activity the fragment was attached to
        // when the bar was configured.
        final Activity currentActivity = getActivity();
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                if (listener != null) {
                    listener.copybookListGoBack();
                }
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                AppPageManager.goToCopybookSearch(currentActivity);
            }
        });
    }

    private void configureRefreshLayout() {
        // Uses the classic pull header with black accent colour; its onRefresh callback is the
        // only path that calls refreshList.
        ClassicsHeader classicsHeader = (ClassicsHeader) new ClassicsHeader(getActivity()).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshList();
            }
        });
    }

    private void configureRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // autoRefresh shows the header and fires the refresh listener, so the first load goes
        // through refreshList like a manual pull.
        refreshLayout.autoRefresh();
    }

    private void refreshList() {

        // Cancels any request still running so an older response cannot overwrite a newer list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }

        requestHandle = SingleCopybookListRequest.sendRequest(getActivity(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshListFailure(errorResponse);
            }
        });
    }

    private void refreshListSuccess(JSONObject resp) {
        // Ends the refresh animation as successful as soon as an HTTP response arrives, even if
        // the server code later reports an error.
        refreshLayout.finishRefresh(true);
        try {
            SingleCopybookListRequest.Response response = SingleCopybookListRequest.Response.parse(resp, SingleCopybookListRequest.Response.class);

            // Code 0 means the data can be used; any other code leaves the current rows untouched
            // and shows the server's message.
            if (response.code == 0) {
                ArrayList<SingleCopybookListRequest.Response.Author> authors = response.getData();
                buildCellModels(authors);
            }
            else {
                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException ignored) {

        }

        // Clears the handle once the response is handled, so the next refresh does not cancel a
        // finished request.
        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    private void refreshListFailure(JSONObject err) {
        // Passing false marks the refresh as failed; the existing rows stay on screen.
        refreshLayout.finishRefresh(false);

        AppShare.shareInstance().showToast(getActivity(), "网络请求失败，请下拉刷新");

        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    private void buildCellModels(ArrayList<SingleCopybookListRequest.Response.Author> authors) {
        final Activity currentActivity = getActivity();

        // Timestamp in seconds is taken once, so every cell built in this pass is compared against
        // the same time.
        long currentTime = System.currentTimeMillis() / 1000;
        // Album width and height are computed once per rebuild and shared by all cells; height is
        // derived from width.
        int w = CopybookListCellModel.albumWidth(currentActivity);
        int h = CopybookListCellModel.albumHeight(w);
        cellModels.clear();
        for (SingleCopybookListRequest.Response.Author author : authors) {
            // Authors with a null or empty book list are skipped completely, so no header appears
            // without at least one row under it.
            if (author.getBooks() == null || author.getBooks().size() <= 0) {
                continue;
            }
            SingleCopybookListAuthorCellModel authorCellModel = new SingleCopybookListAuthorCellModel(author.getName());
            cellModels.add(authorCellModel);
            // Two copybooks per row
            for (ArrayList books : AppUtility.assignArray(author.getBooks(), 2)) {
                CopybookListCellModel leftCell = null;
                CopybookListCellModel rightCell = null;
                if (books.size() > 0) {
                    // Items are cast to CopybookListItem, so the author's book list must hold that
                    // type or a ClassCastException is thrown here.
                    leftCell = new CopybookListCellModel((CopybookListRequest.Response.CopybookListItem) books.get(0), currentTime, w, h);
                }
                if (books.size() > 1) {
                    rightCell = new CopybookListCellModel((CopybookListRequest.Response.CopybookListItem) books.get(1), currentTime, w, h);
                }
                SingleCopybookListCellModel rowCellModel = new SingleCopybookListCellModel(leftCell, rightCell, new SingleCopybookListCellModel.Listener() {
                    @Override
                    public void copybookDidClick(CopybookListCellModel cellModel) {
                        // The click listener opens the detail page for whichever side was tapped,
                        // using that cell's id.
                        AppPageManager.goToCopybookDetail(currentActivity, cellModel.getId());
                    }
                });
                cellModels.add(rowCellModel);
            }
        }
        // One full refresh after all rows are rebuilt, since the list was cleared and refilled in
        // place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement Listener, instead of failing later on the
        // back button.
        if (context instanceof SingleCopybookListFragment.Listener) {
            listener = (SingleCopybookListFragment.Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CopybookListFragment Listener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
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
        super.onDestroy();

        // Cancels an unfinished request so its handler does not touch views of a destroyed
        // fragment.
        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    /**
     * Fixed page title, returned as a literal string.
     */
    public String getPageName() {
        return "单字字帖";
    }

    /**
     * Implemented by the host activity to handle the navigation bar's back button.
     */
    public interface Listener {
        void copybookListGoBack();
    }

}
