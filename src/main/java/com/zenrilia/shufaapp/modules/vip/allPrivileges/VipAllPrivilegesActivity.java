/*
 * Shows the VIP privileges handed over in the launching Intent as a three-column grid, one cell
 * per privilege, where tapping a cell opens that privilege's detail URL in the in-app web page.
 * onCreate reads the list, creates the cell-model list and the adapter that renders it, wires the
 * navigation bar and grid, and only then fills the models. All later changes go through
 * buildCellModels, which rewrites the shared list in place and notifies the adapter.
 */
package com.zenrilia.shufaapp.modules.vip.allPrivileges;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.vip.allPrivileges.views.VipAllPrivilegeCellModel;

import java.util.ArrayList;

public class VipAllPrivilegesActivity extends BaseActivity {

    public static final String VIP_PRIVILEGES_KEY = "vip_privileges";

    /**
     * Filled once from the Intent extra; buildCellModels iterates it without a null check, so the
     * caller must always put an ArrayList under VIP_PRIVILEGES_KEY.
     */
    ArrayList<VipDetailRequest.Response.VIPPrivilege> vipPrivileges;
    private ArrayList<CellModelProtocol> cellModels;
    private VipAllPrivilegesRecyclerViewAdapter adapter;

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_all_privileges_activity);

        // pageInfo
        {
            Intent intent = getIntent();
            vipPrivileges = (ArrayList<VipDetailRequest.Response.VIPPrivilege>)intent.getSerializableExtra(VIP_PRIVILEGES_KEY);
        }
        cellModels = new ArrayList<>();
        // The adapter is given this same list instance, so buildCellModels can clear and refill it
        // and then notify, without passing a new list.
        adapter = new VipAllPrivilegesRecyclerViewAdapter(this, cellModels);

        /* views */

        // navigationBar
        {
            navigationBar = findViewById(R.id.navigation_bar);
            navigationBar.setListener(new NavigationBar.OnClickListener() {
                @Override public void onBackButtonClick(NavigationBar view) { VipAllPrivilegesActivity.this.goBack(); }
                @Override public void onLeftButtonClick(NavigationBar view) {}
                @Override public void onRightButtonClick(NavigationBar view) {}
            });
        }

        // recyclerView
        {
            recyclerView = findViewById(R.id.recycler_view);
            // Three columns here must match the divide-by-three width calculation in
            // VipAllPrivilegeCell, or cells will be too wide or leave gaps.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(adapter);
        }

        // Runs after setAdapter so that notifyDataSetChanged reaches an adapter already attached
        // to the RecyclerView.
        buildCellModels(vipPrivileges);
    }

    /**
     * Replaces every model with one per privilege, in input order; an empty list gives an empty
     * grid.
     */
    private void buildCellModels(ArrayList<VipDetailRequest.Response.VIPPrivilege> vipPrivileges) {
        // Captured so the anonymous listener below can pass the activity as the context for
        // opening the web page.
        final VipAllPrivilegesActivity activity = this;

        cellModels.clear();

        for (VipDetailRequest.Response.VIPPrivilege vipPrivilege : vipPrivileges) {
            VipAllPrivilegeCellModel cellModel = new VipAllPrivilegeCellModel(vipPrivilege, new VipAllPrivilegeCellModel.Listener() {
                @Override
                public void privilegeCellDidSelected(String url) {
                    AppPageManager.goToWeb(activity, url, false);
                }
            });
            cellModels.add(cellModel);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() { return "所有VIP特权"; }
}
