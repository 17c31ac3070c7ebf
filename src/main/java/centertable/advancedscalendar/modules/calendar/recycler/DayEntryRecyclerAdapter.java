package centertable.advancedscalendar.modules.calendar.recycler;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;

import java.util.List;

/**
 * Lists one day's encounters. Each row shows a 1-based entry number, a star rating, the note and
 * the first partner's name.
 */
public class DayEntryRecyclerAdapter extends RecyclerView.Adapter {

    private List<Encounter> entries;
    private ItemClickListener itemClickListener;

    public DayEntryRecyclerAdapter(
            ItemClickListener listener,
            List<Encounter> entries){
        this.entries = entries;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (entries == null) ? 0 : entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayEntryHolder(parent, viewType);
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches each row itself.
     */
    public DayEntryHolder createDayEntryHolder(ViewGroup parent, int viewType){
        View row = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_item_entry, parent, false);
        return new DayEntryHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a DayEntryHolder.
        bindHolder((DayEntryHolder) holder, position);
    }

    public void bindHolder(DayEntryHolder holder, int position){
        holder.bind(entries.get(position));
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes made to that list show up
     * on the next bind.
     */
    public void setEntries(List<Encounter> entries){
        this.entries = entries;
    }

    /**
     * Appends only when a list is already set. With a null list the new entries are dropped.
     */
    public void addEntries(List<Encounter> entries){
        if(this.entries != null) {
            this.entries.addAll(entries);
        }
    }

    class DayEntryHolder extends RecyclerView.ViewHolder {
        // String Res for accessibility.
        @BindString(R.string.entry_recycler_entry_note_description)  String entryNoteDescriptionString; // Note String.

        @BindString(R.string.entry_recycler_entry_partner_description)  String entryPartnerDescriptionString; // Partner String.

        @BindString(R.string.entry_recycler_entry_rating_description)  String entryRatingDescriptionString; // Rating String.

        @BindString(R.string.entry_recycler_entry_no_description)  String entryNoDescriptionString; // Number String.

        // Drawables for rating the entry.
        @BindDrawable(R.drawable.ic_star_filled_black_24dp) Drawable filledStar; // Filled star.
        @BindDrawable(R.drawable.ic_star_empty_black_24dp) Drawable emptyStar; // No star.

        // View Bindings.
        @BindView(R.id.recycler_entry_no) TextView entryNo; // entry No text view in holder.
        @BindView(R.id.recycler_entry_note) TextView entryNote; // entry Note text view in holder.
        @BindView(R.id.recycler_entry_partner) TextView entryPartner; // entry person text view.

        /**
         * Constructor for holder.
         * @param view to be held.
         */
        DayEntryHolder(View view){
            super(view);
            // Bind View & setup Listener.
            ButterKnife.bind(this, view);
            // Reports the holder's current adapter position, so the index stays right after items
            // move. With no listener set, the click is only logged.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }else {
                        Log.d("DayEntryRecyclerAdapter", "commonRecyclerViewListener is null");
                    }
                }
            });
        }

        /**
         * Binds String to the TextView.
         * @param note to bind in TextView.
         */
        private void bindNote(String note){
            // The label prefix is always built. An empty note hides the view, so the bare prefix
            // is never seen.
            String printing = entryNoteDescriptionString + ": ";
            if(!note.isEmpty()){
                entryNote.setVisibility(View.VISIBLE);
                printing += note;
            }else{
                entryNote.setVisibility(View.GONE);
            }
            entryNote.setText(printing);
        }

        /**
         * Binds the first partner's name to the TextView.
         * @param partners to bind in TextView.
         */
        private void bindPartners(List<Partner> partners){
            // Only the first partner is shown. An empty list hides the row.
            String printing = entryPartnerDescriptionString + ": ";
            if(!partners.isEmpty()){
                entryPartner.setVisibility(View.VISIBLE);
                printing += partners.get(0).getName();
            }else{
                entryPartner.setVisibility(View.GONE);
            }
            entryPartner.setText(printing);
        }

        /**
         * Binds entry number to the TextView.
         * @param number entry number to bind to TextView.
         */
        private void bindEntryNumber(int number){
            String printing = entryNoDescriptionString + ": " + number;
            entryNo.setText(printing);
        }

        /**
         * Binds rating for the entry in 5 rating stars.
         * @param rating number to fill number of stars according to.
         */
        private void bindRating(int rating){
            // The container and stars are looked up again on every bind. A rating of 0 hides all
            // the stars.
            View ratingContainer = itemView.findViewById(R.id.rating_container);
            // Remove rating container, if rating is zero.
            if(rating == 0){
                ratingContainer.setVisibility(View.GONE);
            }else{
                ratingContainer.setVisibility(View.VISIBLE);
                ImageView[] stars = {
                        itemView.findViewById(R.id.star1),
                        itemView.findViewById(R.id.star2),
                        itemView.findViewById(R.id.star3),
                        itemView.findViewById(R.id.star4),
                        itemView.findViewById(R.id.star5)
                };
                // The rating must be 0 to 5. For example, 3 fills star1 to star3 and empties star4
                // and star5. Setting every star each time keeps a recycled row from showing stars
                // left over from a previous entry.
                for(int i = 0; i < rating; i++){
                    stars[i].setImageDrawable(filledStar);
                }
                for(int i = rating; i < 5; i++){
                    stars[i].setImageDrawable(emptyStar);
                }
            }
        }

        /**
         * Wraps all bindings together.
         * @param encounter to be bound to view.
         */
        void bind(Encounter encounter){
            // The number shown is position + 1, so the first row reads "<label>: 1".
            bindEntryNumber(getAdapterPosition() + 1);
            bindRating(encounter.getRating());
            bindNote(encounter.getNote());
            bindPartners(encounter.getEntryPartners());
        }
    }
}
