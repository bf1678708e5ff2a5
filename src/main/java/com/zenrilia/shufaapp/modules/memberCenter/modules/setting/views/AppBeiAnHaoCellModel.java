package com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * Row model that carries no data, only an optional tap callback. performOnClick calls that
 * callback when one is set and does nothing otherwise.
 */
public class AppBeiAnHaoCellModel implements CellModelProtocol {
    private OnClickListener mListener;
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void performOnClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
