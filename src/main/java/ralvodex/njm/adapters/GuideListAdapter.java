/*
 * Shows a list of btsguiders records in a RecyclerView, one row_guide_list row each, with the name
 * and mobile number as text and a tick image shown or hidden from the item's sync flag. The
 * adapter holds the caller's list itself rather than a copy, so remove and any change the caller
 * makes act on the same data that getmTaskDatReports returns.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.pms.R;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.SimpleItemViewHolder> {

    int mStatus = 0;
    Context mContext;
    private ArrayList<btsguiders> mMainCatNames;

    public GuideListAdapter(ArrayList<btsguiders> menaCatName, Context context) {
        mContext = context;
        mMainCatNames = menaCatName;
    }


    /**
     * Deletes the entry at position from the shared list; the full refresh after notifyItemRemoved
     * makes every visible row rebind, so the rows shown match the shortened list.
     */
    public void remove(int position) {
        mMainCatNames.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SimpleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_guide_list, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemViewHolder holder, int position) {
        holder.MainCatNameTv.setText(mMainCatNames.get(position).getName());
        holder.SubCatNameTv.setText(mMainCatNames.get(position).getMobile());

        // A null sync flag leaves the tick's visibility as the recycled row last had it; true
        // shows the tick and false removes it from the layout.
        if (mMainCatNames.get(position).getIsSync() !=null){
            if (mMainCatNames.get(position).getIsSync()){
                holder.tick.setVisibility(View.VISIBLE);
            }else{
                holder.tick.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mMainCatNames.size();
    }

    public ArrayList<btsguiders> getmTaskDatReports() {
        return mMainCatNames;
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView MainCatNameTv, SubCatNameTv,area_txt;
        private ImageView StatusImage,tick;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            MainCatNameTv = itemView.findViewById(R.id.GuideMainName_text);
            SubCatNameTv = itemView.findViewById(R.id.Guide_Phone_text);
            tick = itemView.findViewById(R.id.tick_img_Guide);
            StatusImage = itemView.findViewById(R.id.edit_imgg);
        }
    }
}
