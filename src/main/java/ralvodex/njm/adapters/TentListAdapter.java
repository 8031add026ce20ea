/*
 * Lists tent reports in RecyclerView rows, showing each report's main and sub category names and a
 * colored status circle. Reports drive the rows; the two category lists are lookup tables searched
 * linearly on every bind to turn a report's category ids into names. All three lists are held by
 * reference, and remove and getmTentDatReports share the report list with the caller. A missing
 * category id or a failed lookup yields empty text.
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

import ralvodex.njm.models.TcsMainCategoryDatum;
import ralvodex.njm.models.TcsTypeCategoryDatum;
import ralvodex.njm.models.TentReportDataList;
import ralvodex.njm.pms.R;

public class TentListAdapter extends RecyclerView.Adapter<TentListAdapter.SimpleItemViewHolder> {

    /**
     * Lookup tables: main categories are matched by id alone, sub categories by parent category id
     * together with their own id.
     */
    private ArrayList<TcsMainCategoryDatum> mMainCatNames;
    private ArrayList<TcsTypeCategoryDatum> mSubTypeCatNames;
    /**
     * Row source; its size is the item count and bind positions index into it.
     */
    private ArrayList<TentReportDataList> mTentDatReports;


    Context mContext;
    int mStatus = 0;

    public TentListAdapter(ArrayList<TcsMainCategoryDatum> menaCatName, ArrayList<TcsTypeCategoryDatum> subCatTypeNames,
                           ArrayList<TentReportDataList> tentReports, Context context) {
        this.mContext = context;
        this.mMainCatNames = menaCatName;
        this.mSubTypeCatNames = subCatTypeNames;
        this.mTentDatReports = tentReports;
    }

    /**
     * Removes only the report; the lookup tables stay unchanged. Position must be in range.
     */
    public void remove(int position) {

        mTentDatReports.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_reoprt_list_swipable, viewGroup, false);
        return new SimpleItemViewHolder(view);
    }

    /**
     * Linear search returning the first main category whose id equals mainCatId, or null when none
     * matches; with duplicate ids the earliest entry wins.
     */
    private TcsMainCategoryDatum getMainCategoryItem(int mainCatId) {
        TcsMainCategoryDatum mainCategoryItem = null;
        for (TcsMainCategoryDatum item : mMainCatNames) {
            if (item.getId() == mainCatId) {
                mainCategoryItem = item;
                break;
            }
        }
        return mainCategoryItem;
    }

    /**
     * Returns the first sub category matching both the parent id and its own id, or null.
     * Requiring both keeps equal sub ids under different parents apart: a report with category 2
     * and sub category 5 matches only an entry with categoryId 2 and id 5.
     */
    private TcsTypeCategoryDatum getSubCategoryItem(int maincat, int subCatId) {
        TcsTypeCategoryDatum typeCategoryItem = null;
        for (TcsTypeCategoryDatum typeCatItem : mSubTypeCatNames) {
            if (typeCatItem.getCategoryId() == maincat && typeCatItem.getId() == subCatId) {
                typeCategoryItem = typeCatItem;
                break;

            }
        }

        return typeCategoryItem;
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int i) {

        // With an empty report list there is nothing to read at i, so only the two name texts are
        // cleared.
        if (!mTentDatReports.isEmpty()) {
            // Names are filled only when the report has a category id and the lookup finds a
            // match. Otherwise the text is cleared, so a recycled row shows no earlier names.
            if (mTentDatReports.get(i).getCategoryId() != null) {
                TcsMainCategoryDatum mainCategoryItem = getMainCategoryItem(mTentDatReports.get(i).getCategoryId());
                simpleItemViewHolder.MainCatNameTv.setText(mainCategoryItem != null ? mainCategoryItem.getName() : "");

                // The test and the read run the same lookup, so the name read is from the entry
                // just found non-null.
                if (getSubCategoryItem(mTentDatReports.get(i).getCategoryId(), mTentDatReports.get(i).getSubCategoryId()) != null)
                    simpleItemViewHolder.SubCatNameTv.setText(getSubCategoryItem(mTentDatReports.get(i).getCategoryId(), mTentDatReports.get(i).getSubCategoryId()).getName());
                else
                    simpleItemViewHolder.SubCatNameTv.setText("");
            } else {
                simpleItemViewHolder.MainCatNameTv.setText("");
                simpleItemViewHolder.SubCatNameTv.setText("");
            }

            // The status is kept in the shared mStatus field before the switch. Statuses 1 and 3
            // both show the green circle; any other value leaves the image as it was.
            mStatus = mTentDatReports.get(i).getStatus();
            switch (mStatus) {
                case 0:
                    simpleItemViewHolder.StatusImage.setImageResource(R.drawable.status_circle_red);
                    break;
                case 1:
                    simpleItemViewHolder.StatusImage.setImageResource(R.drawable.status_circle_grean);
                    break;
                case 2:
                    simpleItemViewHolder.StatusImage.setImageResource(R.drawable.status_circle_blue);
                    break;
                case 3:
                    simpleItemViewHolder.StatusImage.setImageResource(R.drawable.status_circle_grean);
                    break;
            }
        } else {
            simpleItemViewHolder.MainCatNameTv.setText("");
            simpleItemViewHolder.SubCatNameTv.setText("");

        }
    }

    @Override
    public int getItemCount() {
        // Only reports count; the category lists never add rows.
        return mTentDatReports.size();
    }

    public ArrayList<TentReportDataList> getmTentDatReports() {
        return mTentDatReports;
    }

    /**
     * Holds the row's two name texts and status image, found once per inflated row.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        private TextView MainCatNameTv, SubCatNameTv;
        private ImageView StatusImage;

        public SimpleItemViewHolder(View view) {
            super(view);

            MainCatNameTv = (TextView) view.findViewById(R.id.SearchReportMainName_text);
            SubCatNameTv = (TextView) view.findViewById(R.id.SearchReportChildName_text);
            StatusImage = (ImageView) view.findViewById(R.id.status_image);
        }
    }
}
