/*
 * Shows a pull-to-refresh list of forum sections: the sections the user has joined, the
 * recommended sections, and a final row that opens the full section list. A refresh starts from
 * loadData, from a login or logout event, or from the user pulling down. Every one of these
 * reaches refreshSections through the refresh header's listener, and refreshSections sends the
 * request. A response with code 0 is turned into rows by buildCellModels, written into cellModels,
 * the list handed to the adapter in onCreateView; any other code shows the server message in a
 * toast. The views and adapter are created in onCreateView, so they must exist before any refresh
 * starts.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSRecommendSectionsRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views.BBSIndexRecSectionsAllCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views.BBSIndexRecSectionsTitleCellModel;
import com.zenrilia.shufaapp.modules.bbs.views.BBSSectionsCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSIndexRecSectionsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private OnFragmentInteractionListener mListener;
    private BBSIndexRecSectionsRecyclerViewAdapter adapter;

    /**
     * Rows shown by the list, in display order: an optional title plus joined sections, an
     * optional title plus recommended sections, then the all-sections row. It is created in
     * onCreateView and then cleared and refilled in place on each successful refresh.
     */
    private ArrayList<CellModelProtocol> cellModels;

    public BBSIndexRecSectionsFragment() {
        // Required empty public constructor
    }

    public static BBSIndexRecSectionsFragment newInstance() {
        BBSIndexRecSectionsFragment fragment = new BBSIndexRecSectionsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so onLoginOrLogout receives AppLoginEvent
        // between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bbs_index_rec_sections_fragment, container, false);

        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        configureRefreshLayout();
        configureRecyclerView();

        // The list given to the adapter here is only cleared and refilled afterwards, never
        // replaced outside this method, so notifyDataSetChanged in buildCellModels acts on the
        // rows the adapter was built with.
        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new BBSIndexRecSectionsRecyclerViewAdapter(getActivity(), cellModels);
        recyclerView.setAdapter(adapter);

        return v;
    }

    private void configureRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);

        // Pulling down, and the autoRefresh calls in loadData and onLoginOrLogout, all end up
        // here. The header keeps spinning until refreshSectionsSuccess or refreshSectionsFailure
        // calls finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshSections();
            }
        });
    }

    private void configureRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the refresh through the header instead of calling refreshSections directly, so
        // the spinner and the request stay in step.
        refreshLayout.autoRefresh();
    }

    /**
     * Delivered on the main thread because it touches the refresh layout; it relies on
     * refreshLayout having been set in onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent evt) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host activity does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
    }

    //发送请求
    private void refreshSections() {
        // The handler's own super calls run first in each callback; only onSuccess and onFailure
        // then pass the result on to the fragment.
        BBSRecommendSectionsRequest.sendRequest(getActivity(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshSectionsSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshSectionsFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshSectionsSuccess(JSONObject resp) {
        // Ends the refresh animation as successful before parsing, so the header stops even when
        // the body cannot be parsed or carries a non-zero code.
        refreshLayout.finishRefresh(true);

        // If parsing throws JsonSyntaxException, the rows from the previous refresh stay
        // unchanged.
        try {
            BBSRecommendSectionsRequest.Response r = BBSRecommendSectionsRequest.Response.parse(resp, BBSRecommendSectionsRequest.Response.class);

            if (r.code == 0) {
                // Clearing and notifying before building means a code-0 response with null data
                // leaves an empty list rather than stale rows.
                cellModels.clear();
                adapter.notifyDataSetChanged();
                BBSRecommendSectionsRequest.Response.Data data = r.getData();
                buildCellModels(data);
            } else {
                // getActivity returns null once the fragment is detached, and the toast is skipped
                // in that case.
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, r.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JsonSyntaxException e) {

        }
    }

    private void refreshSectionsFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    //构造列表的数据源
    private void buildCellModels(BBSRecommendSectionsRequest.Response.Data data) {
        // Null data returns early, before the all-sections row is added, so the list stays empty.
        if (data == null) {
            return;
        }

        cellModels.clear();

        // Captured once, so every click listener built below navigates from this same activity.
        final Activity activity = getActivity();

        // Each group is added only when it is non-empty, and it gets a title row before its items.
        // For example, 2 joined and 3 recommended sections give 1+2+1+3+1 = 8 rows; with both
        // groups empty, only the all-sections row remains.
        if (data.getMy_sections() != null && data.getMy_sections().size() > 0) {
            //我加入的
            BBSIndexRecSectionsTitleCellModel titleCellModel = new BBSIndexRecSectionsTitleCellModel("我加入的圈子");
            cellModels.add(titleCellModel);
            for (BBSSectionItemModel sectionItemModel : data.getMy_sections()) {
                BBSSectionsCellModel cellModel = new BBSSectionsCellModel(sectionItemModel);
                cellModel.setListener(new BBSSectionsCellModel.Listener() {
                    @Override
                    public void cellClick(BBSSectionItemModel model) {
                        AppPageManager.goToBBSSectionDetail(activity, model);
                    }
                });
                cellModels.add(cellModel);
            }
        }

        if (data.getRec_sections() != null && data.getRec_sections().size() > 0) {
            //精品圈子
            BBSIndexRecSectionsTitleCellModel titleCellModel = new BBSIndexRecSectionsTitleCellModel("精品圈子");
            cellModels.add(titleCellModel);
            for (BBSSectionItemModel sectionItemModel : data.getRec_sections()) {
                BBSSectionsCellModel cellModel = new BBSSectionsCellModel(sectionItemModel);
                cellModel.setListener(new BBSSectionsCellModel.Listener() {
                    @Override
                    public void cellClick(BBSSectionItemModel model) {
                        AppPageManager.goToBBSSectionDetail(activity, model);
                    }
                });
                cellModels.add(cellModel);
            }
        }

        // Appended last on every non-null response, whatever the two groups contain.
        BBSIndexRecSectionsAllCellModel cellModel = new BBSIndexRecSectionsAllCellModel();
        cellModel.setListener(new BBSIndexRecSectionsAllCellModel.Listener() {
            @Override
            public void onCellClick() {
                AppPageManager.goToBBSAllSections(activity);
            }
        });
        cellModels.add(cellModel);

        // A single notify after every row is added, so the list redraws once per refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        // Fixed page label, the same text as the recommended-group title.
        return "精品圈子";
    }

}
