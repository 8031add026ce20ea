package ralvodex.njm.btsadmin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;

import ralvodex.njm.AppHarness;
import ralvodex.njm.util.AppConstants;

/** Opens the BTS part from the home screen and reads its screens. */
abstract class BtsAdminHarness extends AppHarness {

    /** The app keeps pending additions and deletions in static lists; a new process starts with them empty. */
    @Before
    public void freshProcessState() {
        AppConstants.taskListNew.clear();
        AppConstants.taskListDeleted.clear();
        AppConstants.GuideListNew.clear();
        AppConstants.GuideListDeleted.clear();
    }

    /** The row at the adapter position in the list with the given id of the top screen. */
    View row(int list, int position) throws Exception {
        return row((RecyclerView) view(list), position);
    }

    int count(int list) throws Exception {
        RecyclerView rv = view(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Taps the view with the id in the row at the position of the list. */
    void tapIn(int list, int position, int id) throws Exception {
        tap(view(list), row(list, position).findViewById(id));
    }

    JsonObject bts() {
        return server.data.getAsJsonObject("bts");
    }
}
