/*
 * Holds one filter type button's type and its mutable selected flag; the dialog seeds the flag
 * from its starting filters, flips it on clicks and clears it, and the type adapter reads it when
 * drawing.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

public class MallSearchFilterTypeButtonModel {
    public MallSearchFilterType getFilterType() {
        return filterType;
    }

    private MallSearchFilterType filterType;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    private Boolean isSelected;

    public MallSearchFilterTypeButtonModel(MallSearchFilterType filterType, Boolean isSelected) {
        this.filterType = filterType;
        this.isSelected = isSelected;
    }
}
