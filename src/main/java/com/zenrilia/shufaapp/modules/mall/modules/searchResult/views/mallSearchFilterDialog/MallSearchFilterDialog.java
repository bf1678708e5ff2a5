/*
 * Shows a filter dialog sized to 90% of the screen width, with two on/off buttons (Tmall only,
 * free shipping only) in one grid and a single-choice price-range grid in another. The starting
 * values passed to the constructor seed the button models in onCreate. Each adapter draws from the
 * same list the dialog changes, so a click updates a model and then calls notifyDataSetChanged to
 * redraw. The fields onlyTmall, onlyFreeShipment and filterPrice hold the working choice. OK hands
 * them to the listener and dismisses; close dismisses without calling it.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.ExpandableGridView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.ArrayList;

public class MallSearchFilterDialog extends Dialog {
    /**
     * Kept for the screen width and as the context passed to both adapters.
     */
    private Activity activity;

    public interface Listener {
        void filterDone(Boolean onlyTmall, Boolean onlyFreeShipment, MallSearchFilterPrice filterPrice);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;

    /**
     * Only stores the starting choice; views and models are built later in onCreate, so the click
     * handlers depend on onCreate having run.
     */
    public MallSearchFilterDialog(Activity activity, Boolean onlyTmall, Boolean onlyFreeShipment, MallSearchFilterPrice filterPrice) {
        super(activity, R.style.AppCommonDialog);
        this.activity = activity;
        this.onlyTmall = onlyTmall;
        this.onlyFreeShipment = onlyFreeShipment;
        this.filterPrice = filterPrice;
    }

    private TouchableOpacity closeButton;
    private TouchableOpacity clearButton;

    private ExpandableGridView filterTypeGridView;
    private ArrayList<MallSearchFilterTypeButtonModel> filterTypeButtonModels;
    private MallSearchFilterTypeAdapter filterTypeAdapter;

    private ExpandableGridView filterPriceGridView;
    private ArrayList<MallSearchFilterPriceButtonModel> filterPriceButtonModels;
    /**
     * -1 means no price is selected; otherwise it is the position in filterPriceButtonModels of
     * the selected range, kept in step with filterPrice so the old button can be cleared without a
     * search.
     */
    private int currentFilterPriceIndex = -1;
    private MallSearchFilterPriceAdapter filterPriceAdapter;

    private TouchableOpacity okButton;

    private Boolean onlyTmall;
    private Boolean onlyFreeShipment;
    private MallSearchFilterPrice filterPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_search_filter_dialog);

        int screenWidth = AppUtility.screenWidth(activity);

        LinearLayout contentView = (LinearLayout) findViewById(R.id.dialog_content_view);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();

        // For example, a screen 1080 pixels wide gives a content width of 972 pixels.
        params.width = (int) (0.9 * screenWidth);
        contentView.setLayoutParams(params);

        closeButton = (TouchableOpacity) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                closeButtonClick();
            }
        });

        clearButton = (TouchableOpacity) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                clearButtonClick();
            }
        });

        // Position 0 is Tmall and position 1 is free shipping; the click handler reads the type
        // from the model, so reordering these lines changes only the layout.
        filterTypeButtonModels = new ArrayList<MallSearchFilterTypeButtonModel>();
        filterTypeButtonModels.add(new MallSearchFilterTypeButtonModel(MallSearchFilterType.tmall, onlyTmall));
        filterTypeButtonModels.add(new MallSearchFilterTypeButtonModel(MallSearchFilterType.freeShipment, onlyFreeShipment));

        filterTypeGridView = (ExpandableGridView) findViewById(R.id.filter_type_grid_view);
        filterTypeAdapter = new MallSearchFilterTypeAdapter(activity, filterTypeButtonModels);
        filterTypeGridView.setAdapter(filterTypeAdapter);

        filterTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterTypeButtonClick(position);
            }
        });

        filterPriceButtonModels = new ArrayList<MallSearchFilterPriceButtonModel>();
        int index = 0;
        // Enum constants are singletons, so == finds the starting range; if filterPrice is null,
        // no button matches and the index stays -1.
        for (MallSearchFilterPrice price: MallSearchFilterPrice.prices()) {
            filterPriceButtonModels.add(new MallSearchFilterPriceButtonModel(price, price == filterPrice));
            if (price == filterPrice) {
                currentFilterPriceIndex = index;
            }
            index++;
        }
        filterPriceGridView = (ExpandableGridView) findViewById(R.id.filter_price_grid_view);
        filterPriceAdapter = new MallSearchFilterPriceAdapter(activity, filterPriceButtonModels);
        filterPriceGridView.setAdapter(filterPriceAdapter);

        filterPriceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterPriceButtonClick(position);
            }
        });

        okButton = (TouchableOpacity) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                okButtonClick();
            }
        });
    }

    //***************************action***************************
    private void filterTypeButtonClick(int position) {
        // Flips the tapped button, redraws, then copies the new state into the field that OK
        // reports; positions outside the two models are ignored.
        if (position >= 0 && position < filterTypeButtonModels.size()) {
            MallSearchFilterTypeButtonModel model = (MallSearchFilterTypeButtonModel) filterTypeButtonModels.get(position);
            model.setSelected(!model.getSelected());
            filterTypeAdapter.notifyDataSetChanged();

            switch (model.getFilterType()) {
                case tmall:
                    onlyTmall = model.getSelected();
                    break;
                case freeShipment:
                    onlyFreeShipment = model.getSelected();
                    break;
            }
        }
    }

    /**
     * This is a single choice that can be cleared by tapping again: tapping another range
     * deselects the previous one through currentFilterPriceIndex. Example: with 50-100 selected at
     * index 2, tapping index 4 deselects model 2 and sets filterPrice to 200-500 and the index to
     * 4; tapping 4 again sets filterPrice to null and the index to -1.
     */
    private void filterPriceButtonClick(int position) {
        if (position >= 0 && position < filterPriceButtonModels.size()) {
            MallSearchFilterPriceButtonModel model = (MallSearchFilterPriceButtonModel) filterPriceButtonModels.get(position);
            if (model.getFilterPrice() != filterPrice) {//如果不同
                if (filterPrice != null) {
                    if (currentFilterPriceIndex >= 0 && currentFilterPriceIndex < filterPriceButtonModels.size()) {
                        MallSearchFilterPriceButtonModel currentModel = (MallSearchFilterPriceButtonModel) filterPriceButtonModels.get(currentFilterPriceIndex);
                        currentModel.setSelected(false);
                    }
                }
                filterPrice = model.getFilterPrice();
                currentFilterPriceIndex = position;
                model.setSelected(true);
            } else {//相同就取消选择
                filterPrice = null;
                currentFilterPriceIndex = -1;
                model.setSelected(false);
            }
            filterPriceAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Resets both toggles and the price choice to none in the dialog only; the listener hears
     * nothing until OK is pressed.
     */
    private void clearButtonClick() {
        onlyTmall = false;
        onlyFreeShipment = false;
        for (MallSearchFilterTypeButtonModel filterTypeButtonModel: filterTypeButtonModels) {
            filterTypeButtonModel.setSelected(false);
        }
        if (filterPrice != null) {
            if (currentFilterPriceIndex >= 0 && currentFilterPriceIndex < filterPriceButtonModels.size()) {
                MallSearchFilterPriceButtonModel filterPriceButtonModel = (MallSearchFilterPriceButtonModel) filterPriceButtonModels.get(currentFilterPriceIndex);
                filterPriceButtonModel.setSelected(false);
            }
        }
        filterPrice = null;
        currentFilterPriceIndex = -1;
        // Both grids are redrawn because models in each list changed.
        filterTypeAdapter.notifyDataSetChanged();
        filterPriceAdapter.notifyDataSetChanged();
    }

    private void closeButtonClick() {
        dismiss();
    }

    /**
     * With no listener set, the dialog still dismisses and the choice is dropped.
     */
    private void okButtonClick() {
        if (listener != null) {
            listener.filterDone(onlyTmall, onlyFreeShipment, filterPrice);
        }
        dismiss();
    }
}
