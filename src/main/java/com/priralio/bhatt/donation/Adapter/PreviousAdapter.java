/*
 * Binds a user's past donation orders to list rows that show an image, the status, the goods type
 * and the date, and sends taps on each row's cancel button back to a listener. The status string
 * decides whether the cancel button shows and what color the status text gets. When the button is
 * tapped, the holder finds its row in the shared list and passes that order's id to the listener
 * given at construction.
 */
package com.priralio.bhatt.donation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.bhatt.donation.FirebaseSupport.PreviousOrderData;
import com.priralio.bhatt.donation.PreviousOrders;
import com.priralio.bhatt.donation.R;

import java.util.ArrayList;

public class PreviousAdapter extends RecyclerView.Adapter<PreviousAdapter.MyViewHolder> {
    /**
     * Held by reference from the caller; row positions index straight into it, both when binding
     * and when a click resolves its order.
     */
    private ArrayList<PreviousOrderData> list;
    private Context context;
    private int lastPosition = -1;
    /**
     * Last order id sent to the listener; it is set on every cancel tap and shared by all holders.
     */
    private String order_id;
    private final ListItemClickListener mOnClickListener;


    public interface ListItemClickListener {
        void onListItemClick(String order_id);
    }


    public PreviousAdapter(PreviousOrders previousOrders, ArrayList<PreviousOrderData> list, ListItemClickListener mOnClickListener) {
        this.list = list;
        this.context = previousOrders;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PreviousOrderData previousOrderData = list.get(position);
        // Holders are recycled, so the button is reset before the status checks; a status matching
        // none of the three exact, case-sensitive strings leaves it invisible but still taking
        // space.
        holder.cancelView.setVisibility(View.INVISIBLE);
        if (previousOrderData.getStatus().equals("Inprogress")){
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor (Color.parseColor("#de34d14e"));
        }
        if (previousOrderData.getStatus().equals("Cancelled")){
            // GONE, unlike INVISIBLE, also removes the button's space from the row's layout.
            holder.cancelView.setVisibility(View.GONE);
            holder.statusView.setTextColor(Color.parseColor("#dedf2a2a"));
        }
        if (previousOrderData.getStatus().equals("Completed")){
            holder.cancelView.setVisibility(View.GONE);
            holder.statusView.setTextColor (Color.parseColor("#de34d14e"));
        }

        holder.imageView.setImageResource(previousOrderData.getImage());
        holder.statusView.setText(previousOrderData.getStatus());
        holder.goodsView.setText(previousOrderData.getgoodsId());
        // The view named for the order shows the formatted date, not the order id.
        holder.orderView.setText(previousOrderData.getDate());

    }

    @Override
    public PreviousAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.previous_order_adapter, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView imageView;
        public TextView statusView;
        public TextView goodsView;
        public TextView orderView;
        public Button cancelView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.po_image);
            orderView = itemView.findViewById(R.id.po_order_id);
            goodsView = itemView.findViewById(R.id.po_goods_name);
            statusView = itemView.findViewById(R.id.po_status);
            cancelView = itemView.findViewById(R.id.po_cancal_button);
            // Only the cancel button listens for taps; touching elsewhere on the row does nothing
            // here.
            cancelView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position= getAdapterPosition();
            // NO_POSITION (-1) comes back while the row is being removed or before the layout
            // catches up, and looking it up then would index the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PreviousOrderData previousOrderData= list.get(position);
            order_id=previousOrderData.getOrder_id();
            mOnClickListener.onListItemClick(order_id);
        }
    }
}
