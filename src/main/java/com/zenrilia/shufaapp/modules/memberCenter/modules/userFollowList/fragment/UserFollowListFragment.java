/*
 * Displays one user list, chosen by the type passed to newInstance, with pull-to-refresh. loadData
 * starts an automatic refresh. The refresh listener sends UserFollowListRequest for that type, and
 * a successful reply is parsed into cell models that refill the cellModels list the adapter was
 * given. A null or empty result shows an empty-state message worded for the type, a non-zero
 * server code shows the server message as a toast, and a failed request only ends the refresh
 * animation. onCreateView must run before loadData and the network callbacks, since they use the
 * views it looks up.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserFollowListRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserFollowListRequest.Response;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.UserFollowListType;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views.UserFollowListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserFollowListFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the list type and onCreate reads it back.
     */
    private static final String TYPE = "type";

    /**
     * Set in onCreate from the arguments. The page name, the empty text and the request all switch
     * on it.
     */
    private UserFollowListType type;
    private OnFragmentInteractionListener mListener;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserFollowListRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    private RelativeLayout emptyView;
    private TextView emptyTextView;

    @Override
    public String getPageName() {
        switch (this.type) {
            case my_follow_list:
                return "我的关注列表";
            case my_fans_list:
                return "我的粉丝礼包";
            default:
                return "error";
        }
    }

    private String emptyString() {
        // Text placed in the empty view by showEmptyView, so the empty message matches the list
        // being shown.
        switch (this.type) {
            case my_follow_list:
                return "您还没有关注过他人哦~";
            case my_fans_list:
                return "您暂时还没有粉丝哦~";
            default:
                return "没有好友哦~";
        }
    }

    public UserFollowListFragment() {
        // Required empty public constructor
    }

    /**
     * The type travels in the arguments Bundle rather than a constructor parameter, so it is still
     * there when the system recreates the fragment through the empty constructor.
     */
    public static UserFollowListFragment newInstance(UserFollowListType type) {
        UserFollowListFragment fragment = new UserFollowListFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.type = (UserFollowListType) getArguments().getSerializable(TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.member_center_user_follow_list_fragment, container, false);

        // 页面元素定义
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        this.recyclerView = view.findViewById(R.id.recycler_view);

        this.emptyView = view.findViewById(R.id.empty_view);
        this.emptyTextView = view.findViewById(R.id.empty_text_view);
        // Hidden from the start and again at the beginning of each refresh. It is shown only after
        // a successful reply with no users.
        this.emptyView.setVisibility(View.INVISIBLE);

        this.configureRefreshLayout();
        this.configureRecyclerView();

        // This same list instance goes to the adapter. On success it is cleared and filled in
        // place, then notifyDataSetChanged redraws the rows.
        this.cellModels = new ArrayList<>();
        this.adapter = new UserFollowListRecyclerViewAdapter(this.getActivity(), this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    private void configureRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setAccentColorId(R.color.black);
        this.refreshLayout.setRefreshHeader(header);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Runs both when the user pulls down and when loadData calls autoRefresh.
                refreshPostsList();
            }
        });
    }

    private void configureRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // autoRefresh plays the header animation and calls the refresh listener set in
        // configureRefreshLayout, which sends the request.
        this.refreshLayout.autoRefresh();
    }

    private void refreshPostsList() {
        // Clears any empty state left from a previous result before the new request goes out.
        this.hideEmptyView();

        UserFollowListRequest.sendRequest(getActivity(), this.type, new AESDecodedHttpResponseHandler() {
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
        // The refresh is ended as successful before parsing, so the spinner stops even if parsing
        // throws or the code is non-zero.
        this.refreshLayout.finishRefresh(true);

        try {
            Response response = Response.parse(resp, Response.class);
            // Code 0 is the success path. For example, code 0 with an empty data array clears the
            // old rows, notifies the adapter and then shows the empty message.
            if (response.code == 0) {
                this.cellModels.clear();

                this.buildCellModels(response.getData());
                if (response.getData() == null || response.getData().size() <= 0) {
                    this.showEmptyView();
                }
            } else if (this.getActivity() != null) {
                Toast.makeText(this.getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            // a malformed response is ignored
        }
    }

    private void refreshPostsListFailure(JSONObject err) {
        // On a failed request the previous rows and the empty-view state stay as they were; only
        // the header reports a failed refresh.
        this.refreshLayout.finishRefresh(false);
    }

    private void buildCellModels(ArrayList<Response.User> list) {
        // A null list still triggers a notify, so the rows removed by the earlier clear disappear
        // from the screen.
        if (list == null) {
            this.adapter.notifyDataSetChanged();
            return;
        }

        // Captured once, so every row's click handler opens the user home page from the activity
        // that was current when the list was built.
        final Activity currentActivity = this.getActivity();
        for (Response.User listItem : list) {
            UserFollowListCellModel cellModel = new UserFollowListCellModel(listItem);
            cellModel.setListener(new UserFollowListCellModel.Listener() {
                @Override
                public void onUserClick(int userId) {
                    // Tapping a row opens that user's home page by the user id the row model
                    // reports.
                    AppPageManager.goToBBSUserHome(currentActivity, userId);
                }
            });
            this.cellModels.add(cellModel);
        }

        this.adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        this.emptyTextView.setText(this.emptyString());
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        this.emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as a listener only when it implements the interface; otherwise
        // mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds a reference to its former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
