/*
 * Binds both settings lists with one set of six delegates: the shared spacer, default, button and
 * switch rows, plus this module's logout row and the AppBeiAnHao row.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.setting;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppSettingSwitchCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.ButtonCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.DefaultCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views.AppBeiAnHaoCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views.SettingLogoutCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * Shared by the settings screen and the account setting screen.
 */
public class SettingRecyclerViewAdapter extends AppRecyclerViewAdapter {

    /**
     * Because two screens share these delegates, each screen may use any subset of them, and a row
     * kind added for one screen is available to the other without further code.
     */
    public SettingRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new DefaultCellAdapter(activity));
        addDelegate(new ButtonCellAdapter(activity));
        addDelegate(new AppSettingSwitchCellAdapter(activity));
        addDelegate(new SettingLogoutCellAdapter(activity));
        addDelegate(new AppBeiAnHaoCellAdapter(activity));
    }
}
