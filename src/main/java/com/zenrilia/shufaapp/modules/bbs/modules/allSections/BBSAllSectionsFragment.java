/*
 * One page of the all-sections pager, showing the sections of a single category as a vertical
 * list. newInstance puts the section list into the fragment's arguments, onCreate reads it back,
 * and onCreateView builds the cell models and gives them to the shared section-list adapter. The
 * cells are a leading spacer followed by one clickable cell for each section, and a click opens
 * that section's detail page through AppPageManager. The listener field follows attach and detach
 * but is never called.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.allSections;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.BBSIndexRecSectionsRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSSectionsCellModel;

import java.util.ArrayList;

public class BBSAllSectionsFragment extends Fragment {
    private RecyclerView recyclerView;
    private BBSIndexRecSectionsRecyclerViewAdapter adapter;
    /**
     * Rebuilt in every onCreateView, so the adapter always holds cells for the current section
     * list.
     */
    private ArrayList<CellModelProtocol> cellModels;

    private static final String SECTION_LIST_KEY = "section_list";
    private ArrayList<BBSSectionItemModel> sectionItems;

    /**
     * Set only when the host implements the empty interface below, and cleared on detach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The fragment framework re-creates fragments through this no-argument constructor, so data
     * must come through the arguments and not through constructor parameters.
     */
    public BBSAllSectionsFragment() {
    }

    public static BBSAllSectionsFragment newInstance(ArrayList<BBSSectionItemModel> sectionItems) {
        BBSAllSectionsFragment fragment = new BBSAllSectionsFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments bundle lets it survive when the system re-creates the
        // fragment.
        args.putSerializable(SECTION_LIST_KEY, sectionItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, sectionItems stays null and the page shows no cells.
            this.sectionItems = (ArrayList<BBSSectionItemModel>)getArguments().getSerializable(SECTION_LIST_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbs_all_sections_fragment, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // A new list on every view creation keeps a re-created view from showing duplicate cells.
        this.cellModels = new ArrayList<>();
        this.buildCellModels();
        this.adapter = new BBSIndexRecSectionsRecyclerViewAdapter(this.getActivity(), this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    private void buildCellModels() {
        // A null or empty list produces no cells at all, not even the spacer.
        if (this.sectionItems == null || this.sectionItems.size() <= 0) {
            return;
        }

        // Captured once, outside the loop, for use in every cell's click handler.
        final Activity activity = this.getActivity();

        // A spacer cell of size 10 in the section-header background colour sits above the first
        // section.
        CommonSpaceCellModel spaceCellModel = new CommonSpaceCellModel(R.color.default_section_header_bg, 10);
        this.cellModels.add(spaceCellModel);

        for (BBSSectionItemModel sectionItem : this.sectionItems) {
            BBSSectionsCellModel cellModel = new BBSSectionsCellModel(sectionItem);
            cellModel.setListener(new BBSSectionsCellModel.Listener() {
                @Override
                public void cellClick(BBSSectionItemModel itemModel) {
                    AppPageManager.goToBBSSectionDetail(activity, itemModel);
                }
            });

            this.cellModels.add(cellModel);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

    }
}
