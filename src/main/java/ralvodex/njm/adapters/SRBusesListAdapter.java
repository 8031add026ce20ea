/*
 * Shows sender/receiver bus records in row_sr_buses rows, numbered from one, with route, plate
 * number, company and creation date, and reports taps on a row's edit image to an optional
 * ListItemInterface. Two references hold the data: itemsCopy keeps the caller's list for
 * searching, while mMainCatNames is what the rows show and what getDataSource returns. Both start
 * as the same list. After that, filter points mMainCatNames at a new list built from itemsCopy, so
 * searching never changes the caller's list.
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

import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.models.btsmodel.btsSenderRecieverBuses;
import ralvodex.njm.pms.R;

public class SRBusesListAdapter extends RecyclerView.Adapter<SRBusesListAdapter.SimpleItemViewHolder> {

    private Context mContext;
    private ArrayList<btsSenderRecieverBuses> mMainCatNames;
    private ArrayList<btsSenderRecieverBuses> itemsCopy;

    private ListItemInterface listItemInterface;

    public SRBusesListAdapter(ArrayList<btsSenderRecieverBuses> menaCatName, Context context, ListItemInterface listItemInterface) {
        mContext = context;
        mMainCatNames = menaCatName;
        itemsCopy = mMainCatNames;

        this.listItemInterface = listItemInterface;
    }

    /**
     * Before any filter this removes from the caller's list, which is also itemsCopy. After a
     * filter it removes only from the filtered list, and the next filter call brings the item
     * back.
     */
    public void remove(int position) {
        mMainCatNames.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public SimpleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sr_buses, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    public ArrayList<btsSenderRecieverBuses> getDataSource() {
        return mMainCatNames;
    }


    @Override
    public void onBindViewHolder(@NonNull final SimpleItemViewHolder holder, int position) {
        // The numbers are display positions, not ids: the first shown row reads "1 - " plus its
        // route name, and after a filter the numbering starts again from 1.
        holder.MainCatNameTv.setText((position + 1) + " - " + mMainCatNames.get(position).getRouteName());
        holder.Bus_company_txt.setText(mMainCatNames.get(position).getPlateNumber());
        holder.SubCatNameTv.setText(mMainCatNames.get(position).getCompanyName());
        holder.dateTV.setText(mMainCatNames.get(position).getCreationDate());

        holder.StatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemInterface != null) {
                    // The position, read at click time, refers to the shown list and may differ
                    // from the item's index in itemsCopy.
                    listItemInterface.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    // Case-insensitive match on route name, plate number or company name; empty text restores the full list
    public void filter(String text) {
        // An empty query copies every item of itemsCopy into a fresh list, so after any filter
        // call the shown list is a separate object from the source.
        if (text.isEmpty()) {
            mMainCatNames = new ArrayList<>();
            mMainCatNames.addAll(itemsCopy);
        } else {
            ArrayList<btsSenderRecieverBuses> result = new ArrayList<>();

            // The query is lowercased once and each field is lowercased before the contains test.
            // For example, "AB" becomes "ab" and matches a plate "xab12" or a company "Abc".
            text = text.toLowerCase();
            for (btsSenderRecieverBuses item : itemsCopy) {
                if (item.getRouteName().toLowerCase().contains(text) || item.getPlateNumber().toLowerCase().contains(text) || item.getCompanyName().toLowerCase().contains(text)) {
                    result.add(item);
                }
            }

            mMainCatNames = new ArrayList<>();
            mMainCatNames.addAll(result);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMainCatNames.size();
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView MainCatNameTv, SubCatNameTv, Bus_company_txt, dateTV;
        private ImageView StatusImage;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            MainCatNameTv = itemView.findViewById(R.id.AreaName_text);
            SubCatNameTv = itemView.findViewById(R.id.BusNum_txt);
            Bus_company_txt = itemView.findViewById(R.id.bus_Company);
            StatusImage = itemView.findViewById(R.id.edit_imgg);
            dateTV = itemView.findViewById(R.id.dateTV);
        }
    }
}
