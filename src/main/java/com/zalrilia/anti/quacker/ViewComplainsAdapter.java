/*
 * Shows complaints as animated cards in a RecyclerView and filters them by quack name. It keeps
 * two list references: listItems is the full set given at construction, and listItemsFiltered is
 * what binding, item counts and clicks use. A filter pass replaces only listItemsFiltered and then
 * redraws. Tapping a card passes its complaint to the listener unless its status is "Addressed".
 */
package com.zalrilia.anti.quacker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrilia.anti.quacker.Models.ComplainModel;

import java.util.ArrayList;
import java.util.List;

public class ViewComplainsAdapter extends RecyclerView.Adapter<ViewComplainsAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<ComplainModel> listItems;
    /**
     * Starts as the same list object as listItems and is replaced after each filter pass.
     */
    private List<ComplainModel> listItemsFiltered;
    private ViewComplainsAdapterListener listener;
    private int lastPosition = -1;
    private static final int FADE_DURATION = 3000;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ClinicName,address,status;
        public CardView card;

        public MyViewHolder(View view) {
            super(view);
            ClinicName = view.findViewById(R.id.ClinicName);
            address = view.findViewById(R.id.address);
            status = view.findViewById(R.id.status);

            card=view.findViewById(R.id.card);
            card.setOnClickListener(v-> {
                // The adapter position indexes the filtered list, so the complaint passed on is
                // the one on screen even while a filter is active.
                if (!"Addressed".equals(listItemsFiltered.get(getAdapterPosition()).getStatus())) {
                    listener.onComplainSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    /**
     * Keeps the caller's list without copying it, so changes the caller makes to that list show up
     * after a notify.
     */
    public ViewComplainsAdapter(Context context, List<ComplainModel> complainList, ViewComplainsAdapterListener listener) {
        this.context = context;
        this.listItems = complainList;
        this.listener = listener;
        this.listItemsFiltered = complainList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complain_display_layout, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ComplainModel member = listItemsFiltered.get(position);
        holder.ClinicName.setText(member.getQuackName());
        holder.address.setText(member.getQuackAddress()+ ", " + member.getQuackTehsilName());
        holder.status.setText(member.getStatus());
        // A null status skips colouring. "Pending" shows red and "Addressed" shows green.
        if (member.getStatus()!=null) {
            if (member.getStatus().equals("Pending"))
                holder.status.setTextColor(ContextCompat.getColor(context,R.color.red_800));
            else if(member.getStatus().equals("Addressed"))
                holder.status.setTextColor(ContextCompat.getColor(context,R.color.green_800));
        }
        setFadeAnimation(holder.itemView,position);
    }

    /**
     * Runs on every bind, so rows scrolled back into view play the animation again.
     */
    private void setFadeAnimation(View view, int position) {
        Animation ani= AnimationUtils.loadAnimation(context, R.anim.bubble_animation);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.15, 15);
        ani.setInterpolator(interpolator);
        view.startAnimation(ani);
    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Results are applied in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ComplainModel> shown;
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    shown = listItems;
                } else {
                    List<ComplainModel> filteredList = new ArrayList<>();
                    for (ComplainModel row : listItems) {

                        // keep rows whose quack name starts with the query, ignoring case
                        if (row.getQuackName()!=null&&row.getQuackName().toLowerCase().startsWith(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws every row. The full list stays unchanged, so
                // a later empty query can bring it back.
                listItemsFiltered = (ArrayList<ComplainModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for taps on cards whose status is not "Addressed".
     */
    public interface ViewComplainsAdapterListener {
        void onComplainSelected(ComplainModel complain, int position);
    }
}
