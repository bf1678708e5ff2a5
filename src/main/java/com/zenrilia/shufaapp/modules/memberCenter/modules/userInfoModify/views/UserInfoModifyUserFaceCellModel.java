/*
 * Holds a face image URL fixed at construction and an optional click listener. The face cell
 * adapter reads the URL for display and forwards taps to performOnClick, which calls the listener
 * only when one is set.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class UserInfoModifyUserFaceCellModel implements CellModelProtocol {
    private String userFaceUrl;

    public String getUserFaceUrl() {
        return userFaceUrl;
    }

    private OnClickListener mListener;
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }


    public UserInfoModifyUserFaceCellModel(String userFaceUrl) {
        this.userFaceUrl = userFaceUrl;
    }


    /**
     * Does nothing when no listener was set; a later setOnClickListener replaces the earlier one.
     */
    public void performOnClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }


    public static interface OnClickListener {
        void onClick();
    }
}
