/*
 * Lists btsroutes by name in row_route_report rows. Tapping a row first stores that route's id in
 * the shared static AppConstants.routeId. Then, if an interface was set through
 * setBtsRoutesInterface, it tells that BTSRoutesInterface which position was tapped. Because
 * routeId is written before the callback, the listener and any other code reading AppConstants see
 * the chosen route. The list is the caller's own, shared with getmTaskDatReports and shortened in
 * place by remove.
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

import ralvodex.njm.interfaces.BTSRoutesInterface;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

public class RouteReportListAdapter extends RecyclerView.Adapter<RouteReportListAdapter.SimpleItemViewHolderRoute> {

    private Context mContext;
    private ArrayList<btsroutes> mItems;


    /**
     * Optional and set after construction; while it is null, a tap only updates
     * AppConstants.routeId.
     */
    private BTSRoutesInterface btsRoutesInterface;

    public RouteReportListAdapter(Context context, ArrayList<btsroutes> items) {
        mContext = context;
        mItems = items;
    }

    public void setBtsRoutesInterface(BTSRoutesInterface btsRoutesInterface) {
        this.btsRoutesInterface = btsRoutesInterface;
    }

    public void remove(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public SimpleItemViewHolderRoute onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_route_report, parent, false);
        return new SimpleItemViewHolderRoute(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleItemViewHolderRoute holder, final int position) {
        holder.tvTitle.setText(mItems.get(position).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, so after removes both the
                // stored id and the reported position come from the row's current place in the
                // list.
                AppConstants.routeId = mItems.get(holder.getAdapterPosition()).getId();
                if (btsRoutesInterface != null) {
                    btsRoutesInterface.onRouteClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ArrayList<btsroutes> getmTaskDatReports() {
        return mItems;
    }

    public class SimpleItemViewHolderRoute extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageButton add;
        private View view;


        public SimpleItemViewHolderRoute(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.route_txt);
            add = itemView.findViewById(R.id.add_btn);
            view = itemView;
        }
    }
}
