package ralvodex.njm.btsadmin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.LoginActivity;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.util.AppConstants;

import static org.robolectric.Shadows.shadowOf;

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

    private ActivityController<MainActivity> controller;

    /** Logs in as the harness does and keeps the main activity's controller, so a test can recreate it. */
    @Override
    protected MainActivity login(String user) throws Exception {
        final LoginActivity login = launch();
        submitLogin(login, user, "1234");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settle();
        return controller.get();
    }

    /** Recreates the main activity, as a rotation does; its screens come back from saved state. */
    void recreate() throws Exception {
        controller.recreate();
        main = controller.get();
        settle();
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
