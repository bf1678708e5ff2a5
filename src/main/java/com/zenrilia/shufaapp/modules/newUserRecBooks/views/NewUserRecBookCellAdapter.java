/*
 * Adapter delegate for recommended-book rows. It claims list positions that hold a
 * NewUserRecBookCellModel, inflates the row layout into a NewUserRecBookCell, and binds the model
 * at that position. The delegating adapter asks isForViewType before it creates or binds a holder,
 * and that is what keeps the casts in onBindViewHolder valid.
 */
package com.zenrilia.shufaapp.modules.newUserRecBooks.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class NewUserRecBookCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public NewUserRecBookCellAdapter(Activity activity){
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // instanceof is false for null, so a null entry is never claimed by this delegate.
        return (items.get(position)) instanceof  NewUserRecBookCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.new_user_rec_book_cell, parent, false);
        return new NewUserRecBookCell(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        NewUserRecBookCell currentCell = (NewUserRecBookCell) holder;
        // Payloads are ignored, so every bind, including a partial update, reconfigures the whole
        // cell.
        currentCell.configureCell((NewUserRecBookCellModel) items.get(position));
    }
}
