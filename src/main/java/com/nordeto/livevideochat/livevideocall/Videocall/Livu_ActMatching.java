/*
 * Runs the random video-call screen. It builds one WebRTC peer connection factory, one camera
 * capturer with its video source, one audio source and a STUN server list, then hands them to the
 * pager's fragments through the CallingFragmentListener getters. Each page of an endless ViewPager
 * is a VideoCallFragment made by the inner adapter, which records live pages by position so the
 * page-change listener can release the page left and start a session on the page selected. initRTC
 * must run before initMediaSource because the factory creates both sources. onResume reconnects
 * the shared socket, and onDestroy tears down the capture pipeline in reverse order of creation.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nordeto.livevideochat.livevideocall.Advertisement.NoActivityPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class Livu_ActMatching extends AppCompatActivity implements VideoCallFragment.CallingFragmentListener {

    private final String TAG = "MatchingActivity";
    /**
     * Filled once by setIceServers; getIceServers returns this same list object, so every page
     * sees the same STUN entry.
     */
    private List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Starts empty and is overwritten by setRemoteUserName for each new partner; getLastRemoteUser
     * reads it back for later pages.
     */
    private String lastConnectedUser = "";

    /**
     * Shared EGL context: the encoder and decoder factories are built on it, which is why
     * onDestroy releases it last.
     */
    private EglBase rootEglBase;
    private AudioSource audioSource;
    /**
     * Created once in initMediaSource and shared by all pages; flipCamera casts it to
     * CameraVideoCapturer, which holds because it comes from a Camera1Enumerator.
     */
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;

    /**
     * Both come from the starting intent and are copied into every page's arguments; a missing
     * extra leaves the field null.
     */
    private String userName;
    private String userGender;

    /**
     * Used only in initMediaSource as the requested capture width, height and frame rate.
     */
    public static final int PREVIEW_WIDTH = 1024;
    public static final int PREVIEW_HEIGHT = 720;
    public static final int PREVIEW_FPS = 30;

    /**
     * Picks a camera in two passes: front-facing devices first, then the rest, returning the first
     * capturer that is not null. With a back device "0" and a front device "1", "1" is tried
     * first, and "0" is tried only if that gives null. Returns null when no device yields a
     * capturer, which initMediaSource treats as failure.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) return videoCapturer;
            }
        }
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) return videoCapturer;
            }
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.livu_act_matching);
        Livu_mApp.mFirebaseAnalytics.setCurrentScreen(this, "RandomVideoCall", null);

        userName = getIntent().getStringExtra("userName");
        userGender = getIntent().getStringExtra("userGnder");

        SwipePageCalling calling = findViewById(R.id.match_preview_viewpager);

        // Must come before initMediaSource, which asks the factory created here for its sources.
        initRTC();

        boolean result = initMediaSource();
        // On failure the activity stays open with a toast, but the pager never gets an adapter, so
        // no page and no call is created.
        if (!result) {
            Toast.makeText(this, "Can't initiate media source (Camera/Mic)", Toast.LENGTH_LONG).show();
            return;
        }

        // Filled before the adapter exists, so the first page already finds the STUN entry when it
        // calls getIceServers.
        setIceServers();

        // Keeps one page on each side of the current one alive, so the neighbours are already
        // created and registered when onPageSelected looks them up at i - 1 and i + 1.
        calling.setOffscreenPageLimit(1);
        final CallingPagerAdapter adapter = new CallingPagerAdapter(getSupportFragmentManager(), this);
        calling.setAdapter(adapter);

        calling.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page left (i - 1, or i + 1 on a backward move) is released before the incoming
                // one starts, so only one call at a time uses the shared camera and mic sources.
                if (i > 0) {
                    try {
                        VideoCallFragment fgmt = (VideoCallFragment) adapter.getRegisteredFragment(i - 1);
                        if (null != fgmt) fgmt.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VideoCallFragment left = (VideoCallFragment) adapter.getRegisteredFragment(i + 1);
                if (null != left) left.release();
                // An interstitial ad is requested when the new index is a multiple of five, such
                // as 5 or 10 but not 7. The listener ignores every ad event, and any exception is
                // only printed.
                if (i % 5 == 0) {
                    try {
                        new NoActivityPreLoadAds().FBFBShowIntertistialAds1(Livu_ActMatching.this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the neighbours are released, so the new session does not overlap the
                // old one. Any exception here, including a page missing from the registry, is only
                // printed.
                try {
                    VideoCallFragment coming = (VideoCallFragment) adapter.getRegisteredFragment(i);
                    coming.startSession();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * PeerConnectionFactory.initialize is the process-wide setup that must come before a factory
     * is built. The encoder and decoder factories share rootEglBase's context.
     */
    private void initRTC() {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableVideoHwAcceleration(true).createInitializationOptions());
        rootEglBase = EglBase.create();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        peerConnectionFactory = new PeerConnectionFactory(options, encoderFactory, decoderFactory);
    }

    /**
     * Returns false when no camera capturer can be made or the audio source is null. Capture
     * starts before the audio check, so a false from the audio step leaves the camera running
     * until onDestroy stops it.
     */
    private boolean initMediaSource() {
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if (videoCapturer == null) {
            Log.d(TAG, "Camera capturer is null");
            return false;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        videoCapturer.startCapture(PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_FPS);
        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        if (audioSource == null) {
            Log.d(TAG, "Audio capturer is null");
            return false;
        }

        return true;
    }

    /**
     * Adds a single STUN server; if the builder throws, the exception is only printed and the list
     * stays empty.
     */
    private void setIceServers() {
        try {
            PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            peerIceServers.add(peerIceServer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These getters return the same activity-owned objects on every call, so all pages share one
     * factory, one EGL context, one ICE list and one pair of sources.
     */
    @Override
    public PeerConnectionFactory getConnectionFactory() {
        return peerConnectionFactory;
    }

    @Override
    public EglBase getEGLBase() {
        return rootEglBase;
    }

    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        return peerIceServers;
    }

    @Override
    public VideoSource getVideoSource() {
        return videoSource;
    }

    @Override
    public AudioSource getAudioSource() {
        return audioSource;
    }

    /**
     * Stores the partner's name; it outlives the page that reported it, so a later page can read
     * it through getLastRemoteUser.
     */
    @Override
    public void setRemoteUserName(String remoteUser) {
        lastConnectedUser = remoteUser;
    }

    /**
     * Creates a fresh VideoCallFragment for each page index and keeps a position-to-fragment
     * registry, because FragmentPagerAdapter itself offers no lookup of the live fragment at an
     * index.
     */
    public class CallingPagerAdapter extends FragmentPagerAdapter {
        /**
         * Entries are added in getItem and instantiateItem and dropped in destroyItem, so a lookup
         * for a page never created, or already destroyed, returns null.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        private VideoCallFragment.CallingFragmentListener fragmentListener;

        private CallingPagerAdapter(FragmentManager fm, VideoCallFragment.CallingFragmentListener l) {
            super(fm);
            fragmentListener = l;
        }

        @Override
        public Fragment getItem(int i) {
            VideoCallFragment fragment;
            fragment = new VideoCallFragment();
            fragment.setListener(fragmentListener);
            Bundle bundle = new Bundle();
            // Only index 0 gets isFirst true; every other index gets false, even when reached by
            // swiping back.
            if (i == 0) bundle.putBoolean("isFirst", true);
            else bundle.putBoolean("isFirst", false);
            bundle.putString("userName", userName);
            bundle.putString("userGnder", userGender);
            fragment.setArguments(bundle);
            // instantiateItem puts the same fragment under the same position again right after
            // this; the second put just overwrites.
            registeredFragments.put(i, fragment);
            return fragment;
        }

        // Pages that the FragmentManager restores after a configuration change skip getItem, so
        // they are registered here.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is removed in its own committed transaction instead of the base class's
            // destroy step, so a page scrolled out of range leaves the manager rather than staying
            // detached. If it has no manager, only the registry entry is dropped.
            Fragment fragment = (Fragment) object;
            FragmentManager manager = fragment.getFragmentManager();
            if (null != manager) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
            registeredFragments.remove(position);
        }

        public Fragment getRegisteredFragment(int i) {
            return registeredFragments.get(i);
        }

        /**
         * With Integer.MAX_VALUE pages the pager has no practical end, and each forward swipe
         * reaches a new index and therefore a new fragment.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void flipCamera() {
        // Switches cameras on the one shared capturer; the null handler means the outcome of the
        // switch is not reported back.
        CameraVideoCapturer c = (CameraVideoCapturer) videoCapturer;
        c.switchCamera(null);
    }

    @Override
    public String getLastRemoteUser() {
        return lastConnectedUser;
    }

    /**
     * Left empty so the back key does nothing and does not close the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        // Teardown follows dependency order: capture stops before the capturer is disposed, the
        // sources go before the factory that made them, and the EGL context goes last. If
        // stopCapture is interrupted, dispose and the nulling are skipped, but the later steps
        // still run.
        super.onDestroy();

        if (null != videoCapturer) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null != videoSource) videoSource.dispose();
        if (null != audioSource) audioSource.dispose();
        if (null != peerConnectionFactory) peerConnectionFactory.dispose();
        if (null != rootEglBase) rootEglBase.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when the shared socket is disconnected. It reconnects, then 2000 ms later,
        // through a Handler on this thread, sends "connected" with the saved ProfileId as a
        // string, so 42 becomes "42". If reading the id throws, the object is sent without a
        // username.
        if (!Livu_mApp.socket.connected()) {
            Livu_mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("username", "" + PreferenceClass.getInt(Livu_ActMatching.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Livu_mApp.socket.emit("connected", obj);
                }
            }, 2000);
        }
    }
}
