/*
 * Fills a list of rows, each with a name and an image taken from a list of AdapterData items, and
 * reports taps on a whole row to a listener. The tap is resolved to a position and then to that
 * item's name, which is the only value the listener receives.
 */
package com.priralio.bhatt.donation.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.bhatt.donation.R;

import java.util.ArrayList;

public class RecycleviewAdapter extends RecyclerView.Adapter<RecycleviewAdapter.MyViewHolder> {

    /**
     * The empty list created here is replaced by the constructor, which keeps the caller's list
     * itself rather than a copy.
     */
    private ArrayList<AdapterData> adapterData = new ArrayList<>();
    private int lastPosition = -1;
    private Context context;
    private final ListItemClickListener mOnClickListener;

    public RecycleviewAdapter(Context applicationContext, ArrayList<AdapterData> listdata, ListItemClickListener listener) {
        this.context=applicationContext;
        this.adapterData=listdata;
        this.mOnClickListener=listener;
    }

    @Override
    public RecycleviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recycleview, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
            final AdapterData listItem = adapterData.get(position);
            holder.textView.setText(listItem.getName());
            holder.imageView.setImageResource(listItem.getImage());

    }

    public interface ListItemClickListener {
        void onListItemClick(String item_name);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView textView;
        public ImageView imageView;


        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.recycleview_textview);
            imageView = itemView.findViewById(R.id.recycleview_imageview);
            // The whole row is the click target, unlike the order list where only the cancel
            // button is.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position= getAdapterPosition();
            // Skips taps on a row that no longer has an adapter position, such as one being
            // removed, so the list is never indexed with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mOnClickListener.onListItemClick(adapterData.get(position).getName());
        }
    }

}
