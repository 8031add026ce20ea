/*
 * Lists complaint items in row_complaint_reports rows, showing the id, date, status and main type,
 * each after a localized label. Taps on a row's update and delete buttons go to an optional
 * ComplaintListInterface as positions. mData holds what is shown and is what getDataSource and
 * getComplaintItem read, while itemsCopy is the source that filter searches. The caller uses the
 * reported positions with getComplaintItem, addItem or removeItem, which all index mData. While a
 * filter is active, those positions therefore refer to the filtered list.
 */
package ralvodex.njm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.interfaces.ComplaintListInterface;
import ralvodex.njm.models.srsmodel.ComplaintItem;
import ralvodex.njm.pms.R;

public class SRSSearchAdapter extends RecyclerView.Adapter<SRSSearchAdapter.RecyclerViewHolder> {

    private Context mContext;
    private ArrayList<ComplaintItem> mData;
    private ArrayList<ComplaintItem> itemsCopy;

    private ComplaintListInterface complaintListInterface;

    public SRSSearchAdapter(ArrayList<ComplaintItem> complaintItems, Context context, ComplaintListInterface complaintListInterface) {
        this.mContext = context;
        this.mData = complaintItems;
        // Shares the caller's list. filter replaces mData but never itemsCopy, so filter searches
        // the whole list; updateList replaces both.
        itemsCopy = mData;

        this.complaintListInterface = complaintListInterface;
    }

    /**
     * Replaces the shown list and the one a later filter call works from.
     */
    public void updateList(ArrayList<ComplaintItem> data) {
        mData = data;
        itemsCopy = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complaint_reports, parent, false);
        return new RecyclerViewHolder(v);
    }

    /**
     * Returns the list currently shown: the filtered list after a filter call, otherwise the
     * caller's list or the one from updateList.
     */
    public ArrayList<ComplaintItem> getDataSource() {
        return mData;
    }

    public ComplaintItem getComplaintItem(int position) {
        return mData.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ComplaintItem complaintItem = getComplaintItem(position);
        holder.mComplaintIdTv.setText(mContext.getString(R.string.complainNumber_txt) + ": " + complaintItem.getComplaintID());
        holder.mDateTv.setText(mContext.getString(R.string.date_txt) + ":" + complaintItem.getFormattedDate());
        holder.mStatusTv.setText(mContext.getString(R.string.complain_status_txt) + ": " + complaintItem.getStatus());
        holder.mComplaintType.setText(mContext.getString(R.string.complainType_txt) + ": " + complaintItem.getMainType());

        // The position is stored as the button's tag when the row is bound and read back on click,
        // so a tap reports the position from the bind that last set the tag.
        holder.mUpdateButton.setTag(position);
        holder.mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();
                if (complaintListInterface != null) {
                    complaintListInterface.onUpdateItem(position);
                }
            }
        });

        holder.mDeleteBtn.setTag(position);
        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer position = (Integer) view.getTag();
                if (complaintListInterface != null) {
                    complaintListInterface.onDeleteItem(position);
                }
            }
        });
    }

    /**
     * Replaces rather than inserts: the item at position is removed and data is put in its place,
     * so the size stays the same. The full refresh after notifyItemInserted rebinds all rows. Only
     * mData changes, unless it is the same list as itemsCopy.
     */
    public void addItem(int position, ComplaintItem data) {
        mData.remove(position);
        mData.add(position, data);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The object taken from the shown list is also removed from itemsCopy, so clearing or
        // changing the filter does not bring a deleted complaint back.
        itemsCopy.remove(mData.remove(position));
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    // Case-insensitive match on status or complaint id; empty text restores the full list
    public void filter(String text) {
        // Each branch builds a fresh mData, so filtering itself never changes itemsCopy.
        if (text.isEmpty()) {
            mData = new ArrayList<>();
            mData.addAll(itemsCopy);
        } else {
            ArrayList<ComplaintItem> result = new ArrayList<>();

            text = text.toLowerCase();
            for (ComplaintItem item : itemsCopy) {
                // The query "12" matches a complaint id "A123", and "OPEN" is lowercased to match
                // a status "Open".
                if (item.getStatus().toLowerCase().contains(text) || item.getComplaintID().toLowerCase().contains(text)) {
                    result.add(item);
                }
            }

            mData = new ArrayList<>();
            mData.addAll(result);
        }
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView mComplaintIdTv, mDateTv, mStatusTv, mComplaintType;
        public Button mDeleteBtn, mUpdateButton;

        public RecyclerViewHolder(View view) {
            super(view);
            mComplaintIdTv = view.findViewById(R.id.complaint_id_text);
            mDateTv = view.findViewById(R.id.date_text);
            mStatusTv = view.findViewById(R.id.status_text);
            mDeleteBtn = view.findViewById(R.id.delete_report);
            mComplaintType = view.findViewById(R.id.complaint_type);
            mUpdateButton = view.findViewById(R.id.update_report);
        }
    }
}
