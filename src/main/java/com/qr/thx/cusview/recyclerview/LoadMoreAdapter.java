/*
 * Inflates layoutId for every item, passes each view to the subclass's bind along with its item
 * and position, and sends taps to the one listener set by setOnItemClickListener. The list is held
 * rather than copied, so changes made to it show after notifyDataSetChanged.
 */
package com.qr.thx.cusview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A list adapter over one item layout that reports taps on its items. */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final List<T> list;
    private final int layoutId;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int indexOfData);
    }

    public LoadMoreAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is needed
        // here. All view lookups happen in bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it is still right after items have
                // moved. It is -1 (NO_POSITION) while the item is being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        bind(holder.itemView, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    protected abstract void bind(View view, T item, int position);
}
