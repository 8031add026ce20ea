/*
 * Shows complaints as a filterable list: allComplaintReportItems holds the full set,
 * filteredReports holds the rows on screen, and searchText remembers the current filter.
 * updateData replaces the full set and reapplies that filter, and filterReports rebuilds the shown
 * rows from the full set. The update and delete buttons report positions in the filtered list to
 * the ComplaintListInterface, and getComplaintItem, updateItem and removeItem take those same
 * filtered positions.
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

public class ComplaintReportAdapter extends RecyclerView.Adapter<ComplaintReportAdapter.ViewHolder>
{
    private ArrayList<ComplaintItem> allComplaintReportItems = new ArrayList<>();
    private ArrayList<ComplaintItem> filteredReports = new ArrayList<>();
    private String searchText = "";
    private Context mContext;
    private ComplaintListInterface complaintListInterface;

    public ComplaintReportAdapter(ArrayList<ComplaintItem> complaintItems, Context context, ComplaintListInterface complaintListInterface)
    {
        // The caller's list becomes the shown list itself. The full set starts empty until
        // updateData fills it, and filterReports reads only from the full set.
        this.filteredReports = complaintItems;
        this.mContext = context;
        this.complaintListInterface = complaintListInterface;
    }


    public void updateData(ArrayList<ComplaintItem> myReportItems)
    {
        // Both lists are cleared first. The full set is then refilled, and the shown rows are
        // rebuilt from it, either through the saved filter or as a plain copy, so a refresh keeps
        // the user's search.
        filteredReports.clear();
        allComplaintReportItems.clear();
        allComplaintReportItems.addAll(myReportItems);

        if(!searchText.equals(""))
        {
            filterReports(searchText);
        }
        else
            filteredReports.addAll(myReportItems);

        notifyDataSetChanged();
    }

    public void filterReports(String text)
    {
        this.searchText = text;
        filteredReports.clear();
        if(text.equals(""))
            filteredReports.addAll(allComplaintReportItems);
        else
        {
            for(ComplaintItem reportItem: allComplaintReportItems)
            {
                // A row matches when its status or complaint id contains the text as a
                // case-sensitive substring; for example, text "12" keeps ids "112" and "1200" but
                // drops "300".
                if(reportItem.getStatus().contains(text) || reportItem.getComplaintID().contains(text))
                    filteredReports.add(reportItem);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_complaint_reports, parent, false);
        return new ViewHolder(v);
    }

    public ComplaintItem getComplaintItem(int position)
    {
        return filteredReports.get(position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        ComplaintItem complaintItem = getComplaintItem(position);
        // Set item views based on your views and data model
        holder.mComplaintIdTv.setText(mContext.getString(R.string.complainNumber_txt) +": "+complaintItem.getComplaintID());
        holder.mDateTv.setText(mContext.getString(R.string.date_txt) +":" +complaintItem.getFormattedDate());
        holder.mStatusTv.setText(mContext.getString(R.string.complain_status_txt) +": " +complaintItem.getStatus());
        holder.mComplaintType.setText(mContext.getString(R.string.complainType_txt) +": " +complaintItem.getMainType());

        // The position is stored as a tag and read at click time. Tags are refreshed on each bind,
        // and every change in this adapter calls notifyDataSetChanged, so they track the current
        // filtered rows.
        holder.mUpdateButton.setTag(position);
        holder.mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Integer position = (Integer) view.getTag();
                if(complaintListInterface != null)
                    complaintListInterface.onUpdateItem(position);
            }
        });

        holder.mDeleteBtn.setTag(position);
        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Integer position = (Integer) view.getTag();
                if(complaintListInterface != null)
                    complaintListInterface.onDeleteItem(position);
            }
        });
    }

    public void updateItem(ComplaintItem newItem, int position)
    {
        // Replaces the item at a filtered position in place, keeping its spot in the shown order.
        filteredReports.remove(position);
        filteredReports.add(position, newItem);
        notifyDataSetChanged();
    }

    public void removeItem(int position)
    {
        // The object removed from the shown rows is also taken out of the full set, matched with
        // equals, so it does not come back when the filter is reapplied.
        allComplaintReportItems.remove(filteredReports.remove(position));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredReports.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mComplaintIdTv;
        public TextView mDateTv;
        public TextView mStatusTv;
        public Button mDeleteBtn;
        public TextView mComplaintType;
        public Button mUpdateButton;

        public ViewHolder(View view)
        {
            super(view);
            mComplaintIdTv = (TextView) view.findViewById(R.id.complaint_id_text);
            mDateTv = (TextView) view.findViewById(R.id.date_text);
            mStatusTv = (TextView) view.findViewById(R.id.status_text);
            mDeleteBtn = (Button) view.findViewById(R.id.delete_report);
            mComplaintType = (TextView) view.findViewById(R.id.complaint_type);
            mUpdateButton = (Button) view.findViewById(R.id.update_report);
        }
    }
}
