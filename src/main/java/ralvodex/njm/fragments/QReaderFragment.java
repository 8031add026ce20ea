package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.QReaderInterface;
import ralvodex.njm.pms.R;

/**
 * Scans QR codes with the camera. It hands the first decoded text to qReaderInterface and then
 * pops itself off the back stack.
 */
public class QReaderFragment extends BaseFragment {
    private SurfaceView mySurfaceView;
    private QREader qrEader;

    private QReaderInterface qReaderInterface;
    private boolean detected;

    /**
     * If this is never set, the scanned text is dropped, but the fragment still closes.
     */
    public void setQReaderInterface(QReaderInterface qReaderInterface) {
        this.qReaderInterface = qReaderInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the parent to disable its buttons. onDestroy makes the matching call to enable
        // them again.
        if (mToolbarInterface != null) mToolbarInterface.onFragmentChildOpen();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_reader, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolbarInterface != null) mToolbarInterface.onToolbarBackPressed();
        qrEader.stop();
        qrEader.releaseAndCleanup();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mySurfaceView = (SurfaceView) view.findViewById(R.id.camera_view);
        // Init QREader
        qrEader = new QREader.Builder(getActivity(), mySurfaceView, new QRDataListener() {
            @Override
            public void onDetected(final String data) {
                // Popping the back stack is a fragment transaction, so it runs on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Frames decoded before the reader stopped queue more of these tasks; only
                        // the first delivers the result and closes the screen, if still shown.
                        if (detected || !isAdded()) return;
                        detected = true;
                        // The reader stops before the result goes out. onDestroy stops and
                        // releases it again later.
                        qrEader.stop();
                        qrEader.releaseAndCleanup();
                        if (qReaderInterface != null) {
                            qReaderInterface.onDetectCode(data);
                        }
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
        }).build();
        qrEader.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so qrEader has already been built and initialised
        // here.
        qrEader.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The camera is given up while the screen is not seen; onStart starts it again.
        qrEader.stop();
    }
}
