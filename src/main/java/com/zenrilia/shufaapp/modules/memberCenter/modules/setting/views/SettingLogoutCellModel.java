package com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * Logout row model holding only an optional tap callback. performOnClick calls it when it is set
 * and is a no-op when it is not.
 */
public class SettingLogoutCellModel implements CellModelProtocol {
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
