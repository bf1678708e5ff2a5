/*
 * Holds one price button's range and its mutable selected flag, which the filter dialog changes on
 * clicks and the price adapter reads when drawing the button.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

public class MallSearchFilterPriceButtonModel {
    public MallSearchFilterPrice getFilterPrice() {
        return filterPrice;
    }

    private MallSearchFilterPrice filterPrice;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    private Boolean isSelected;

    public MallSearchFilterPriceButtonModel(MallSearchFilterPrice filterPrice, Boolean isSelected) {
        this.filterPrice = filterPrice;
        this.isSelected = isSelected;
    }
}
