/*
 * Shows inspection reports in a RecyclerView with clinic name, owner, CNIC and phone, a person
 * photo, and Inspect and Deseal buttons, and passes button and photo taps to a listener with the
 * tapped report and its position. Two list references are kept: listItems is the full list, and
 * listItemsFiltered is what is bound and counted. The Filter builds a new visible list from
 * listItems by clinic-name prefix and swaps it in. Each bind also starts a bounce animation on the
 * row.
 */
package com.zalrilia.anti.quacker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.utils.HttpApiInterface;

import java.util.ArrayList;
import java.util.List;

public class ViewInspectionsAdapter extends RecyclerView.Adapter<ViewInspectionsAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<SaveReports> listItems;
    /**
     * Starts as the same list object as listItems, so until a filter runs, changes to the caller's
     * list show up here too; positions passed to the listener index this list, not listItems.
     */
    private List<SaveReports> listItemsFiltered;
    private ViewInspectionsAdapterListener listener;

    public ViewInspectionsAdapter(Context cont, List<SaveReports> reportList,ViewInspectionsAdapterListener listener) {
        this.context = cont;
        this.listItems = reportList;
        this.listener=listener;
        this.listItemsFiltered = reportList;
    }

    public interface ViewInspectionsAdapterListener {
        void onInspectSelected(SaveReports item, int pos);
        void onImageSelected(SaveReports item, int pos);
        void onDesealSelected(SaveReports item, int pos);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ClinicName, OwnerName, OtherInfo;
        LinearLayout linearLayout,imageLayout;
        Button Inspect,Deseal;
        public CardView card;
        private ImageView ImagePreview;

        public MyViewHolder(View view) {
            super(view);
            ClinicName = view.findViewById(R.id.ClinicName);
            OwnerName = view.findViewById(R.id.OwnerName);
            OtherInfo = view.findViewById(R.id.OtherInfo);
            card = view.findViewById(R.id.card);
            linearLayout = view.findViewById(R.id.linearLayout);
            ImagePreview=view.findViewById(R.id.ImagePreview);
            imageLayout=view.findViewById(R.id.imageLayout);
            Inspect=view.findViewById(R.id.Inspect);
            Deseal=view.findViewById(R.id.Deseal);

            // Click handlers are set once per holder and look the report up at tap time with
            // getAdapterPosition, so a recycled holder reports whatever row it is bound to now.
            Inspect.setOnClickListener(v ->{
                    listener.onInspectSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition());});

            Deseal.setOnClickListener(v ->{
                listener.onDesealSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition()); });
            ImagePreview.setOnClickListener(v ->{
                // A tap on the photo reaches the listener only when the report has a PersonImage;
                // a tap on the placeholder does nothing.
                if(listItemsFiltered.get(getAdapterPosition()).getPersonImage()!=null)
                {listener.onImageSelected(listItemsFiltered.get(getAdapterPosition()), getAdapterPosition());}});

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.checklist_display_layout, viewGroup, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        SaveReports member = listItemsFiltered.get(i);

        viewHolder.ClinicName.setText(member.getClinicName());
        viewHolder.OwnerName.setText(member.getClinicOwner());
        viewHolder.OtherInfo.setText("CNIC : " + member.getCnic() + ", Phone : " + member.getPhone());
        // Deseal is shown for Seal and hidden for null or Deseal. For any other text nothing is
        // set, so the button keeps the visibility left by the row the holder last showed.
        if(member.getPremisesSealed()!=null&&!member.getPremisesSealed().equals("Deseal")){ if(member.getPremisesSealed().equals("Seal")) { viewHolder.Deseal.setVisibility(View.VISIBLE);}} else{ viewHolder.Deseal.setVisibility(View.GONE);}

        // A PersonImage of x.jpg loads HttpApiInterface.url followed by Uploads/Images/x.jpg, with
        // no separator added between them. With no image, the local picture drawable is loaded,
        // which also replaces any photo left in a recycled view.
        if(member.getPersonImage()!=null) {Glide.with(MainActivity.main)

                .load(HttpApiInterface.url + "Uploads/Images/" +member.getPersonImage())
                .centerCrop()
                .into(viewHolder.ImagePreview);}
        else { Glide.with(context)

                .load(R.drawable.picture)
                .centerCrop()
                .into(viewHolder.ImagePreview);}

        setFadeAnimation(viewHolder.itemView, i);
    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on Filter's worker thread. An empty query shows the whole listItems again.
                // Otherwise a clinic name matches when its lower-cased form starts with the
                // lower-cased query, so ab matches Abc Clinic but not New Abc, and rows with no
                // clinic name are skipped.
                String charString = charSequence.toString();
                List<SaveReports> shown;
                if (charString.isEmpty()) {
                    shown = listItems;
                } else {
                    List<SaveReports> filteredList = new ArrayList<>();
                    for (SaveReports row : listItems) {

                        // match clinic names starting with the query, ignoring case
                        if (row.getClinicName() != null && row.getClinicName().toLowerCase().startsWith(charString.toLowerCase()))
                            {filteredList.add(row);}

                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and replaces the visible list, then redraws every row,
                // because the change is not computed item by item.
                listItemsFiltered = (ArrayList<SaveReports>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private static final int FADE_DURATION = 3000;
    private int lastPosition = -1;

    /**
     * Loads a new bubble_animation on each call, gives it a MyBounceInterpolator and starts it on
     * the row view, so every bind replays it, including when the user scrolls back to a row.
     */
    private void setFadeAnimation(View view, int position) {
        Animation ani=AnimationUtils.loadAnimation(context, R.anim.bubble_animation);
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(0.15, 15.0);
        ani.setInterpolator(interpolator);
        view.startAnimation(ani);

    }

}
