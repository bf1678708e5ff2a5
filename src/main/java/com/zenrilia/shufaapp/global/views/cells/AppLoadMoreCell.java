package com.zenrilia.shufaapp.global.views.cells;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

/**
 * Shows the load-more state: a spinner while loading, a retry prompt after an error and an end
 * note when nothing is left.
 */
public class AppLoadMoreCell extends RecyclerView.ViewHolder implements CellProtocol {

    private TouchableOpacity contentView;
    private ProgressBar progressBar;
    private TextView textView;
    private AppLoadMoreCellModel cellModel;

    public AppLoadMoreCell(@NonNull View itemView) {
        super(itemView);

        contentView = itemView.findViewById(R.id.content_view);
        progressBar = itemView.findViewById(R.id.progress_bar);
        textView = itemView.findViewById(R.id.text_view);
        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (AppLoadMoreCellModel) cellModel;
        AppLoadMoreCellModel.State state = this.cellModel.getState();
        switch (state) {
            case ERROR:
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败，点击重试");
                break;
            case END:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                break;
            case LOADING:
            default:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中...");
                break;
        }
        // Only the error state reacts to taps.
        contentView.setEnabled(state == AppLoadMoreCellModel.State.ERROR);
    }

    private void cellClick() {
        if (cellModel != null && cellModel.getState() == AppLoadMoreCellModel.State.ERROR && cellModel.getListener() != null) {
            cellModel.getListener().retryAction();
        }
    }
}
