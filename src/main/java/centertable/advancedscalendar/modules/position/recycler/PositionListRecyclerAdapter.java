/*
 * Shows a list of PositionModel entries in a RecyclerView, each row giving the model's name and
 * note. onCreateViewHolder hands off to createHolder, which inflates the row layout and builds a
 * holder that binds its two text views and reports row taps to the shared ItemClickListener with
 * the holder's adapter position. onBindViewHolder casts and hands off to bindHolder, which copies
 * the model at that index into the row. The constructor stores the caller's list itself, so later
 * changes to that list are what the adapter reads at bind time.
 */
package centertable.advancedscalendar.modules.position.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.data.entities.PositionModel;

import java.util.ArrayList;

public class PositionListRecyclerAdapter extends RecyclerView.Adapter {
    private ArrayList<PositionModel> items;
    private ItemClickListener listener;

    public PositionListRecyclerAdapter(ItemClickListener listener, ArrayList<PositionModel> items) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks bindHolder for an index
        // and items.get is not reached.
        return items == null ? 0 : items.size();
    }

    public PositionListRecyclerAdapter.PositionListRecyclerHolder createHolder(ViewGroup parent,
                                                                               int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.recycler_item_position, parent, false);
        return new PositionListRecyclerAdapter.PositionListRecyclerHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PositionListRecyclerHolder
        // instances.
        bindHolder((PositionListRecyclerHolder) holder, position);
    }

    public void bindHolder(PositionListRecyclerAdapter.PositionListRecyclerHolder holder, int
            position) {
        // The index comes from the RecyclerView and lies below getItemCount, so items is non-null
        // here and the model at that index is shown.
        holder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Being an inner class, the holder reads the adapter's listener field at tap time rather than
     * keeping its own copy.
     */
    class PositionListRecyclerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.position_name)
        TextView positionName;

        @BindView(R.id.position_description)
        TextView positionDescription;

        PositionListRecyclerHolder(Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION when the row is being
                        // removed; the value is passed on unchanged.
                        listener.onItemClick(getAdapterPosition());
                    } else {
                        Log.d("PositionListRecycler", "commonRecyclerViewListener is null");
                    }
                }
            });
        }

        void bind(PositionModel model) {
            positionName.setText(model.getName());
            positionDescription.setText(model.getNote());
        }
    }
}
