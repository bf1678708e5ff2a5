/*
 * Row view holder that shows the hot keywords either as a loading spinner or as a flow of keyword
 * buttons, chosen by the bound model's loading flag. Each configureCell empties the flow layout
 * and rebuilds one MallSearchKeywordsButton per keyword, because a recycled holder still holds the
 * buttons from its previous bind. A button tap passes its title through onKeywordsButtonClick to
 * the listener's didClickHotKeywords.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.FlowLayout;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchInputHotKeywordsCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;
    private MallSearchInputHotKeywordsCellModel cellModel;
    private ProgressBar loadingView;
    private FlowLayout flowLayout;

    public MallSearchInputHotKeywordsCell(Activity activity, View v) {
        super(v);
        itemView = v;
        this.activity = activity;

        loadingView = (ProgressBar)itemView.findViewById(R.id.loading_view);
        flowLayout = (FlowLayout)itemView.findViewById(R.id.keywords_container);

        // Both views start hidden until the first bind picks which one to show.
        loadingView.setVisibility(View.INVISIBLE);
        flowLayout.setVisibility(View.INVISIBLE);
    }

    public void configureCell(CellModelProtocol cellModelProtocol)
    {
        MallSearchInputHotKeywordsCellModel cellModel = (MallSearchInputHotKeywordsCellModel)cellModelProtocol;
        this.cellModel = cellModel;

        boolean loading = cellModel.getLoading();
        if (loading) {
            // Old buttons are removed in the loading state too, so they do not reappear when the
            // list later turns visible.
            flowLayout.removeAllViews();

            flowLayout.setVisibility(View.INVISIBLE);

            loadingView.setVisibility(View.VISIBLE);
        }
        else {
            flowLayout.removeAllViews();

            loadingView.setVisibility(View.INVISIBLE);
            flowLayout.setVisibility(View.VISIBLE);

            // A null list leaves the flow layout visible but empty.
            if (cellModel.getKeywordsList() != null) {

                for (String title : cellModel.getKeywordsList()) {
                    MallSearchKeywordsButton btn = new MallSearchKeywordsButton(this.activity);
                    btn.setListener(new MallSearchKeywordsButton.Listener() {
                        @Override
                        public void onClick(MallSearchKeywordsButton button) {
                            onKeywordsButtonClick(button.getTitle());
                        }
                    });
                    btn.setTitle(title);
                    flowLayout.addView(btn);

                    // addView has already given the button layout params, so only the height is
                    // changed here.
                    ViewGroup.LayoutParams lp = btn.getLayoutParams();
                    // Density is multiplied before converting to an int. For example, 2.75 gives
                    // 2.75 * 36 = 99 px.
                    lp.height = (int)(AppTheme.screenDensity() * 36);
                    btn.setLayoutParams(lp);
                }
            }
        }
    }


    private void onKeywordsButtonClick(String keywords)
    {
        // Taps are ignored before a bind or when the model has no listener.
        if (this.cellModel != null) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().didClickHotKeywords(keywords);
            }
        }
    }

}
