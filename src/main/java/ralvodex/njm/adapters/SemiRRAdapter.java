/*
 * Shows group records in row_semi_rr rows under sticky section headers from the timehop
 * sticky-headers library, one header per item, each naming the item's group id. Each row shows the
 * group manager's name and a phone number built from the manager's mobile, both formatted through
 * string resources, with the number made tappable by Linkify. The library calls the header methods
 * with the same positions as the rows, and both read from the one list. remove and
 * getmTaskDatReports act on the caller's list directly.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import ralvodex.njm.models.btsmodel.groupsList;
import ralvodex.njm.pms.R;

public class SemiRRAdapter extends RecyclerView.Adapter<SemiRRAdapter.SimpleItemViewHolder> implements StickyRecyclerHeadersAdapter {

    int mStatus = 0;
    Context mContext;
    private ArrayList<groupsList> mMainCatNames;

    public SemiRRAdapter(ArrayList<groupsList> menaCatName, Context context) {
        mContext = context;
        mMainCatNames = menaCatName;
    }


    public void remove(int position) {
        mMainCatNames.remove(position);
        notifyItemRemoved(position);
    }


    @NonNull
    @Override
    public SimpleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_semi_rr, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemViewHolder holder, int position) {
        holder.MainCatNameTv.setText(String.format(mContext.getResources().getString(R.string.routeReportMN_txt),
                String.valueOf(mMainCatNames.get(position).getGroupManagerFullName())));

        // A "+" is put before the stored number, so "123" becomes "+123" before it goes into the
        // phone string resource.
        String phoneNumber = "+" + mMainCatNames.get(position).getGroupManagerMobileNumber();
        holder.Bus_company_txt.setText(String.format(mContext.getResources().
                getString(R.string.routeReportPhone_txt), phoneNumber));
        // Linkify.ALL turns phone numbers, web addresses and email addresses found in the
        // formatted text into tappable links.
        Linkify.addLinks(holder.Bus_company_txt, Linkify.ALL);
    }


    // Every item gets its own section header
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header id equals the position, so casting it back to int gives the item's index. For
        // example, the header for position 2 shows the group id of item 2.
        String text = String.format(mContext.getResources().getString(R.string.routeReportGroup_txt),
                mMainCatNames.get((int) getHeaderId(position)).getGroupId());
        ((SectionViewHolder) holder).title.setText(text);
    }

    @Override
    public int getItemCount() {
        return mMainCatNames.size();
    }

    public ArrayList<groupsList> getmTaskDatReports() {
        return mMainCatNames;
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView MainCatNameTv, Bus_company_txt;
        private ImageView StatusImage, tick;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            MainCatNameTv = itemView.findViewById(R.id.srr_name_txt);
            Bus_company_txt = itemView.findViewById(R.id.srr_id_txt);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header_text);
        }
    }
}
