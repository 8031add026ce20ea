/*
 * Lists plain strings in row_bts_permition rows and reports a tap on a row to an optional
 * ListItemInterface. The list passed in is held as is, so its size and contents at bind time
 * decide what is shown. No method here changes the list or refreshes the rows, so a change the
 * caller makes shows only after the caller notifies the adapter.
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
import ralvodex.njm.pms.R;

public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.SimpleItemViewHolder> {

    private ListItemInterface listItemInterface;
    private Context mContext;
    private ArrayList<String> mItems;


    public PermissionListAdapter(Context context, ArrayList<String> items,
                                 ListItemInterface listItemInterface) {
        mContext = context;
        mItems = items;
        this.listItemInterface = listItemInterface;
    }

    @NonNull
    @Override
    public SimpleItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bts_permition, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleItemViewHolder holder, final int position) {
        holder.tvTitle.setText(mItems.get(position));
        // The listener keeps the position this row was bound at, not its position when tapped;
        // with a null interface the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        return mItems.size();
    }


    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageButton ivIcon;
        /**
         * Keeps the row's root view; ivIcon is looked up but gets no listener in this adapter.
         */
        private View itemView;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.permtion_txt);
            ivIcon = itemView.findViewById(R.id.edit_btn);
            this.itemView = itemView;
        }
    }
}
