/*
 * Shows btsroutes items in row_routs rows, each with the route's name and count, and sends taps on
 * a row's add button to an optional ListItemInterface. The adapter works on the caller's list
 * directly, so remove shortens that same list. The count text shows whatever getCount returns when
 * the row is bound.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.SimpleItemViewHolderRoute> {

    private ListItemInterface listItemInterface;
    private Context mContext;
    private ArrayList<btsroutes> mItems;


    public RouteListAdapter(Context context, ArrayList<btsroutes> items,
                            ListItemInterface listItemInterface) {
        mContext = context;
        mItems = items;
        this.listItemInterface = listItemInterface;
    }

    /**
     * Only the removed row is announced, so rows after it keep their old bound data until they are
     * rebound. The add listener is unaffected because it reads the position when tapped.
     */
    public void remove(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public SimpleItemViewHolderRoute onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_routs, parent, false);
        return new SimpleItemViewHolderRoute(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleItemViewHolderRoute holder, final int position) {
        holder.tvTitle.setText(mItems.get(position).getName());
        // The count is turned into text with String.valueOf, so a count of 3 shows as "3". Passing
        // a bare int to setText would instead be read as a string resource id.
        holder.count.setText(String.valueOf(mItems.get(position).getCount()));
        // The position passed on is the row's position at the time of the tap.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemInterface != null) {
                    listItemInterface.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class SimpleItemViewHolderRoute extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageButton add;
        private TextView count;

        public SimpleItemViewHolderRoute(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.route_txt);
            add = itemView.findViewById(R.id.add_btn);
            count = itemView.findViewById(R.id.count_txt);
        }
    }
}
