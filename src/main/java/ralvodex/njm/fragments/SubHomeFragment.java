/*
 * Shows one submenu screen whose toolbar title and rows are picked from a MenuType, and turns each
 * row tap into a child fragment added to the activity's R.id.container. Every tap handler disables
 * the tapped view and hands the new child a FragmentChildInterface whose onToolbarBackPressed
 * re-enables that view and whose onFragmentChildOpen disables it again. This fragment plays the
 * child role too: onCreate and onDestroy fire its own parent's callbacks through
 * mToolbarInterface. The SRS menu opens further SubHomeFragment instances for its transport,
 * health and maintenance entries. The BTS statistics entry first fetches data over the network and
 * stores it in AppConstants.generalValue before opening its screen.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.models.btsmodel.GeneralValues;
import ralvodex.njm.models.srsmodel.ComplaintType;
import ralvodex.njm.models.srsmodel.HealthType;
import ralvodex.njm.models.srsmodel.TransportationType;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.AppConstants.MenuType;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.FragmentUtils.ANIMATION;
import ralvodex.njm.util.NetworkUtils;

public class SubHomeFragment extends BaseFragment {

    /**
     * Looked up in onViewCreated and titled by renderSubMenuAccordingToType through setUpToolBar;
     * null until the view exists.
     */
    private Toolbar mToolbar;
    /**
     * Holds the menu rows; each render method clears it before adding rows, so a second render
     * replaces rather than appends, except that renderSRSMenu clears it only when it has complaint
     * types to show.
     */
    private LinearLayout subMenuLL;
    /**
     * Set by newInstance in the arguments Bundle and read back in onCreate, so a recreated
     * fragment keeps it; when it is null, onViewCreated renders no menu and leaves the toolbar as
     * inflated.
     */
    private MenuType type;
    private String complaintId;


    /**
     * The "type" key must match the key read back in onCreate; a null type is stored as it is and
     * leads to a screen with no rows.
     */
    public static SubHomeFragment newInstance(MenuType type) {
        SubHomeFragment subHomeFragment = new SubHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        subHomeFragment.setArguments(args);
        return subHomeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments keeps type null and renders nothing.
        if (getArguments() != null)
            type = (MenuType) getArguments().getSerializable("type");

        //Notify the parent that a child fragment is opened
        if (mToolbarInterface != null)
            mToolbarInterface.onFragmentChildOpen();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be bound before rendering, since every render method writes rows into
        // subMenuLL and each switch case passes mToolbar to setUpToolBar.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        subMenuLL = (LinearLayout) view.findViewById(R.id.subMenuLL);

        if (type != null)
            renderSubMenuAccordingToType();


    }

    private void renderSubMenuAccordingToType() {
        // Each case sets the toolbar title from a string resource and then fills the rows; a
        // MenuType value not listed here gets neither a title nor rows.
        switch (type) {
            case TCS:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.tcs_txt));
                renderTCSMenu();
                break;

            case SRS:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.srs_txt));
                renderSRSMenu();
                break;
            case SRS_TRANSPORT:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.transport_report_txt));
                renderSRSTransMenu();
                break;

            case SRS_HEALTH:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.health_report_txt));
                renderSRSHealthMenu();
                break;

            case SRS_MAINTANANCE:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.maintenance_report_txt));
                renderSRSMaintMenu();
                break;

            case BTS_SUPER_ADMIN:
                setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.Reports));
                renderBtsSuperAdminMenu();
                break;

        }
    }


    /**
     * Called with the statistics button already disabled by its click handler, and every outcome
     * re-enables it. With no network it shows a snack message and sends no request. On failure it
     * shows the returned error message. On success it stores the result in
     * AppConstants.generalValue, then opens BTSGeneralStatsFragment with callbacks that toggle the
     * same button.
     */
    private void loadBTSFullReportsFile(final View v) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showProgress();
            BTSConfigManager.getInstance().getBtsFullData(new NetworkManagerInterface<GeneralValues>() {
                @Override
                public void success(GeneralValues object) {
                    super.success(object);
                    // The progress indicator shown before the request is hidden on both the
                    // success and the failure path.
                    hideProgress();
                    v.setEnabled(true);
                    // Stored before the fragment is created and added, so the value is already in
                    // place when the new screen is built.
                    AppConstants.generalValue = object;
                    BTSGeneralStatsFragment btsGeneralStatsFragment = new BTSGeneralStatsFragment();
                    btsGeneralStatsFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                        @Override
                        public void onToolbarBackPressed() {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onFragmentChildOpen() {
                            v.setEnabled(false);
                        }
                    });
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsGeneralStatsFragment, ANIMATION.SHOW, true);
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    showSnackMessage(errorMessage);
                    v.setEnabled(true);
                }
            });
        } else {
            v.setEnabled(true);
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    /**
     * Three fixed icon rows tagged "0" to "2" by array index; the click handler switches on that
     * tag, so reordering the drawable array changes which action each icon fires.
     */
    private void renderBtsSuperAdminMenu() {

        subMenuLL.removeAllViews();
        int[] btsSAMenu = new int[]{R.drawable.masarat, R.drawable.group, R.drawable.statstics};

        for (int i = 0; i < btsSAMenu.length; i++) {
            subMenuLL.addView(getSubMenuView(btsSAMenu[i],
                    String.valueOf(i),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String btnType = (String) v.getTag();
                            v.setEnabled(false);
                            // Tag "0" opens routes with selection 1 and tag "1" opens them with
                            // selection 0, so the index and the selection id are not the same
                            // number; tag "2" loads the statistics data.
                            switch (btnType) {
                                case "0":
                                    goToRoutesFragments(1, v);

                                    break;
                                case "1":
                                    goToRoutesFragments(0, v);
                                    break;
                                case "2":
                                    loadBTSFullReportsFile(v);
                                    break;
                            }

                        }
                    }));
        }

    }


    /**
     * Builds one text row per transportation type from the SRS config returned by
     * getSrsConfigFromSP, in list order and tagged with each type's id. It then appends a row
     * tagged "-1" that opens the user's complaint map for SRS_TRANSPORT.
     */
    private void renderSRSTransMenu() {
        subMenuLL.removeAllViews();
        List<TransportationType> transportationTypes = SRSConfigManager.getInstance().getSrsConfigFromSP().getTransportationTypes();
        for (TransportationType transportationType : transportationTypes) {
            subMenuLL.addView(getSubMenuView(transportationType.getName(),
                    String.valueOf(transportationType.getId()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String transItemId = (String) v.getTag();
                            // The tag was made with String.valueOf on the type id when the row was
                            // built, so parsing it gives the same int back, for example id 4
                            // becomes "4" and then 4 again.
                            SRSReportTransportFragment srsReportTransportFragment = SRSReportTransportFragment.newInstance(Integer.valueOf(transItemId));
                            v.setEnabled(false);
                            srsReportTransportFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                @Override
                                public void onToolbarBackPressed() {
                                    v.setEnabled(true);
                                }

                                @Override
                                public void onFragmentChildOpen() {
                                    v.setEnabled(false);
                                }
                            });
                            FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsReportTransportFragment, ANIMATION.SHOW, true);
                        }
                    }));
        }

        String myComplaintLable=getActivity().getResources().getString(R.string.myComplaint);
        // The "-1" tag is not read by this listener, which always opens the complaint map for
        // SRS_TRANSPORT whatever the tag holds.
        subMenuLL.addView(getSubMenuView(myComplaintLable,"-1", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                SRSUserComplaintMapFragment srsUserComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(MenuType.SRS_TRANSPORT);
                srsUserComplaintMapFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                    @Override
                    public void onToolbarBackPressed() {
                        v.setEnabled(true);
                    }

                    @Override
                    public void onFragmentChildOpen() {
                        v.setEnabled(false);
                    }
                });
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsUserComplaintMapFragment, ANIMATION.SHOW, true);

            }
        }));
    }


    /**
     * Same structure as renderSRSTransMenu, but over health types: each row opens
     * SRSReportHealthFragment for its id, and the trailing row opens the complaint map for
     * SRS_HEALTH.
     */
    private void renderSRSHealthMenu() {

        subMenuLL.removeAllViews();
        List<HealthType> healthTypes = SRSConfigManager.getInstance().getSrsConfigFromSP().getHealthTypes();
        for (HealthType healthType : healthTypes) {
            subMenuLL.addView(getSubMenuView(healthType.getName(), String.valueOf(healthType.getId()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parsed from the row's tag before the fragment is created; the tag
                            // always holds a number because it came from String.valueOf on an int
                            // id.
                            Integer healthItemId = Integer.valueOf((String) v.getTag());
                            SRSReportHealthFragment srsReportHealthFragment = SRSReportHealthFragment.newInstance(healthItemId);
                            v.setEnabled(false);
                            srsReportHealthFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                @Override
                                public void onToolbarBackPressed() {
                                    v.setEnabled(true);
                                }

                                @Override
                                public void onFragmentChildOpen() {
                                    v.setEnabled(false);
                                }
                            });
                            FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsReportHealthFragment, ANIMATION.SHOW, true);

                        }
                    }));
        }

        String myComplaintLable=getActivity().getResources().getString(R.string.myComplaint);
        subMenuLL.addView(getSubMenuView(myComplaintLable,"-1", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                SRSUserComplaintMapFragment srsUserComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(MenuType.SRS_HEALTH);
                srsUserComplaintMapFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                    @Override
                    public void onToolbarBackPressed() {
                        v.setEnabled(true);
                    }

                    @Override
                    public void onFragmentChildOpen() {
                        v.setEnabled(false);
                    }
                });
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsUserComplaintMapFragment, ANIMATION.SHOW, true);

            }
        }));
    }


    /**
     * Unlike the other SRS sub menus this one is not driven by the config. One fixed entry opens
     * SRSReportMaintFragment, followed by the complaint map row for SRS_MAINTANANCE.
     */
    private void renderSRSMaintMenu() {
        subMenuLL.removeAllViews();
        subMenuLL.addView(getSubMenuView(getActivity().getResources().getString(R.string.maintenance_report_txt),
                "1", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        v.setEnabled(false);
                        // The id passed here is the literal 1; the row's "1" tag is not read by
                        // this listener.
                        SRSReportMaintFragment srsReportMaintFragment = SRSReportMaintFragment.newInstance(1);
                        srsReportMaintFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                            @Override
                            public void onToolbarBackPressed() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onFragmentChildOpen() {
                                v.setEnabled(false);
                            }
                        });
                        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsReportMaintFragment, ANIMATION.SHOW, true);
                    }
                }));

        String myComplaintLable=getActivity().getResources().getString(R.string.myComplaint);
        subMenuLL.addView(getSubMenuView(myComplaintLable,"-1", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                SRSUserComplaintMapFragment srsUserComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(MenuType.SRS_MAINTANANCE);
                srsUserComplaintMapFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                    @Override
                    public void onToolbarBackPressed() {
                        v.setEnabled(true);
                    }

                    @Override
                    public void onFragmentChildOpen() {
                        v.setEnabled(false);
                    }
                });
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, srsUserComplaintMapFragment, ANIMATION.SHOW, true);

            }
        }));

    }

    /**
     * Two icon rows tagged "0" and "1"; only "0" opens a screen, while "1" only shows the
     * not-available message and leaves every row enabled.
     */
    private void renderTCSMenu() {

        int[] tcsMenu = {R.drawable.ic_mina, R.drawable.ic_arafa};
        if (tcsMenu.length > 0) {
            subMenuLL.removeAllViews();
            for (int i = 0; i < tcsMenu.length; i++) {
                subMenuLL.addView(getSubMenuView(tcsMenu[i],
                        String.valueOf(i), new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                String btnType = (String) v.getTag();
                                switch (btnType) {
                                    case "0":
                                        v.setEnabled(false);
                                        // The listener runs on the first row's ImageButton, while
                                        // getChildAt(1) returns the whole second row view as added
                                        // to subMenuLL; both are disabled here and restored
                                        // together by the callbacks below.
                                        subMenuLL.getChildAt(1).setEnabled(false);

                                        TCSTentReportFragment tentReportFragment = new TCSTentReportFragment();
                                        tentReportFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                            @Override
                                            public void onToolbarBackPressed() {
                                                v.setEnabled(true);
                                                subMenuLL.getChildAt(1).setEnabled(true);
                                            }

                                            @Override
                                            public void onFragmentChildOpen() {
                                                v.setEnabled(false);
                                                subMenuLL.getChildAt(1).setEnabled(false);
                                            }
                                        });
                                        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, tentReportFragment, ANIMATION.SHOW, true);

                                        break;
                                    case "1":
                                        showSnackMessage(getActivity().getResources().getString(R.string.notAvailable_txt));
                                        break;


                                }
                            }
                        }));
            }
        }
    }

    /**
     * Icon rows are added only for complaint type ids 1, 2 and 3, in the order the config lists
     * them, and any other id is skipped. A null or empty list skips removeAllViews as well, so any
     * rows already present stay.
     */
    private void renderSRSMenu() {

        List<ComplaintType> complaintTypes = SRSConfigManager.getInstance().getSrsConfigFromSP().getComplaintTypes();
        if (complaintTypes != null && complaintTypes.size() > 0) {
            subMenuLL.removeAllViews();
            for (ComplaintType complaintType : complaintTypes) {
                // For example ids [3, 1, 7] give a maintenance icon and then a transport icon,
                // while 7 adds nothing.
                switch (complaintType.getId()) {
                    case 1:
                        subMenuLL.addView(getSubMenuView(R.drawable.ic_transport,
                                String.valueOf(complaintType.getId()), new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        v.setEnabled(false);
                                        SubHomeFragment subHomeFragment = SubHomeFragment.newInstance(MenuType.SRS_TRANSPORT);
                                        subHomeFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                            @Override
                                            public void onToolbarBackPressed() {
                                                v.setEnabled(true);
                                            }

                                            @Override
                                            public void onFragmentChildOpen() {
                                                v.setEnabled(false);
                                            }
                                        });
                                        // Opens another instance of this class for SRS_TRANSPORT
                                        // with the SLIDE animation, where the report screens use
                                        // SHOW. Because it is the same class, its onCreate and
                                        // onDestroy fire its own mToolbarInterface callbacks.
                                        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, subHomeFragment, ANIMATION.SLIDE, true);

                                    }
                                }));
                        break;

                    case 2:
                        subMenuLL.addView(getSubMenuView(R.drawable.ic_health,
                                String.valueOf(complaintType.getId()), new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        v.setEnabled(false);
                                        SubHomeFragment subHomeFragment = SubHomeFragment.newInstance(MenuType.SRS_HEALTH);
                                        subHomeFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                            @Override
                                            public void onToolbarBackPressed() {
                                                v.setEnabled(true);
                                            }

                                            @Override
                                            public void onFragmentChildOpen() {
                                                v.setEnabled(false);
                                            }
                                        }); FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, subHomeFragment, ANIMATION.SLIDE, true);
                                    }
                                }));
                        break;

                    case 3:
                        subMenuLL.addView(getSubMenuView(R.drawable.ic_maintenance,
                                String.valueOf(complaintType.getId()), new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        v.setEnabled(false);
                                        SubHomeFragment subHomeFragment = SubHomeFragment.newInstance(MenuType.SRS_MAINTANANCE);
                                        subHomeFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                                            @Override
                                            public void onToolbarBackPressed() {
                                                v.setEnabled(true);
                                            }

                                            @Override
                                            public void onFragmentChildOpen() {
                                                v.setEnabled(false);
                                            }
                                        });
                                        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, subHomeFragment, ANIMATION.SLIDE, true);
                                    }
                                }));
                        break;

                }
            }
        }
    }

    /**
     * Icon row: the tag and listener go on the ImageButton, so click handlers receive the button
     * itself and read the tag from it.
     */
    private View getSubMenuView(int drawable, String tag, OnClickListener onClickListener) {
        // Inflated with no parent; the caller attaches the returned view to subMenuLL with
        // addView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_submenu_icon, null);

        ImageButton subMenuIB = (ImageButton) view.findViewById(R.id.subMenuIB);
        subMenuIB.setImageDrawable(ContextCompat.getDrawable(getActivity(), drawable));

        subMenuIB.setTag(tag);
        subMenuIB.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * Text row: the tag and listener go on the whole inflated row rather than the TextView, so the
     * handler's view is the row and the whole row is what gets disabled.
     */
    private View getSubMenuView(String name, String tag, OnClickListener onClickListener) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_submenu_txt, null);

        TextView menuName = (TextView) view.findViewById(R.id.title_srs_text);
        menuName.setText(name);

        view.setTag(tag);
        view.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * Mirrors the notification in onCreate: it tells the parent this child is gone. When the
     * parent passed callbacks like the ones built in this class, this re-enables the row that
     * opened this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolbarInterface != null)
            mToolbarInterface.onToolbarBackPressed();
    }

    /**
     * Opens the routes screen without a network check, unlike the statistics entry. v stays
     * disabled from the click handler until the new fragment calls onToolbarBackPressed on the
     * callbacks given here.
     */
    private void goToRoutesFragments(int selectionId, final View v) {
        BTSRoutesFragment btsRoutesFragment = BTSRoutesFragment.newInstance(selectionId);
        btsRoutesFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
            @Override
            public void onToolbarBackPressed() {
                v.setEnabled(true);
            }

            @Override
            public void onFragmentChildOpen() {
                v.setEnabled(false);
            }
        });
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsRoutesFragment, ANIMATION.SHOW, true);

    }
}
