/*
 * Shows a list of btsusersFromManager records in RecyclerView rows, one row per list entry. The
 * adapter keeps the caller's list by reference, so remove and the list returned by
 * getmTaskDatReports act on the same list the rows are drawn from. Each bind fills the name and
 * role text, shows the tick only for a true sync flag, and always shows the area text.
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

import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.pms.R;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.SimpleItemViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount and every bind read it by position.
     */
    private ArrayList<btsusersFromManager> mMainCatNames;


    Context mContext;
    int mStatus = 0;

    public TaskListAdapter(ArrayList<btsusersFromManager> menaCatName, Context context) {
        this.mContext = context;
        this.mMainCatNames = menaCatName;

    }

    /**
     * Removes from the shared list before notifying, so the view sees the new size; position must
     * be in range or ArrayList.remove throws.
     */
    public void remove(int position) {

        mMainCatNames.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_task_list, viewGroup, false);
        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int i) {



        // Name and role are trimmed with no null check, so both getters must return non-null text.
        simpleItemViewHolder.MainCatNameTv.setText(mMainCatNames.get(i).getName().trim());
        simpleItemViewHolder.SubCatNameTv.setText(mMainCatNames.get(i).getRoleName().trim());

        // A null sync flag is handled like false. GONE is set on every non-true path, so a
        // recycled row never keeps an earlier row's tick.
        if (mMainCatNames.get(i).getIsSync()!=null){
            if (mMainCatNames.get(i).getIsSync())
                simpleItemViewHolder.tick.setVisibility(View.VISIBLE);
            else
                simpleItemViewHolder.tick.setVisibility((View.GONE));
        }else {
            simpleItemViewHolder.tick.setVisibility((View.GONE));
        }

       // With no location name a fixed fallback text is shown instead; the view is made VISIBLE on
       // both paths.
       if (mMainCatNames.get(i).getLocationName()!=null){

           simpleItemViewHolder.area_txt.setText(mMainCatNames.get(i).getLocationName().trim());
           simpleItemViewHolder.area_txt.setVisibility(View.VISIBLE);
       }else {
           simpleItemViewHolder.area_txt.setText("لايوجد");
           simpleItemViewHolder.area_txt.setVisibility(View.VISIBLE);
       }

    }

    @Override
    public int getItemCount() {
        return mMainCatNames.size();
    }

    public ArrayList<btsusersFromManager> getmTaskDatReports() {
        return mMainCatNames;
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {



        private TextView MainCatNameTv, SubCatNameTv, area_txt;
        private ImageView tick;
        private ImageView StatusImage;



        public SimpleItemViewHolder(View view) {
            super(view);


            MainCatNameTv = (TextView) view.findViewById(R.id.TaskMainName_text);
            SubCatNameTv = (TextView) view.findViewById(R.id.Task_text);
            area_txt = (TextView) view.findViewById(R.id.area_text);
            tick = view.findViewById(R.id.tick_img);
            StatusImage = (ImageView) view.findViewById(R.id.edit_imgg);
        }
    }
}
