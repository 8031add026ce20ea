/*
 * Lists a coordinator's buses, one row each with route name, plate number, company name and
 * creation date, plus a tick when the bus is marked synced. Only the edit image is clickable, and
 * it reports the row position to the ListItemInterface. The position each listener reports is
 * fixed at bind time, so both remove and setmMainCatNames rebind every row to keep those positions
 * current.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;
import ralvodex.njm.pms.R;

public class BusesAdapter extends RecyclerView.Adapter<BusesAdapter.SimpleItemViewHolder> {
    private Context mContext;
    private int mStatus = 0;
    private ArrayList<btsbusesFromCoordinator> mMainCatNames ;
    private ListItemInterface listItemInterface;

    public BusesAdapter(ArrayList<btsbusesFromCoordinator> menaCatName, Context context, ListItemInterface listItemInterface) {
        this.mContext = context;
        this.mMainCatNames = menaCatName;
        this.listItemInterface = listItemInterface;
    }

    public void remove(final int position) {
        mMainCatNames.remove(position);
        notifyItemRemoved(position);
        // The full refresh after notifyItemRemoved rebinds the rows below, whose listeners still
        // hold their old bind-time positions; without it a tap on one of those rows would report
        // the next row's item.
        notifyDataSetChanged();
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_bus, viewGroup, false);
        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, final int position) {
        // The field names do not match their content: MainCatNameTv gets the route name,
        // Bus_company_txt the plate number and SubCatNameTv the company name.
        holder.MainCatNameTv.setText(mMainCatNames.get(position).getRoutName());
        holder.Bus_company_txt.setText(mMainCatNames.get(position).getPlateNumber());
        holder.SubCatNameTv.setText(mMainCatNames.get(position).getCompanyName());
        holder.creationDate_text.setText(mMainCatNames.get(position).getCreationDate());
        // getIsSync can be null, and that is checked first so it is never unboxed; null and false
        // both hide the tick, and only true shows it. Every branch sets visibility because
        // recycled rows keep the previous row's state.
        if(mMainCatNames.get(position).getIsSync()!=null){
            if (mMainCatNames.get(position).getIsSync()) {
                holder.tick.setVisibility(View.VISIBLE);
            }else {
                holder.tick.setVisibility(View.GONE);
            }
        }else {
            holder.tick.setVisibility(View.GONE);
        }

        holder.StatusImage.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                if (listItemInterface != null) {
                    listItemInterface.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMainCatNames.size();
    }

    /**
     * Swaps in the new list reference rather than copying it, then redraws every row.
     */
    public void setmMainCatNames(ArrayList<btsbusesFromCoordinator> mMainCatNames) {
        this.mMainCatNames = mMainCatNames;
        notifyDataSetChanged();
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView MainCatNameTv, SubCatNameTv , Bus_company_txt , creationDate_text;
        private ImageView StatusImage;
        private ImageView tick;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            MainCatNameTv = (TextView) itemView.findViewById(R.id.AreaName_text);
            SubCatNameTv = (TextView) itemView.findViewById(R.id.BusNum_txt);
            Bus_company_txt = (TextView) itemView.findViewById(R.id.bus_Company);
            StatusImage = (ImageView) itemView.findViewById(R.id.edit_imgg);
            tick=(ImageView)itemView.findViewById(R.id.tick_img);
            creationDate_text=(TextView)itemView.findViewById(R.id.creationDate_text);

        }
    }
}
