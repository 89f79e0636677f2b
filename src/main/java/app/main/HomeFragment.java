/*
 * Runs the main VPN screen. It inflates the layout and fills the server card and image slider from
 * saved preferences. It turns connect and server-change taps into calls that stop any running
 * tunnel, ask for VPN permission when needed and start V2Ray with the selected server's config.
 * The static buttonState and lastUiState are shared by every instance, and within this class only
 * updateState() changes buttonState, handing the redraw to a StateUpdateTask on the UI thread. The
 * broadcast receiver registered in onCreateView() is unregistered in onDestroyView(), so the two
 * must stay paired.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ActivityRegistryProvider;
import androidx.fragment.app.OnPreAttachedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.ImageSlider;

import ads.AdServices;
import compat.ContextHelper;
import config.AppConfig;
import config.BlockedApps;
import contract.VpnPermissionContract;
import dialog.ProcessDialog;
import host.MainActivityInterface;
import listener.ReviewCallback;
import listeners.SplashAdAndSlideListener;
import playcore.ReviewContext;
import prefs.Prefs;
import receiver.ConnectionInfoReceiver;
import review.ReviewManager;
import runner.VpnRunner;
import server.ConnectionState;
import slider.SliderItem;
import task.StateUpdateTask;
import v2ray.V2rayCommand;
import v2ray.V2rayController;
import v2ray.V2rayState;
import vpn.ChannelUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import garvirix.V2RayVPNService;
import net.galsano.lucky.activity.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

import vpn66.vpnforfree.lucky.tunnel.R;

public class HomeFragment
        extends
        Fragment
{

	public View timerLayout;
	public View      timer30Layout;
	public View      timer15Layout;
	public TextView  connectTimeText;
	public TextView  uploadText;
	public TextView  downloadText;
	public ImageSlider imageSlider;
	/**
	 * Set to true in onCreateView() when V2Ray is already connected at the time the view is built.
	 */
	public boolean wasConnected = false;
	/**
	 * Counts failed refreshServerInfo() attempts in a row. Each success resets it to 0, so it caps
	 * one failing chain rather than all failures over time.
	 */
	public int retryCount = 0;
	public final androidx.activity.result.FragmentResultLauncher vpnPermissionLauncher;
	public final AtomicBoolean vpnStartPending = new AtomicBoolean(false);
	/**
	 * Static, so the value outlives a recreated fragment and is seen by every instance.
	 * onCreateView() maps V2Ray connected, connecting and disconnected to 101, 102 and 100.
	 */
	public static int buttonState = 100;
	/**
	 * Compared against each new state in updateState() to skip redundant redraws. onCreateView()
	 * resets it to 100.
	 */
	public static int lastUiState = 100;
	public        View             rootView;
	public        MainActivityInterface hostActivity;
	public        LottieAnimationView   connectionAnim;
	public        ImageView             connectButtonView;
	public        TextView              connectionToggleText;
	public        TextView              serverNameText;
	public        TextView              serverIpText;
	public        ImageView             serverFlagView;
	/**
	 * The three ad configs are read once per view creation from AdServices, with false as the
	 * second argument.
	 */
	public        JSONObject            boostSpeedAds;
	public        JSONObject boostSpeedAds30;
	public        JSONObject fullAddTimeReward;
	public        RotateAnimation       spinAnimation;
	public ProcessDialog processDialog;

	/**
	 * The launcher is final and is built here, because the exception below refuses registration
	 * once mState is above 1.
	 */
	public HomeFragment(){
		// Registers the launcher used for the VPN permission request.
		VpnPermissionContract permissionRequestContract = new VpnPermissionContract();
		PermissionResultCallback permissionResultCallback = new PermissionResultCallback(this);
		ActivityRegistryProvider registryProvider = new ActivityRegistryProvider(this);
		if(mState > 1){
			throw new IllegalStateException("Fragment " + this
					+ " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
		}
		// The same reference goes to both the pre-attach listener and the launcher, so whatever
		// the listener stores in it is what the launcher later sees.
		AtomicReference ref = new AtomicReference();
		OnPreAttachedListener preAttachListener = new OnPreAttachedListener(this, registryProvider, ref,
				permissionRequestContract, permissionResultCallback);
		// When mState is 0 or more the listener runs at once. Below 0 it is queued in mOnPreAttachedListeners until later.
		if(mState >= 0){
			preAttachListener.onPreAttached();
		}
		else{
			mOnPreAttachedListeners.add(preAttachListener);
		}
		vpnPermissionLauncher = new androidx.activity.result.FragmentResultLauncher(this, ref, permissionRequestContract, 2);
	}

	public boolean connectRequested = false;


	/**
	 * The mHost and mAdded checks return early while the fragment is detached, which keeps
	 * requireContext() below from throwing.
	 */
	public final void changeServer(){
		if(mHost == null){ return; }
		if(!mAdded){ return; }
		try{
			Toast.makeText(requireContext(), "Changing server...", Toast.LENGTH_LONG).show();
			this.updateState(102);
			try{
				// If picking a server fails, the exception is ignored and the previous
				// selectedServer stays in place. The card is then refreshed with it anyway.
				ConnectionState.selectedServer = ConnectionState.selectServer(AppConfig.settings
				                                                  .getJSONObject(
						                                                  "server_setting_details"),
				                                          AppConfig.servers
				);
				Prefs.put("selected_server", ConnectionState.selectedServer.toString());
			}
			catch(Exception ignore){}
			refreshServerInfo();
			// Handlers built without a Looper bind to the calling thread, so step 0 runs after 100
			// ms and step 1 after 200 ms, always in that order.
			final Handler handler1 = new Handler();
			handler1.postDelayed(new MainActionRunnable(this, 0), 100);
			final Handler handler = new Handler();
			handler.postDelayed(new MainActionRunnable(this, 1), 200);
		}
		catch(Exception e){
			// Any failure outside the server pick stops the tunnel and reports an error instead of
			// leaving a half-changed state.
			this.stopVpn();
			Toast.makeText(requireContext(), "Internet or server error.", Toast.LENGTH_LONG).show();
		}
	}

	public final void connect(){
		// The button goes to 102 and any running tunnel is stopped before the network check, so a
		// repeated tap never stacks a second session.
		this.updateState(102);
		this.stopVpn();
		ConnectivityManager cm = (ConnectivityManager)requireContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info != null && info.isConnectedOrConnecting()){
			// VpnService.prepare() returns null once the user has granted VPN permission.
			// Otherwise the returned intent is shown through the launcher registered in the
			// constructor.
			Intent intent = VpnService.prepare(requireContext());
			if(intent != null){
				this.vpnPermissionLauncher.launch(intent);
			}
			else{
				// Same runner shutdown as in stopVpn(). It is repeated here because stopVpn() may
				// have returned before touching the runner only if an exception was thrown.
				if(vpnThreadHolder != null){
					try{
						vpnThreadHolder.stopped = true;
						((Thread)vpnThreadHolder.thread).interrupt();
					}
					catch(Exception ignore){}
				}
				final Handler handler = new Handler();
				// Step 4 runs after 230 ms and step 5 after 5000 ms. Both are posted on this
				// thread's looper.
				handler.postDelayed(new MainActionRunnable(this, 4), 230);
				new Handler().postDelayed(new MainActionRunnable(this, 5), 5000);
			}
		}
		else{
			Toast.makeText(requireContext(), "no internet access", Toast.LENGTH_SHORT).show();
			// Without an active or connecting network, the button goes back to 100 and nothing is
			// started.
			this.updateState(100);
		}
	}

	/**
	 * Its stopped flag and thread are used by connect() and stopVpn() to end the runner thread.
	 */
	public VpnRunner vpnThreadHolder;

	@Override
	public final View onCreateView(
			LayoutInflater layoutInflater,
			ViewGroup container
	               )
	{
		rootView = layoutInflater.inflate(
				R.layout.fragment_home,
				container,
				false
		);
		lastUiState = 100;
		hostActivity = (MainActivityInterface)requireActivity();
		boostSpeedAds = AdServices.getConfig("boost_speed_ads",false);
		boostSpeedAds30 = AdServices.getConfig("boost_speed_ads_30",false);
		fullAddTimeReward = AdServices.getConfig("full_add_time_reward",false);

		rootView.findViewById(R.id.fh_ib_share)
		        .setOnClickListener(new MainClickListener(this, 0))
		;
		rootView.findViewById(R.id.fh_ib_share_2)
		        .setOnClickListener(new MainClickListener(this, 1))
		;
		rootView.findViewById(R.id.fh_ib_rate)
		        .setOnClickListener(new MainClickListener(this, 2))
		;
		rootView.findViewById(R.id.fh_ib_privacy)
		        .setOnClickListener(new MainClickListener(this, 3))
		;
		rootView.findViewById(R.id.fh_ib_telegram)
		        .setOnClickListener(new MainClickListener(this, 4))
		;
		connectionAnim = (LottieAnimationView)rootView.findViewById(R.id.fh_iv_connection_anim);
		connectButtonView = (ImageView)rootView.findViewById(R.id.fh_iv_connect);
		connectionToggleText = (TextView)rootView.findViewById(R.id.fh_tv_connection_toggle);
		serverNameText = (TextView)rootView.findViewById(R.id.fh_tv_server_name);
		serverIpText = (TextView)rootView.findViewById(R.id.fh_tv_server_ip);
		serverFlagView = (ImageView)rootView.findViewById(R.id.fh_iv_server_flag);
		this.imageSlider = (ImageSlider)rootView.findViewById(R.id.image_slider);
		// One SliderItem is built per saved slide, with imagePath 0 and scaleType 2, in the order
		// Prefs.getSlides() returns them.
		ArrayList<SliderItem> sliderDataArrayList = new ArrayList<>();

		// Each slide needs both img_url and title; a slide that lacks one keeps its place, empty, so
		// the click listener's positions still match the saved slides. A title of the text "null"
		// is treated as no title.
		if(Prefs.getSlides() != null && Prefs.getSlides().size() >
				0){
			for (int i = 0; i < Prefs.getSlides().size(); i++) {
				JSONObject slideModalArray = (JSONObject) Prefs.getSlides().get(i);
				try {
					String imgUrl = slideModalArray.getString("img_url");
					String title = slideModalArray.getString("title");
					if(title.equalsIgnoreCase("null")){
						title = null;
					}
					SliderItem sliderData = new SliderItem();

					sliderData.imagePath = 0;
					sliderData.imageUrl = imgUrl;
					sliderData.title = title;


					sliderData.scaleType = 2;
					sliderDataArrayList.add(sliderData);

				} catch (JSONException e) {
					sliderDataArrayList.add(new SliderItem());
				}
			}
			imageSlider.setImageList(sliderDataArrayList);
			imageSlider.setVisibility(View.VISIBLE);

		} else {
			// With no saved slides the slider is hidden, but the click listener is still attached
			// below.
			imageSlider.setVisibility(View.GONE);
		}
		imageSlider.setItemClickListener(new SplashAdAndSlideListener(this));
		timerLayout = rootView.findViewById(R.id.timer_layout);
		timer15Layout = rootView.findViewById(R.id.timer_15);
		timer30Layout = rootView.findViewById(R.id.timer_30);
		connectTimeText = rootView.findViewById(R.id.tv_connect_time);
		downloadText = rootView.findViewById(R.id.download_txt);
		uploadText = rootView.findViewById(R.id.upload_txt);

		timer15Layout.setOnClickListener(new MainClickListener(this, 5));
		timer30Layout.setOnClickListener(new MainClickListener(this, 6));
		// A 0 to 358 degree turn around the view's centre, taking 2 s per turn and repeating
		// forever at constant speed.
		spinAnimation = new RotateAnimation(0, 358, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(2000);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		// Restore the button state from the current V2Ray state
		switch (V2rayController.state.toString()){
			case "V2RAY_CONNECTED":
				this.connectedAtStart = true;
				this.wasConnected = true;
				this.updateState(101);
				break;
			case "V2RAY_CONNECTING":
				this.updateState(102);
				break;
			case "V2RAY_DISCONNECTED":
				this.updateState(100);
				break;
		}
		rootView.findViewById(R.id.connect_layout)
		        .setOnClickListener(new MainClickListener(this, 7));
		rootView.findViewById(R.id.connect_layout2)
		        .setOnClickListener(new MainClickListener(this, 8));
		rootView.findViewById(R.id.fh_ll_servers_list)
		        .setOnClickListener(new MainClickListener(this, 9))
		;
		refreshServerInfo();
		// The static listener is replaced each time this view is built, so ServersFragment reports
		// to the most recently created HomeFragment.
		ServersFragment.serverSelectListener = new PermissionResultCallback(this);
		Activity activity = this.requireActivity();
		// The process dialog is built up front as non-cancelable so it can be shown later without
		// inflating at that moment.
		ProcessDialog newDialog = new ProcessDialog();
		newDialog.activity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_dvpn_ProcessDialog);
		View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_process, null);
		newDialog.processImage = (ImageView)inflate.findViewById(R.id.dp_iv_process);
		builder.setView(inflate);
		builder.setCancelable(false);
		newDialog.dialog = builder.create();
		this.processDialog = newDialog;
		Context context = requireContext();
		FragmentActivity requestActivity = requireActivity();
		//new In App Review####################################
		try{
			    // The open count is raised on every view creation, even after the review has been
			    // shown.
			    int new_user_app_open_count = Integer.parseInt(Prefs
					                                                   .get("user_app_open_steps", "0")) + 1;
			Prefs.put("user_app_open_steps", String.valueOf(new_user_app_open_count));

			if(Prefs.get("user_saw_in_app_review", "false").equals("false")){
				if(Integer.parseInt(Prefs
						.get("user_app_open_steps", "0")) >=
						Integer.parseInt(AppConfig.settings
						                           .getString("google_review_show_steps"))){
					String goog_review_show_status = AppConfig.settings
							.getString("google_review_show_status");
					// The "enable" setting always asks for review. With "random", nextInt(10) is
					// even for 0, 2, 4, 6 or 8, so about half of the eligible opens ask. A missing
					// or non-numeric setting throws and is ignored, skipping the review.
					if(goog_review_show_status.equals("enable") || (goog_review_show_status.equals("random") && (new Random().nextInt(10) % 2) == 0)){

						/////##############Loading the native google review ui################
						Context applicationContext = context.getApplicationContext();
						if(applicationContext != null){
							// The application context is used when available, so the review
							// manager does not hold on to the activity's context.
							context = applicationContext;
						}
						ReviewManager reviewManager = new ReviewManager(new ReviewContext(context));
						reviewManager
								.requestReviewFlow()
								.addOnCompleteListener(new ReviewCallback(reviewManager,1,requestActivity));
					}
				}

			}
		}
		catch(Exception ignore){}


		this.connectionReceiver = new ConnectionInfoReceiver(15, this);
		// API 33 and above register through ContextHelper. Older APIs use the plain activity call.
		// Each registration must be matched by the unregister in onDestroyView().
		if(Build.VERSION.SDK_INT >= 33){
			ContextHelper.registerReceiverCompat(this.requireActivity(), this.connectionReceiver, new IntentFilter("galsano_CONNECTION_INFO"));
		}
		else{
			this.requireActivity().registerReceiver(this.connectionReceiver, new IntentFilter("galsano_CONNECTION_INFO"));
		}
		return rootView;
	}


	public boolean connectedAtStart = false;

	/**
	 * buttonState is always stored, even when no redraw follows. For example, with lastUiState at
	 * 101, updateState(101) only records 101. updateState(100) posts a StateUpdateTask to redraw.
	 */
	public final void updateState(int i){
		buttonState = i;
		if(lastUiState == i){ return; }
		try{
			// requireActivity() throws once the fragment is detached, and that case is dropped
			// silently.
			this.requireActivity()
			    .runOnUiThread(new StateUpdateTask(this, i, 1));
		}
		catch(Exception ignore){}
	}

	public final void startVpnWithBlockedApps(){
		try{
			SharedPreferences blockedapps = requireContext().getSharedPreferences("blockedAppList", Context.MODE_PRIVATE);
			ArrayList<String> list = new ArrayList<>();
			try{
				Map<String, ?> map = blockedapps.getAll();
				// Entries are read by the keys "0" up to size minus one, so the stored list is
				// expected to use consecutive index keys. The fixed BlockedApps.packages are
				// appended after them.
				for(int i = 0; i < map.size(); i++){
					list.add(String.valueOf(map.get(String.valueOf(i))));
				}
				list.addAll(BlockedApps.packages);
			}
			catch(Exception e){
				Log.e("Blocked_Apps_Exception", e.toString());
			}
			// A selected server without "vpn_server_config" or "vpn_server_en_title" throws, and
			// the outer catch skips starting the VPN.
			String serverCfg = ConnectionState.selectedServer.getString("vpn_server_config");
			// The config may be Base64-encoded; it is kept as-is if decoding fails
			try{
				// Base64.decode skips characters outside its alphabet, so a plain JSON config
				// (starting with "{") is not decoded; input it cannot parse throws and stays raw.
				if(!serverCfg.trim().startsWith("{")) serverCfg = new String(Base64.decode(serverCfg, Base64.DEFAULT));
			}
			catch(Exception e){}
			ChannelUtils.startVpn(requireContext().getApplicationContext(),
			                                    ConnectionState.selectedServer.getString("vpn_server_en_title"),
			                                    serverCfg,
			                                    list
			);
		}
		catch(Exception ignore){}
	}

	public final void stopVpn(){
		try{
			if(this.vpnThreadHolder != null){
				try{
					this.vpnThreadHolder.stopped = true;
					((Thread)this.vpnThreadHolder.thread).interrupt();
				}
				catch(Exception ignore){}
			}

			// Returns early when V2Ray already reports disconnected. In that case activeConfig is
			// left as it is.
			if(V2rayController.state == V2rayState.V2RAY_DISCONNECTED){ return; }
			MainApplication instance = MainApplication.instance;
			Intent serviceIntent = new Intent(instance, V2RayVPNService.class);
			// Stopping is done by sending a STOP_SERVICE command to the V2Ray service through a
			// service intent limited to this package. Above API 25 the call goes through
			// ContextHelper.
			serviceIntent.putExtra("COMMAND", V2rayCommand.STOP_SERVICE);
			serviceIntent.setPackage(instance.getPackageName());
			if(Build.VERSION.SDK_INT > 25){
				ContextHelper.startServiceCompat(instance, serviceIntent);
			}
			else{
				instance.startService(serviceIntent);
			}
			V2rayController.activeConfig = null;
		}
		catch(Exception e){
		}
	}

	@Override
	public final void onResume()
	{
		this.refreshServerInfo();
		// Sets mCalled directly, which satisfies the Fragment check that the base lifecycle method
		// ran.
		mCalled = true;
	}

	public final void refreshServerInfo(){
		try{
			this.serverNameText.setText(ConnectionState.selectedServer.getString("vpn_server_en_title"));
			// The launcher icon is shown first as a placeholder, and Glide then replaces it with
			// the flag loaded from the server's URL.
			this.serverFlagView.setImageResource(R.mipmap.ic_launcher_round);
			Glide.with(
					requireContext()).load(ConnectionState.selectedServer.getString("vpn_server_flag")).into(this.serverFlagView);
			this.serverIpText.setText(ConnectionState.selectedServer.getString("vpn_server_ip"));
			this.retryCount = 0;
		}
		catch(Exception ignore){
			this.retryCount++;
			// Tries at most three times per failing chain. Failures one and two retry at once, and
			// the third stops with retryCount at 3.
			if(this.retryCount < 3){
				this.refreshServerInfo();
			}
		}
	}

	public ConnectionInfoReceiver connectionReceiver;

	@Override
	public final void onDestroyView(){
		mCalled = true;
		// Undoes the registration made in onCreateView(). Dismissing the dialog may fail, and that error is
		// ignored.
		this.requireActivity().unregisterReceiver(this.connectionReceiver);

		try{
			if(this.processDialog != null){
				this.processDialog.dismiss();
			}
		}
		catch(Exception ignore){}
	}

}
