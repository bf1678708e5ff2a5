/*
 * Builds a settings screen whose list holds a spacer row and a single switch row. The switch
 * starts from the value read from CnCharCollectionPreviewSettingManager.showPureEffect(), and each
 * flip is written straight back through setShowPureEffect, so the next preview screen that reads
 * the setting sees it. The row models live in an ArrayList given to AppRecyclerViewAdapter, which
 * hands each model to one of the delegate adapters registered in onCreate.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.preview.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.AppSettingSwitchCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppSettingSwitchCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.CnCharCollectionPreviewSettingManager;

import java.util.ArrayList;

public class CnCharCollectionPreviewSettingActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private AppRecyclerViewAdapter adapter;
    /**
     * Rows are appended after the adapter is built from this list, so the notifyDataSetChanged
     * call at the end of onCreate is what asks the RecyclerView to bind them.
     */
    private ArrayList<CellModelProtocol> cellModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.cn_char_collection_preview_setting_activity);

        this.navigationBar = this.findViewById(R.id.navigation_bar);
        // Only the back button has behaviour here and it leaves the screen through goBack; the
        // left and right button callbacks are left empty.
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar sender) {
                CnCharCollectionPreviewSettingActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar sender) {

            }

            @Override
            public void onRightButtonClick(NavigationBar sender) {

            }
        });

        this.recyclerView = this.findViewById(R.id.recycler_view);
        // A LinearLayoutManager with default settings stacks the rows vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.cellModels = new ArrayList<>();
        this.adapter = new AppRecyclerViewAdapter(this.cellModels);
        // One delegate is registered for each row type appended below: switch rows and spacer
        // rows.
        this.adapter.addDelegate(new AppSettingSwitchCellAdapter(this));
        this.adapter.addDelegate(new CommonSpaceCellAdapter(this));
        this.recyclerView.setAdapter(this.adapter);

        // Spacer row using the section header background colour and a size of 30, in whatever unit
        // CommonSpaceCellModel applies.
        CommonSpaceCellModel space1 = new CommonSpaceCellModel(R.color.default_section_header_bg, 30);
        this.cellModels.add(space1);

        // The initial switch state is the stored setting, so the row shows the current value each
        // time this screen is created.
        AppSettingSwitchCellModel pureEffectToggle = new AppSettingSwitchCellModel("白底黑字", "打开后，预览页面会默认加载白底黑字效果", CnCharCollectionPreviewSettingManager.showPureEffect());
        pureEffectToggle.setListener(new AppSettingSwitchCellModel.Listener() {
            @Override
            public void switchValueChanged(Boolean value) {
                CnCharCollectionPreviewSettingActivity.this.pureEffectSwitchValueChanged(value);
            }
        });
        this.cellModels.add(pureEffectToggle);

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Persists on every toggle, with no save button or confirmation step.
     */
    private void pureEffectSwitchValueChanged(Boolean value) {
        CnCharCollectionPreviewSettingManager.setShowPureEffect(value);
    }

    /**
     * BaseActivity hook; this page always returns the same fixed Chinese title.
     */
    @Override
    public String getPageName() {
        return "字集预览设置";
    }
}
