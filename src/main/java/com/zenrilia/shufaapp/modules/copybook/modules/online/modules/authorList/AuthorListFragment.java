/*
 * Lists calligraphers grouped by dynasty inside a fragment. The host activity must implement
 * Listener, which onAttach enforces, and the back button is forwarded to it. onCreateView wires
 * the views and creates cellModels and its adapter. loadData then starts a refresh, whose listener
 * sends the request and keeps its handle. The response is flattened into one list of a dynasty
 * header followed by that dynasty's authors. Tapping an author opens their copybook list, and the
 * right navigation button opens search. The request handle is cancelled and cleared when a
 * response arrives and again in onDestroy.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList;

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
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookAuthorListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views.AuthorListCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views.AuthorListDynastyCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class AuthorListFragment extends BaseFragment {

    /**
     * Takes no arguments; all data is fetched over the network after loadData.
     */
    public static AuthorListFragment newInstance() {
        AuthorListFragment fragment = new AuthorListFragment();
        return fragment;
    }

    // 导航栏
    private NavigationBar navigationBar;
    // 刷新布局
    private RefreshLayout refreshLayout;
    // 列表
    private RecyclerView recyclerView;
    // 适配器
    private AuthorListRecyclerViewAdapter adapter;
    // 网络请求
    private RequestHandle requestHandle;

    // 书法家列表项数据模型数组
    private ArrayList<CellModelProtocol> cellModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment's host adds it.
        View view = inflater.inflate(R.layout.copybook_online_author_list_fragment, container, false);

        navigationBar = view.findViewById(R.id.navigationBar);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        configureNavigationBar();
        configureRefreshLayout();

        // The layout manager is set before the adapter, and cellModels is created here so
        // buildCellModels always has a list to clear.
        configureRecyclerView();
        cellModels = new ArrayList<>();
        adapter = new AuthorListRecyclerViewAdapter(getActivity(), cellModels);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private void configureNavigationBar() {
        // The activity is captured when the bar is configured and is reused later for the search
        // page.
        final Activity currentActivity = getActivity();
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                // mListener is set in onAttach, which throws unless the host implements Listener.
                if (mListener != null) {
                    mListener.authorListGoBack();
                }
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                AppPageManager.goToCopybookSearch(currentActivity);
            }
        });
    }

    private void configureRefreshLayout() {
        // 配置刷新头
        ClassicsHeader refreshHeader = new ClassicsHeader(getActivity())
                .setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(refreshHeader);
        // 配置事件监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAuthorList();
            }
        });
    }

    private void configureRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Relies on refreshLayout already being assigned, so it must not run before onCreateView.
     */
    @Override
    protected void loadData() {
        super.loadData();
        refreshLayout.autoRefresh();
    }

    private void refreshAuthorList() {
        // The handle is kept so the request can be cancelled when a response arrives or the
        // fragment is destroyed.
        requestHandle = CopybookAuthorListRequest.sendRequest(getActivity(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshAuthorListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshAuthorListFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The refresh ends as successful before parsing, so a JSON error still closes the header
     * normally and only a toast reports the problem. Existing cells are cleared only in
     * buildCellModels, so on error or a non-zero code the previous list stays on screen.
     */
    private void refreshAuthorListSuccess(JSONObject resp) {
        refreshLayout.finishRefresh(true);
        try {
            CopybookAuthorListRequest.Response r =
                    CopybookAuthorListRequest.Response.parse(resp, CopybookAuthorListRequest.Response.class);
            if (r.code == 0) {
                // 成功，构造数据显示在列表中
                buildCellModels(r.getData());
            } else { // code非0，自定义异常
                Toast.makeText(getActivity(), r.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException jsonSyntaxException) { // 解析JSON异常
            Toast.makeText(getActivity(), "请求失败，请下拉刷新", Toast.LENGTH_SHORT).show();
        }
        // 关闭HTTP请求
        if (requestHandle != null) {
            // Clearing the handle after cancelling means onDestroy finds nothing left to cancel
            // for this request.
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    /**
     * Keeps the current list and asks the user to pull down again.
     */
    private void refreshAuthorListFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
        Toast.makeText(getActivity(), "请求失败，请下拉刷新", Toast.LENGTH_SHORT).show();
        // 关闭HTTP请求
        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    /**
     * Flattens the dynasty tree into one list. Example: dynasty A with authors x and y, and
     * dynasty B with z, gives A, x(true), y(false), B, z(false). A dynasty whose authors list is
     * null still gets its header row.
     */
    private void buildCellModels(ArrayList<CopybookAuthorListRequest.Response.DynastyItem> dynastyItems) {
        // 清空已有数据
        cellModels.clear();

        // 配置列表的数据项
        for (CopybookAuthorListRequest.Response.DynastyItem dynastyItem: dynastyItems) {
            AuthorListDynastyCellModel dynastyCellModel = new AuthorListDynastyCellModel(dynastyItem.getName());
            cellModels.add(dynastyCellModel);
            if (dynastyItem.getAuthors() != null) {
                int authorsNum = dynastyItem.getAuthors().size();
                int currentAuthorIndex = 0;
                for (CopybookAuthorListRequest.Response.AuthorItem authorItem: dynastyItem.getAuthors()) {
                    // The third argument is true for every author except the last in its dynasty,
                    // compared against authorsNum - 1; with one author it is false at once.
                    AuthorListCellModel authorCellModel = new AuthorListCellModel(authorItem.getId(), authorItem.getName(),
                            !(currentAuthorIndex == authorsNum - 1));
                    authorCellModel.setOnClickListener(new AuthorListCellModel.OnClickListener() {
                        @Override
                        public void onClick(int authorId, String authorName) {
                            goToAuthorCopybookList(authorId, authorName);
                        }
                    });
                    cellModels.add(authorCellModel);

                    // Counts within one dynasty only, since it is reset to 0 for each dynasty.
                    ++currentAuthorIndex;
                }
            }

        }

        // 刷新界面
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the tapped author's id and name, which the target page reads as its intent extras.
     */
    private void goToAuthorCopybookList(int authorId, String authorName) {
        AppPageManager.goToAuthorCopybookList(getActivity(), authorId, authorName);
    }

    /**
     * Fails fast with a RuntimeException if the host activity does not implement Listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AuthorListFragment.Listener) {
            mListener = (AuthorListFragment.Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AuthorListFragment Listener");
        }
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

    /**
     * Cancels any request still in flight so its callbacks do not run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
    }

    @Override
    public String getPageName() {
        return "书法家";
    }

    /**
     * Host callback for the back button, set in onAttach and not cleared in onDetach.
     */
    private AuthorListFragment.Listener mListener;

    /**
     * Must be implemented by the hosting activity to handle leaving the author list.
     */
    public interface Listener {
        void authorListGoBack();
    }
}
