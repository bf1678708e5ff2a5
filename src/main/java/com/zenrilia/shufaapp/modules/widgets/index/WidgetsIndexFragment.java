/*
 * Builds a screen listing tool entries: onCreateView inflates the layout and wires a RecyclerView
 * to a WidgetsIndexRecyclerViewAdapter over an empty list of cell models. loadData later fills
 * that list with spacer rows and four tappable entries, then notifies the adapter. Each entry
 * carries a listener that, when its cell is tapped, opens a page through AppPageManager and
 * records a statistic event with AppStatisticUtility. The view setup must run before loadData,
 * because loadData appends to the list and notifies the adapter that onCreateView creates.
 */
package com.zenrilia.shufaapp.modules.widgets.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.widgets.index.views.WidgetsIndexCellModel;

import java.util.ArrayList;

public class WidgetsIndexFragment extends BaseFragment {

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private WidgetsIndexRecyclerViewAdapter adapter;
    /**
     * Row models in display order; created empty in onCreateView and filled by loadData.
     */
    private ArrayList<CellModelProtocol> cellModels;

    public WidgetsIndexFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a plain new instance with no arguments Bundle, so the fragment takes no launch
     * parameters.
     */
    public static WidgetsIndexFragment newInstance() {
        return new WidgetsIndexFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.widgets_index_fragment, container, false);

        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);

        // setup subview
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // LinearLayoutManager defaults to vertical orientation, giving one full-width row per cell
        // model.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A fresh empty list on every view creation; rows appear only after loadData appends to
        // it.
        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new WidgetsIndexRecyclerViewAdapter(getActivity(), cellModels);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Held in a final local so the anonymous listeners below can use it when a row is tapped
        // later.
        final Activity activity = getActivity();

        // The resulting order is spacer, video, spacer, then three more entries, so positions 0
        // and 2 are spacers and 1, 3, 4 and 5 are the four tool entries.
        CommonSpaceCellModel commonSpaceCellModel = new CommonSpaceCellModel(R.color.default_section_header_bg, 20);
        cellModels.add(commonSpaceCellModel);

        // Each entry pairs an icon resource with a display title; its listener runs when
        // WidgetsIndexCell reports a tap on the row.
        WidgetsIndexCellModel widgetsIndexCellModel1 = new WidgetsIndexCellModel(R.drawable.widget_index_video, "视频教程");
        widgetsIndexCellModel1.setListener(new WidgetsIndexCellModel.Listener() {
            @Override
            public void cellDidSelect() {
                // Navigation happens before the event is logged, and both use the activity
                // captured at load time.
                AppPageManager.goToVideoIndex(activity);
                AppStatisticUtility.onEvent(activity, "widget_video_cell_click", null);
            }
        });
        cellModels.add(widgetsIndexCellModel1);


        CommonSpaceCellModel commonSpaceCellModel2 = new CommonSpaceCellModel(R.color.default_section_header_bg, 20);
        cellModels.add(commonSpaceCellModel2);

        // No spacer precedes this entry, so it and the two after it form one contiguous group.
        WidgetsIndexCellModel widgetsIndexCellModel3 = new WidgetsIndexCellModel(R.drawable.widgets_index_dict, "书法字典");
        widgetsIndexCellModel3.setListener(new WidgetsIndexCellModel.Listener() {
            @Override
            public void cellDidSelect() {
                AppPageManager.goToDictSearch(activity);
                AppStatisticUtility.onEvent(activity, "widget_dict_cell_click", null);
            }
        });
        cellModels.add(widgetsIndexCellModel3);


        WidgetsIndexCellModel widgetsIndexCellModel4 = new WidgetsIndexCellModel(R.drawable.widgets_index_convert, "繁简体转换");
        widgetsIndexCellModel4.setListener(new WidgetsIndexCellModel.Listener() {
            @Override
            public void cellDidSelect() {
                AppPageManager.goToCnConvert(activity);
                AppStatisticUtility.onEvent(activity, "widget_cn_st_convert_cell_click", null);
            }
        });
        cellModels.add(widgetsIndexCellModel4);


        WidgetsIndexCellModel widgetsIndexCellModel5 = new WidgetsIndexCellModel(R.drawable.widget_cn_char_collect, "书法集字");
        widgetsIndexCellModel5.setListener(new WidgetsIndexCellModel.Listener() {
            @Override
            public void cellDidSelect() {
                // This is the only entry that depends on login state: a signed-in user goes to the
                // collection list, anyone else is sent to the login page instead.
                if (AppLoginUserManager.shareInstance().getIsLogined()) {
                    AppPageManager.goToCnCharCollectionList(activity);
                } else {
                    AppPageManager.goToLogin(activity);
                }
                // Logged after either branch, so the event counts taps rather than successful
                // openings of the list.
                AppStatisticUtility.onEvent(activity, "widget_cn_cnar_collect_cell_click", null);
            }
        });
        cellModels.add(widgetsIndexCellModel5);

        // 发出通知
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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

    @Override
    public String getPageName() {
        return "书法工具";
    }
}
