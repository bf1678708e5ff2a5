/*
 * Shows a two-column grid of copybooks for one list type passed in through the fragment arguments,
 * with pull-to-refresh for the first page and load-more for later pages. loadData starts an
 * automatic refresh, so the first load and every pull-down both run refreshCopybookList, which
 * requests page 1 and, on success, replaces the contents of cellModels. Load-more advances page
 * before sending its request and steps it back on error responses, parse errors and failures, so
 * the next attempt asks for the same page again. Both paths fill cellModels through
 * buildCellModels, and the adapter reads that same list. Replies that arrive after onDestroy are
 * dropped through isDestroyed, and the hosting context must implement Listener or onAttach throws.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListType;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CopybookListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the list type and onCreate reads it back.
     */
    private static final String ARG_TYPE = "type";

    /**
     * Host callback set in onAttach and cleared in onDetach, so it can be null when the back
     * button is handled.
     */
    private Listener mListener;

    @Override
    public String getPageName() {
        // Picks the page name for the list type; a type not matched below leaves the empty string.
        String pageName = "";
        switch (type) {
            case NEW:
                pageName = "最新字帖";
                break;
            case REC:
                pageName = "精品字帖";
                break;
            case VIP:
                pageName = "VIP专区";
                break;
        }

        return pageName;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CopybookListFragment.
     */
    public static CopybookListFragment newInstance(CopybookListType type) {
        // The type goes into the arguments Bundle as a Serializable rather than into a field,
        // because the framework keeps a fragment's arguments when it re-creates the fragment.
        CopybookListFragment fragment = new CopybookListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state must
     * come from the arguments, not from constructor parameters.
     */
    public CopybookListFragment() { }

    //Properties
    private CopybookListType type;
    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CopybookListRecyclerViewAdapter adapter;

    /**
     * The adapter is built with this same list instance, so items added or cleared here appear in
     * the grid after notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> cellModels;
    /**
     * 1-based number of the page the list currently extends to; refresh success resets it to 1 and
     * load-more moves it forward.
     */
    private int page;

    /**
     * Set in onDestroy; every response handler checks it first so that late network replies do not
     * touch the refresh layout or list after the fragment is gone.
     */
    private Boolean isDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so type is set before configureNavigationBar
            // switches on it.
            type = (CopybookListType) getArguments().getSerializable(ARG_TYPE);
        }

        // Starts on the first page; refresh success sets this back to 1 as well.
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.zenrilia.shufaapp.R.layout.copybook_online_list_fragment, container, false);

        this.navigationBar = (NavigationBar) view.findViewById(com.zenrilia.shufaapp.R.id.navigationBar);
        this.refreshLayout = (RefreshLayout) view.findViewById(com.zenrilia.shufaapp.R.id.refreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(com.zenrilia.shufaapp.R.id.recyclerView);

        // The refresh listeners are registered here, before loadData can call autoRefresh on this
        // layout.
        this.configureNavigationBar();
        this.configureRefreshLayout();
        this.configureRecyclerView();

        // The list and adapter are created again each time the view is built, so a re-created view
        // starts empty until the next refresh.
        this.cellModels = new ArrayList<CellModelProtocol>();
        this.adapter = new CopybookListRecyclerViewAdapter(this.getActivity(), this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    /**
     * 配置导航栏控件
     */
    private void configureNavigationBar() {

        // The activity is captured once, so the search button opens the search page from the
        // activity that held the fragment when the view was built.
        final Activity currentActivity = this.getActivity();

        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            public void onLeftButtonClick(NavigationBar view) { }
            public void onRightButtonClick(NavigationBar view) {
                AppPageManager.goToCopybookSearch(currentActivity);
            }

            public void onBackButtonClick(NavigationBar view) {
                // The back action is handed to the host, since the fragment does not know how it
                // was shown.
                if (mListener != null) {
                    mListener.copybookListGoBack();
                }
            }
        });

        // Same titles as getPageName, keyed on the same list type.
        switch (this.type) {
            case NEW:
                this.navigationBar.setTitle("最新字帖");
                break;
            case REC:
                this.navigationBar.setTitle("精品字帖");
                break;
            case VIP:
                this.navigationBar.setTitle("VIP专区");
                break;
        }

    }

    private void configureRefreshLayout() {
        ClassicsHeader refreshHeader = new ClassicsHeader(this.getActivity())
                .setAccentColorId(com.zenrilia.shufaapp.R.color.black);
        ClassicsFooter refreshFooter = new ClassicsFooter(this.getActivity())
                .setAccentColorId(com.zenrilia.shufaapp.R.color.black);
        // The header shows pull-to-refresh progress and the footer shows load-more progress.
        this.refreshLayout.setRefreshHeader(refreshHeader).setRefreshFooter(refreshFooter);

        OnRefreshListener refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshCopybookList();
            }
        };
        this.refreshLayout.setOnRefreshListener(refreshListener);

        OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreCopybookList();
            }
        };
        this.refreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    private void configureRecyclerView() {
        // Two items per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getActivity(), 2);
        this.recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // autoRefresh shows the header and fires the OnRefreshListener, so the initial load takes
        // the same path as a manual pull-down.
        this.refreshLayout.autoRefresh();
    }

    private void refreshCopybookList() {
        // Clears the no-more-data state that an empty load-more page may have set, so loading more
        // works again after a refresh.
        this.refreshLayout.setNoMoreData(false);
        // A refresh always asks for page 1; the page field is only reset once the reply succeeds,
        // so a failed refresh leaves the current paging untouched.
        CopybookListRequest.sendRequest(
                this.getActivity(),
                1,
                this.type,
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        refreshCopybookListSuccess(response);
                    }

                    @Override
                    public void onFailure(final int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        refreshCopybookListFailure(errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    private void refreshCopybookListSuccess(JSONObject resp) {
        if (this.isDestroyed) {return;}
        // The header is finished as successful as soon as a reply arrives, even if the server code
        // is non-zero or the body fails to parse.
        this.refreshLayout.finishRefresh(true);
        try {
            CopybookListRequest.Response response = CopybookListRequest.Response.parse(resp, CopybookListRequest.Response.class);
            // Code 0 means the data is usable; any other code shows the server message in a toast
            // and keeps the items already on screen.
            if (response.code == 0) {
                // Clearing first makes the refreshed page replace the list instead of being
                // appended to it.
                this.cellModels.clear();
                this.page = 1;
                this.buildCellModels(response.getData());
            } else {
                Toast.makeText(this.getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
        }
    }

    private void refreshCopybookListFailure(JSONObject err) {
        if (this.isDestroyed) {return;}
        this.refreshLayout.finishRefresh(false);
    }

    private void loadMoreCopybookList() {
        // Advanced before sending so the request asks for the next page; for example with page 3,
        // this asks for page 4, and any failure below sets page back to 3 so the next load-more
        // asks for 4 again.
        this.page ++;
        CopybookListRequest.sendRequest(
                this.getActivity(),
                this.page,
                this.type,
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        loadMoreCopybookListSuccess(response);
                    }

                    @Override
                    public void onFailure(final int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loadMoreCopybookListFailure(errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    private void loadMoreCopybookListSuccess(JSONObject resp) {
        if (this.isDestroyed) {return;}
        try {
            CopybookListRequest.Response response = CopybookListRequest.Response.parse(resp, CopybookListRequest.Response.class);
            if (response.code == 0) {
                // A null or empty page marks the end: the footer switches to no more data and page
                // keeps the requested number, and only a refresh re-enables loading.
                if (response.getData() != null && response.getData().size() > 0) {
                    this.refreshLayout.finishLoadMore(true);
                } else {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // buildCellModels accepts null data, so this still notifies the adapter when the
                // page is empty.
                this.buildCellModels(response.getData());
            } else {
                Toast.makeText(this.getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                this.refreshLayout.finishLoadMore(false);
                // Steps page back so the failed page is requested again on the next load-more.
                this.page --;
            }
        } catch (JsonSyntaxException e) {
            this.refreshLayout.finishLoadMore(false);
            this.page --;
        }
    }

    private void loadMoreCopybookListFailure(JSONObject err) {
        if (this.isDestroyed) {return;}
        this.refreshLayout.finishLoadMore(false);
        this.page --;
    }

    private void buildCellModels(ArrayList<CopybookListRequest.Response.CopybookListItem> items) {
        final Activity currentActivity = this.getActivity();
        // Current time in seconds, taken once so every cell in the batch is built against the same
        // moment.
        long currentTime = System.currentTimeMillis() / 1000;
        // The album size depends only on the activity, so it is computed once per batch rather
        // than per cell.
        int albumWidth = CopybookListCellModel.albumWidth(currentActivity);
        int albumHeight = CopybookListCellModel.albumHeight(albumWidth);
        if (items != null) {
            for (CopybookListRequest.Response.CopybookListItem item : items) {
                CopybookListCellModel cellModel = new CopybookListCellModel(item, currentTime, albumWidth, albumHeight);
                cellModel.setOnClickListener(new CopybookListCellModel.OnClickListener() {
                    @Override
                    public void onClick(int copybookId) {
                        // Opens the detail page for the id the tapped cell reports.
                        AppPageManager.goToCopybookDetail(currentActivity, copybookId);
                    }
                });
                this.cellModels.add(cellModel);
            }
        }

        // A full notify is used even when only appending, so the adapter rebinds every cell.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Callback the hosting context must implement to handle the navigation bar's back button.
     */
    public interface Listener {
        void copybookListGoBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement Listener fails at once instead of leaving
        // the back button without a handler.
        if (context instanceof CopybookListFragment.Listener) {
            mListener = (CopybookListFragment.Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CopybookListFragment Listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
    public  void onDestroy() {
        super.onDestroy();
        // Marks the fragment so that network replies arriving after this point are ignored.
        this.isDestroyed = true;
    }

}
