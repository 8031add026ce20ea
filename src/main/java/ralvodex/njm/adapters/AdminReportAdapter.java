/*
 * Lists btsroutes as rows showing each route's name and count. A tap on the row or on its button
 * first writes that route's id into the static AppConstants.routeId and then passes the row
 * position to the ListItemInterface, so the listener can find the chosen route either way. The
 * list given to the constructor is kept as the same object, so remove and getmTaskDatReports act
 * on the caller's list.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

public class AdminReportAdapter extends RecyclerView.Adapter<AdminReportAdapter.SimpleItemViewHolderRoute> {
    private Context mContext;
    private ArrayList<btsroutes> mItems;
    private ListItemInterface listItemInterface;

    public AdminReportAdapter(Context context, ArrayList<btsroutes> items, ListItemInterface listItemInterface) {
        this.mContext = context;
        this.mItems = items;
        this.listItemInterface = listItemInterface;
    }

    public void remove(final int position) {
        mItems.remove(position);
        // Only the removed row is notified; the other rows read their position at click time.
        notifyItemRemoved(position);
    }

    @Override
    public SimpleItemViewHolderRoute onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_report, viewGroup, false);
        return new SimpleItemViewHolderRoute(view);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolderRoute holder, int position) {
        holder.tvTitle.setText(mItems.get(position).getName());
        holder.count.setText(String.valueOf(mItems.get(position).getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the callback so the listener already sees it.
                // getAdapterPosition is read at click time, so after a removal the row still
                // points at its own route.
                AppConstants.routeId = mItems.get(holder.getAdapterPosition()).getId();
                if (listItemInterface != null)
                    listItemInterface.onItemClick(holder.getAdapterPosition());
            }
        });

        // The button behaves exactly like a tap on the row.
        holder.detailsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.routeId = mItems.get(holder.getAdapterPosition()).getId();
                if (listItemInterface != null)
                    listItemInterface.onItemClick(holder.getAdapterPosition());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class SimpleItemViewHolderRoute extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageButton detailsIB;
        private TextView count;

        public SimpleItemViewHolderRoute(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.route_txt);
            detailsIB = (ImageButton) itemView.findViewById(R.id.add_btn);
            count = (TextView) itemView.findViewById(R.id.count_txt);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without notifying leaves the rows
     * stale.
     */
    public ArrayList<btsroutes> getmTaskDatReports() {
        return mItems;
    }
}
