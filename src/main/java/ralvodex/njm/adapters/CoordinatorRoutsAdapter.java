/*
 * Lists a coordinator's routes with name, number of rounds, bus count and guider count, and offers
 * buttons to add a bus, add a guider and set rounds, each reporting the row position to the
 * BTSCoordinatorInterface. Rounds come from roundMap when it has an entry for the row, and
 * otherwise from the item itself; a map value is also written back into the item at bind time.
 * refreshRoundsMap reloads that map from BTSConfigManager but does not redraw, so rows show the
 * new values only once they are bound again.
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
import java.util.HashMap;

import ralvodex.njm.interfaces.BTSCoordinatorInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.RoutesForUser;
import ralvodex.njm.pms.R;

public class CoordinatorRoutsAdapter extends RecyclerView.Adapter<CoordinatorRoutsAdapter.SimpleItemViewHolderRoute> {
    private Context mContext;
    private ArrayList<RoutesForUser> mItems;
    /**
     * Keys are row positions written as decimal strings, such as "0" or "3", and values are round
     * counts. The map may be null.
     */
    private HashMap<String, Integer> roundMap;
    private BTSCoordinatorInterface btsCoordinatorInterface;

    public CoordinatorRoutsAdapter(Context context, ArrayList<RoutesForUser> items, BTSCoordinatorInterface btsCoordinatorInterface, HashMap<String, Integer> roundMap) {
        this.mContext = context;
        this.mItems = items;
        this.btsCoordinatorInterface = btsCoordinatorInterface;
        this.roundMap = roundMap;
    }

    /**
     * Only the removed row is notified; the rows' click listeners read their position at click
     * time, so rows below it still act on their own route.
     */
    public void remove(final int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void refreshRoundsMap()
    {
        roundMap = BTSConfigManager.getInstance().getRoundsNumbersForCoordinator();
    }

    @Override
    public SimpleItemViewHolderRoute onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_coor_routes, viewGroup, false);
        return new SimpleItemViewHolderRoute(view);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolderRoute holder, final int position) {
        holder.tvTitle.setText(mItems.get(position).getBtsroutes().getName());
        // For example, with roundMap {"2": 5}, row 2 shows 5 and its item's numberOfRounds becomes
        // 5, while row 0 shows the number its item already holds. The write-back keeps the value
        // on the item even if a later map lacks that key.
        if(roundMap != null && roundMap.containsKey(String.valueOf(position)))
        {
            holder.Roundstxt.setText(String.valueOf(roundMap.get(String.valueOf(position))));
            mItems.get(position).setNumberOfRounds(roundMap.get(String.valueOf(position)));
        }
        else {
            holder.Roundstxt.setText(String.valueOf(mItems.get(position).getNumberOfRounds()));
        }
       holder.count_rounds.setText(String.valueOf(mItems.get(position).getBtsroutes().getCount()));
       // A negative guider count hides the guider count and its add button, while zero or more
       // shows them. Every branch sets visibility because recycled rows keep the previous row's
       // state.
       if (mItems.get(position).getBtsroutes().getGuidersCount()<0){
           holder.count_guider.setVisibility(View.GONE);
           holder.add_guider_btn.setVisibility(View.GONE);
       }else {
           holder.count_guider.setVisibility(View.VISIBLE);
           holder.add_guider_btn.setVisibility(View.VISIBLE);
       }
        holder.count_guider.setText(String.valueOf(mItems.get(position).getBtsroutes().getGuidersCount()));
        // Each button maps to its own callback: bus to onAddClicked, guider to onAddGuiderClicked,
        // and rounds to onAddReplyClicked.
        holder.add_bus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btsCoordinatorInterface != null)
                    btsCoordinatorInterface.onAddClicked(holder.getAdapterPosition());
            }
        });

        holder.add_guider_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btsCoordinatorInterface != null)
                    btsCoordinatorInterface.onAddGuiderClicked(holder.getAdapterPosition());
            }
        });

        holder.round_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btsCoordinatorInterface != null)
                    btsCoordinatorInterface.onAddReplyClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class SimpleItemViewHolderRoute extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView  Roundstxt, count_rounds, count_guider;
        private ImageButton round_btn, add_bus_btn, add_guider_btn;

        public SimpleItemViewHolderRoute(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.route_txt);
            Roundstxt = (TextView) itemView.findViewById(R.id.Round_name_txt);
            count_rounds= (TextView) itemView.findViewById(R.id.count_txt);
            count_guider= (TextView) itemView.findViewById(R.id.countGuider_txt);
            round_btn = (ImageButton) itemView.findViewById(R.id.rounds_btn);
            add_bus_btn = (ImageButton) itemView.findViewById(R.id.add_btn);
            add_guider_btn = (ImageButton) itemView.findViewById(R.id.addGuider_btn);
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<RoutesForUser> getmTaskDatReports() {
        return mItems;
    }
}
