/*
 * Modal list dialog with a title, one row per CopybookMoveDialogItem, and a cancel button. In
 * onCreate it turns each item into a row model whose tap reports that item's index, then sets the
 * dialog height from the row count. A row tap calls the listener with the index and dismisses the
 * dialog; cancel only dismisses it.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class CopybookMoveDialog extends Dialog {

    /**
     * Heights in dp; they are converted to pixels by multiplying by the screen density when the
     * dialog height is set.
     */
    private static final int TitleHeight = 40;
    private static final int ItemHeight = 50;
    private static final int CancelButtonHeight = 40;

    private RelativeLayout dialogView;
    private TextView titleTextView;
    private RecyclerView recyclerView;
    private TouchableOpacity cancelButton;

    private CopybookMoveDialogRecyclerViewAdapter adapter;
    private ArrayList<CopybookMoveDialogItem> dialogItems;
    private ArrayList<CellModelProtocol> cellModels;

    private String title;
    private Listener listener;

    /**
     * The items list is read only in onCreate, so it must be non-null and filled before the dialog
     * is first shown.
     */
    public CopybookMoveDialog(Context context, String title, ArrayList<CopybookMoveDialogItem> dialogItems) {
        super(context, R.style.CopybookMoveDialog);

        this.title = title;
        this.dialogItems = dialogItems;
    }

    public interface Listener{
        void onClick(int index);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.copybook_index_move_dialog);
        // Touching outside does not close the dialog; only a row tap with a listener set, or the
        // cancel button, closes it.
        setCanceledOnTouchOutside(false);

        dialogView = (RelativeLayout) findViewById(R.id.dialog_view);
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        titleTextView.setText(title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        cancelButton = (TouchableOpacity) findViewById(R.id.cancel_button);

        cellModels = new ArrayList<>();
        int index = 0;
        for (CopybookMoveDialogItem dialogOption : this.dialogItems) {
            CopybookMoveDialogCellModel cellModel = new CopybookMoveDialogCellModel(dialogOption.getTitle(), dialogOption.getColor(getContext()));
            // A final copy of the loop counter is captured for each row, so each row reports its
            // own position in dialogItems, not the value the counter has when the loop ends.
            final int dialogItemIndex = index;
            cellModel.setListener(new CopybookMoveDialogCellModel.OnClickListener() {
                @Override
                public void onClick() {
                    dialogItemClick(dialogItemIndex);
                }
            });
            cellModels.add(cellModel);
            index++;
        }
        // The adapter gets the same cellModels list built above, so rows appear in the order of
        // dialogItems.
        adapter = new CopybookMoveDialogRecyclerViewAdapter(getContext(), cellModels);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // At most three and a half rows are shown; the rest scroll
        float itemCount = (float)cellModels.size();
        // For example, 2 items give 40 + 40 + 100 = 180 dp. Any count of 4 or more gives 40 + 40 +
        // 175 = 255 dp, which is 510 px at density 2. With no items the dialog is only 80 dp tall.
        if (itemCount >= 4){
            itemCount = 3.5f;
        }
        float dialogHeight = TitleHeight + CancelButtonHeight + ItemHeight * itemCount;

        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        params.height = (int)(dialogHeight * AppTheme.screenDensity());
        dialogView.setLayoutParams(params);

        cancelButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cancelButtonClick();
            }
        });
    }

    /**
     * The dialog closes only when a listener is set. Without one, a row tap leaves it open.
     */
    private void dialogItemClick(int index){
        if (this.listener != null){
            this.listener.onClick(index);
            dismiss();
        }
    }

    private void cancelButtonClick(){
        dismiss();
    }

}
