/*
 * Shows one kind of forum posts list, picked by the BBSPostsListType passed to newInstance, in a
 * pull-to-refresh RecyclerView with load-more paging. A refresh asks for page 1 and replaces the
 * list only on success. A load-more raises page before sending its request and lowers it again on
 * any failure. Both paths append rows through buildCellModels into cellModels, the list handed to
 * the adapter, and then notify the adapter. The fragment listens on EventBus from onCreate to
 * onDestroy: login changes refresh only the friends list, while a post deletion refreshes every
 * list.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.postsList;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.BBSPostsDeleteSuccessEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsListRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSIndexPostsListFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the list type.
     */
    private static final String TYPE_KEY = "type";

    /**
     * Read from the arguments in onCreate. It stays null when the fragment has no arguments, and
     * the switches in getPageName and emptyString would then throw a NullPointerException.
     */
    private BBSPostsListType type;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BBSPostsListRecyclerViewAdapter adapter;
    private RelativeLayout emptyView;
    private TouchableOpacity emptyButton;
    private TextView emptyTextView;

    /**
     * Emptied with clear and filled with addAll. It is only reassigned in onCreateView, where a
     * new adapter is built around the new list.
     */
    private ArrayList<CellModelProtocol> cellModels;

    /**
     * Last page number that loaded. It is 0 until the first refresh succeeds, then set to 1 on
     * each successful refresh. Load-more raises it before each request and lowers it again when
     * that request fails.
     */
    private int page;

    @Override
    public String getPageName() {
        switch (type) {
            case RecPosts:
                return "精品帖子";
            case NewPosts:
                return "最新帖子";
            case MyFriendsPosts:
                return "好友帖子";
            default:
                return "书友会精品帖子";
        }
    }

    /**
     * The friends-list text is chosen by login state each time showEmptyView runs, so it follows
     * logins and logouts.
     */
    private String emptyString() {
        switch (type) {
            case RecPosts:
                return "暂时还没有精品帖子哦~";
            case NewPosts:
                return "暂时还没有帖子哦~";
            case MyFriendsPosts:
                if (AppLoginUserManager.shareInstance().getIsLogined()) {
                    return "您还没有关注好友\n或者您的好友没有发表帖子哦~";
                } else {
                    return "您没有登录\n所以看不到好友发布的帖子哦~";
                }
            default:
                return "没有帖子";
        }
    }

    /**
     * The type is stored as a Serializable argument, so Android restores it when the fragment is
     * recreated from saved state.
     */
    public static BBSIndexPostsListFragment newInstance(BBSPostsListType type) {
        BBSIndexPostsListFragment fragment = new BBSIndexPostsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    public BBSIndexPostsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            type = (BBSPostsListType) this.getArguments().getSerializable(TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bbs_index_posts_list_fragment, container, false);

        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout)rootView.findViewById(R.id.empty_view);
        emptyTextView = (TextView)rootView.findViewById(R.id.empty_text_view);
        emptyButton = (TouchableOpacity)rootView.findViewById(R.id.empty_button);
        // The empty view's button retries the same refresh that pull-down runs.
        emptyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                refreshPostsList();
            }
        });

        emptyView.setVisibility(View.INVISIBLE);

        this.configureRefreshLayout();
        this.configureRecyclerView();

        // A fresh model list and adapter are created for each new view.
        cellModels = new ArrayList<>();
        this.adapter = new BBSPostsListRecyclerViewAdapter(getActivity(), this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        return rootView;
    }

    private void configureRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(this.getActivity());
        header.setAccentColorId(R.color.black);

        ClassicsFooter footer = new ClassicsFooter(this.getActivity());
        footer.setAccentColorId(R.color.black);

        refreshLayout.setRefreshHeader(header).setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPostsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMorePostsList();
            }
        });
    }

    private void configureRecyclerView() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(lm);
    }

    protected void loadData() {
        super.loadData();

        // autoRefresh shows the header animation and fires the onRefresh listener, which calls
        // refreshPostsList.
        this.refreshLayout.autoRefresh();
    }

    private void refreshPostsList() {
        this.hideEmptyView();

        // Clears any earlier no-more-data state so the footer can load again after the list had
        // ended.
        this.refreshLayout.setNoMoreData(false);

        // Always asks for page 1. The page field is only reset once the response succeeds.
        BBSPostsListRequest.sendRequest(getActivity(), type, 1, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                refreshPostsListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                refreshPostsListFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }


        });
    }

    private void refreshPostsListSuccess(JSONObject resp) {

        try {
            // A malformed body throws JsonSyntaxException, which is caught below. Every branch
            // ends the refresh animation.
            BBSPostsListRequest.Response response = BBSPostsListRequest.Response.parse(resp, BBSPostsListRequest.Response.class);

            if (response.code == 0) {
                refreshLayout.finishRefresh(true);
                // The old rows are removed only on a successful response, so a failed refresh
                // keeps the current list on screen.
                this.cellModels.clear();
                this.page = 1;
                buildCellModels(response.getData());

                // The list was just cleared and buildCellModels skips null or empty data, so this
                // branch means nothing is displayed.
                if ((response.getData() == null) || (response.getData().size() <= 0)) {
                    this.showEmptyView();
                }
            } else {
                // The server returned a non-zero code. Its message is shown, and the list and page
                // stay unchanged.
                refreshLayout.finishRefresh(true);

                // getActivity returns null once the fragment is detached, so the toast is skipped
                // then.
                if (this.getActivity() != null) {
                    Toast.makeText(this.getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JsonSyntaxException e) {
            refreshLayout.finishRefresh(true);
        }

    }

    private void refreshPostsListFailure(JSONObject err) {
        // Network failure: the refresh is marked unsuccessful, and the rows and page are left as
        // they were.
        refreshLayout.finishRefresh(false);
    }

    private void loadMorePostsList() {
        // Raised before the request. For example, with page 2 loaded this asks for page 3, and a
        // failure brings the counter back to 2.
        page = page + 1;
        BBSPostsListRequest.sendRequest(getActivity(), type, page, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                loadMorePostsListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                loadMorePostsListFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }


        });
    }

    private void loadMorePostsListSuccess(JSONObject resp) {
        try {
            BBSPostsListRequest.Response response = BBSPostsListRequest.Response.parse(resp, BBSPostsListRequest.Response.class);

            if (response.code == 0) {

                // An empty page stops the footer from offering more. refreshPostsList clears this
                // state.
                if ((response.getData() == null) || (response.getData().size() <= 0)) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    this.refreshLayout.finishLoadMore(true);
                }

                // Does nothing when the data is null or empty.
                buildCellModels(response.getData());
            } else {
                if (this.getActivity() != null) {
                    Toast.makeText(this.getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }

                refreshLayout.finishLoadMore(false);
                // Undoes the increment from loadMorePostsList so the next attempt asks for the
                // same page again.
                page = page - 1;
            }
        } catch (JsonSyntaxException e) {
            refreshLayout.finishLoadMore(false);
            // Same rollback when the body cannot be parsed.
            page = page - 1;
        }
    }

    private void loadMorePostsListFailure(JSONObject err) {
        refreshLayout.finishLoadMore(false);
        // Same rollback after a network failure.
        page = page - 1;
    }

    private void buildCellModels(ArrayList<BBSPostsListModel> postsListModels) {
        // Null or empty input leaves the list untouched and skips the adapter notification.
        if ((postsListModels != null) && (postsListModels.size() > 0)) {
            ArrayList<CellModelProtocol> cellModels = new ArrayList<>();

            // The activity is captured when the rows are built, and later taps on these rows open
            // pages from it.
            final Activity currentActivity = this.getActivity();

            for (BBSPostsListModel postsListModel : postsListModels) {
                BBSPostsListCellModel cellModel = new BBSPostsListCellModel(postsListModel);
                cellModel.setListener(new BBSPostsListCellModel.OnClickListener() {

                    @Override
                    public void onClickUser(int userId) {

                        AppPageManager.goToBBSUserHome(currentActivity, userId);
                    }

                    @Override
                    public void onClickPosts(int postsId) {
                        AppPageManager.goToBBSPostsDetail(currentActivity, postsId);
                    }
                });

                cellModels.add(cellModel);
            }

            // New rows are appended after the existing ones in a single batch, followed by one
            // full data-set notification.
            this.cellModels.addAll(cellModels);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        this.emptyTextView.setText(this.emptyString());

        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the view but keeps its place in the layout.
     */
    private void hideEmptyView() {
        this.emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent loginEvent) {
        // Only the friends list depends on who is logged in, so the other types ignore this event.
        if (type == BBSPostsListType.MyFriendsPosts) {
            this.refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postsDeleteSuccess(BBSPostsDeleteSuccessEvent postsDeleteSuccessEvent) {
        // Any post deletion reloads every list fragment that is registered, whatever its type.
        this.refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
