/*
 * Shows a TV information overlay for the current input: the channel number or source name, the
 * service name, the signal resolution or broadcast standard, audio, teletext, subtitle and
 * accessibility icons and, in detail mode, the present or following programme with a progress bar
 * and a running clock. onCreate asks TvApiSDKManager for the service and stores its sub-APIs once
 * it connects. onStart registers for change notifications, sets up a shared idle timer and calls
 * updateAllViews, which reads channel, source and signal data and fills the views. Channel or
 * signal notifications repost a refresh that also restarts the idle timer, and when the timer
 * fires the fragment stack is cleared. Left and right keys switch between the two EPG events, and
 * onPause and onStop take down the timer, handler callbacks and listener.
 */
package com.evrebex.tv.setting.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.TvSettingActivity;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvInfoManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.util.CustomerUtil;
import com.evrebex.tv.setting.util.SourceNameUtil;
import com.hisilicon.android.tvapi.HitvManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

public class TVInfoFragment extends BaseFragment {


	/**
	 * Service interfaces stay null until the OnConnected callback set up in onCreate runs, so each
	 * place that uses one checks it for null first and skips that part of the display.
	 */
	private ITVApiSystemDateTimeAidl mTimeApi;
	private ITvApiManager tvApiManager;
	/**
	 * Present and following EPG events for the current digital channel, filled by updateAllViews
	 * in detail mode. Index 0 is the present event and index 1 the following one; onKeyDown flips
	 * between them only when the list holds more than one entry.
	 */
	private List<EntityEpgEvent> mCurEpgEvents;

	private ITVApiSystemInputSourceAidl mSourceApi;
	private ITVApiSystemSignalAidl mSignalApi;
	private ITVApiTvChannelsAidl mChannelApi;
	private ITVApiDtvEpgAidl mEpgApi;
	private ITVApiDtvAudioLanguageAidl mAudioApi;
	private ITVApiTvTeletextAidl mTeletextApi;
	private ITVApiDtvSubtitleAidl mSubtitleAPI;
	private ITVApiDtvHearingImpairedAidl mHohAPI;
	private ITVApiDtvAudioDescriptionAidl mViAPI;


	/**
	 * Passed as the first argument to mInfoTimer.start in onResume; key presses and refreshes call
	 * restart on the same timer to push the timeout back.
	 */
	private final static int TIMEOUT_DELAY = 5000;
	/**
	 * Key under which the idle timer is stored in TvTimerManager. onStart reuses a timer already
	 * stored under this key, and onPause removes it so the next onStart builds a new one.
	 */
	private final static String TVSETTING_TVINFO_TIMER = "TVSETTING_TVINFO_TIMER";

	private ImageView imgResolution;
	private TextView textInputName;
	/**
	 * Six image slots for the channel number, one per character. showImageLCN fills them from the
	 * left, and longer numbers are cut to their first six characters.
	 */
	private ImageView[] ImgChNumDigital = new ImageView[6];
	private TextView textServiceName;
	private TextView textProgramTime;
	private TextView textProgramName;
	private TextView textProgramDesc;
	private TextView textResolution;
	private TextView textCurrentTime;
	private TextView textCurrentDate;
	private TextView textCurrentWeekday;
	private ProgressBar programProgress;

	private ImageView imgAudioType;
	private ImageView imgTeletext;
	private ImageView imgSubtitle;
	private ImageView imgHOH;
	private ImageView imgVI;
	private ImageView imgSource;
	private ImageView imgFav;
	private ImageView imgLock;
	private ImageView mPrevEpgIcon;
	private ImageView mNextEpgIcon;

	private View channelContainer;
	private View channelInfoContainer;
	private View programInfoContainer;
	private View channelDetailContainer;
	private RelativeLayout mSourceContainer;

	/**
	 * Detail mode, read from the "showDetail" argument. It switches on the clock, the EPG panel
	 * and the detail background. updateAllViews sets it to false for good once an ATV channel is
	 * seen, so later refreshes in this instance stay compact.
	 */
	private boolean bShowDetail;
	/**
	 * True while the following EPG event (index 1) is on screen instead of the present one.
	 * updateAllViews resets it to false whenever it loads a new event list.
	 */
	private boolean isShowNextEpgEvent = false;
	private SimpleDateFormat mTimeFormat;
	private SimpleDateFormat mDateFormat;
	private Calendar mCalendar;
	/**
	 * Weekday strings indexed by Calendar.DAY_OF_WEEK minus one, so the order must start at Sunday
	 * (DAY_OF_WEEK 1 maps to index 0).
	 */
	private int[] mWeekdayStrs = new int[] {
			R.string.WEEKDAY_SUNDAY,
			R.string.WEEKDAY_MONDAY,
			R.string.WEEKDAY_TUESDAY,
			R.string.WEEKDAY_WEDNESDAY,
			R.string.WEEKDAY_THURSDAY,
			R.string.WEEKDAY_FRIDAY,
			R.string.WEEKDAY_SATURDAY
	};

	/**
	 * Created on the thread that builds the fragment. Every runnable posted here runs on that
	 * thread, and onStop removes all of them at once.
	 */
	private Handler mHandler  = new Handler();

	private TvTimerManager.BaseTvSettingTimer mInfoTimer;
	/**
	 * Clock tick that reposts itself every 1000 ms until onStop removes it. The service returns
	 * seconds, so each value is multiplied by 1000 before it is formatted as milliseconds.
	 */
	private Runnable mUpdateTime = new Runnable() {
		@Override
		public void run() {
			// The tick may still run after the fragment is detached, and reading resources or
			// views then would fail, so it returns without reposting and the loop ends.
			if (getActivity() == null || !isAdded()){
				return;
			}
			if (mTimeApi != null) {
				try {
					long time;

					time = mTimeApi.eventSystemDateTimeGetDateTime();

					textCurrentTime.setText(mTimeFormat.format(time * 1000));
					textCurrentDate.setText(mDateFormat.format(time * 1000));
					mCalendar.setTimeInMillis(1000 * time);
					// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives
					// indexes 0 to 6 of mWeekdayStrs; for example Wednesday is 4 and maps to index
					// 3.
					textCurrentWeekday.setText(mWeekdayStrs[mCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// Reposts even when mTimeApi is still null or the call failed, so the clock starts
			// showing once the service connects.
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Refresh posted by the notify listener. It runs only once onStart has set mInfoTimer, and
	 * restarting the timer first means a channel or signal change keeps the overlay on screen for
	 * another full timeout.
	 */
	private Runnable mUpdateAllViews = new Runnable() {
		@Override
		public void run() {
			if (mInfoTimer != null) {
				mInfoTimer.restart();
				updateAllViews();
			}
		}
	};

	/**
	 * Hides the channel number digits and shows a text label for a non-channel source. A name from
	 * SourceNameUtil's configuration wins; otherwise the label comes from the source category and
	 * id. If no case sets it, the label stays empty.
	 */
	private void showInputName(EntityInputSource inputSource) {
		for (int i=0; i < ImgChNumDigital.length; ++i)
			ImgChNumDigital[i].setVisibility(View.GONE);

		Configuration cf = getResources().getConfiguration();
		Locale loc = cf.locale;
		String language = loc.getLanguage();
		String InputSourceName = new String();

		String name = SourceNameUtil.getSourceNameFromConfig(inputSource);
		if(!TextUtils.isEmpty(name)){
			InputSourceName = name;
		}else{
			switch (inputSource.category) {
				case INPUTSOURCE_ATSC:
				case INPUTSOURCE_DTMB:
				case INPUTSOURCE_DVBC:
				case INPUTSOURCE_DVBS:
				case INPUTSOURCE_DVBT:
					InputSourceName = inputSource.name;
					break;
				case INPUTSOURCE_TV:
					// With a Chinese locale the TV label comes from string resources; every other
					// language uses the name reported by the service.
					if (language.endsWith("zh")) {
						InputSourceName =  getResources().getString(R.string.inputsource_TV);
					} else {
						InputSourceName = inputSource.name;
					}
					break;
				case INPUTSOURCE_HDMI:
					// Bit 0x80 of this property decides how id 24 is labelled: when the bit is set
					// id 24 becomes "Type-C1", to tell it apart from id 26 ("Type-C2"); otherwise
					// it is plain "Type-C".
					int channellist = Integer.parseInt(SystemProperties.get("persist.sys.channellist"));
					boolean isTypeC2 = ((channellist & 0x80) != 0) ? true : false;

					if (inputSource.id == 25) {
						InputSourceName = "DP";
					} else if(inputSource.id == 12){
						InputSourceName = "PC";
					}else if (inputSource.id == 24) {
						if (isTypeC2) {
							InputSourceName = "Type-C1";
						} else {
							InputSourceName = "Type-C";
						}
					} else if (inputSource.id == 26) {
						InputSourceName = "Type-C2";
					} else if (inputSource.id == 9) {
						InputSourceName = "HDMI 1";
						if (HitvManager.getInstance().getSourceManager().isDVIMode()) {
							InputSourceName = InputSourceName.replaceFirst("HDMI", "DVI");
						}
					} else if (inputSource.id == 10) {
						InputSourceName = "HDMI 2";
						if (HitvManager.getInstance().getSourceManager().isDVIMode()) {
							InputSourceName = InputSourceName.replaceFirst("HDMI", "DVI");
						} else {
							if (HitvManager.getInstance().getSourceManager().isMHLStatus()) {
								InputSourceName = InputSourceName.replaceFirst("HDMI 2", "MHL");
							}
						}
					} else if (inputSource.id == 23) {
						InputSourceName = "HDMI 4";
						if (HitvManager.getInstance().getSourceManager().isDVIMode()) {
							InputSourceName = InputSourceName.replaceFirst("HDMI", "DVI");
						}
					} else  {
						// Any other HDMI id uses the service's name with the same DVI replacement;
						// the id 10 check below can't match here because id 10 was handled above.
						InputSourceName = inputSource.name;
						if (HitvManager.getInstance().getSourceManager().isDVIMode()) {
							InputSourceName = InputSourceName.replaceFirst("HDMI", "DVI");
						}

						if (inputSource.id == 10) {
							if (HitvManager.getInstance().getSourceManager().isMHLStatus()) {
								InputSourceName = InputSourceName.replaceFirst("HDMI 2", "MHL");
							}
						}
					}
					break;
				case INPUTSOURCE_AV:
					InputSourceName = inputSource.name;
					break;
				case INPUTSOURCE_PC:
					// Id 6 is always labelled "VGA"; other PC inputs follow the same locale rule
					// as the TV source.
					if (inputSource.id == 6) {
						InputSourceName = "VGA";
					} else {
						if (language.endsWith("zh")) {
							InputSourceName =  getResources().getString(R.string.inputsource_PC);
						} else {
							InputSourceName = inputSource.name;
						}
					}
					break;
				case INPUTSOURCE_SVIDEO:
					InputSourceName = inputSource.name;
					break;
				case INPUTSOURCE_YPBPR:
					InputSourceName = inputSource.name;
					break;
				case INPUTSOURCE_SCART:
					InputSourceName = inputSource.name;
					break;
				default:
					break;
			}
		}

		textInputName.setVisibility(View.VISIBLE);
		textInputName.setText(InputSourceName);
	}

	/**
	 * Draws a channel number with digit images. The number is written out in decimal and each
	 * character picks a drawable for its slot, so 123 lights slots 0 to 2 and hides 3 to 5. A
	 * negative number starts with the minus image, and a character with no case leaves its slot
	 * hidden.
	 */
	private void showImageLCN(int lcn) {
		String ChNum = String.valueOf(lcn);

		// The text label and the digit images share the same place, so the label is hidden
		// whenever a number is drawn.
		textInputName.setVisibility(View.GONE);

		// Clears every slot first so that digits from a longer earlier number don't stay visible
		// after a shorter one is drawn.
		for (int i=0; i < ImgChNumDigital.length; ++i)
			ImgChNumDigital[i].setVisibility(View.GONE);

		for (int i=0; (i < ChNum.length()) && (i < ImgChNumDigital.length); ++i) {
			switch(ChNum.charAt(i)) {
			case '0':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_0);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '1':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_1);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '2':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_2);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '3':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_3);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '4':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_4);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '5':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_5);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '6':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_6);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '7':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_7);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '8':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_8);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '9':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_9);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '-':
			case '_':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_minus);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			case '.':
				ImgChNumDigital[i].setImageResource(R.drawable.ch_num_digital_dot);
				ImgChNumDigital[i].setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Listens for service events. Only channel and signal changes matter; others are ignored.
	 */
	private ITvNotifyListener mNotifyListener = new ITvNotifyListener() {
		@Override
		public void onTvNotify(String event, Bundle value) {
			if (isAdded()) {
				switch (event) {
					case "notifyTvChannelChange":
					case "notifySystemSignalChange":
						// Removing a pending refresh before posting folds a burst of notifications
						// into a single updateAllViews call, run on mHandler's thread rather than
						// the caller's.
						mHandler.removeCallbacks(mUpdateAllViews);
						mHandler.post(mUpdateAllViews);
						break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Connection may finish after onStart has already called updateAllViews. That first pass
		// then finds null APIs and draws little, and the view is filled by the next
		// notification-driven refresh.
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
			@Override
			public void OnConnected(ITvApiManager tvApiManager) {
				TVInfoFragment.this.tvApiManager = tvApiManager;
				try {
					TVInfoFragment.this.mTimeApi = tvApiManager.getTVApiSystemDateTime();
					TVInfoFragment.this.mSourceApi = tvApiManager.getTVApiSystemInputSource();
					TVInfoFragment.this.mSignalApi = tvApiManager.getTVApiSystemSignal();
					TVInfoFragment.this.mChannelApi = tvApiManager.getTVApiTvChannels();
					TVInfoFragment.this.mEpgApi = TVInfoFragment.this.tvApiManager.getTVApiDtvEpg();
					TVInfoFragment.this.mAudioApi = TVInfoFragment.this.tvApiManager.getTVApiDtvAudioLanguage();
					TVInfoFragment.this.mTeletextApi = TVInfoFragment.this.tvApiManager.getTVApiTvTeletext();
					TVInfoFragment.this.mSubtitleAPI = TVInfoFragment.this.tvApiManager.getTVApiDtvSubtitle();
					TVInfoFragment.this.mHohAPI = TVInfoFragment.this.tvApiManager.getTVApiDtvHearingImpaired();
					TVInfoFragment.this.mViAPI = TVInfoFragment.this.tvApiManager.getTVApiDtvAudioDescription();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		// getArguments() must be non-null here: the fragment has to be created with an arguments
		// bundle, or this line throws.
		bShowDetail = getArguments().getBoolean("showDetail");

		mCalendar = Calendar.getInstance();
		// Both formats use the default locale and time zone. The time is shown in 24-hour form,
		// for example 21:05, and the date as month/day/year.
		mTimeFormat = new SimpleDateFormat("HH:mm");
		mDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fragment_tv_info, container,
				false);

		textInputName = (TextView) v.findViewById(R.id.text_input_name);
		ImgChNumDigital[0] = (ImageView) v.findViewById(R.id.imageViewChNumDigital0);
		ImgChNumDigital[1] = (ImageView) v.findViewById(R.id.imageViewChNumDigital1);
		ImgChNumDigital[2] = (ImageView) v.findViewById(R.id.imageViewChNumDigital2);
		ImgChNumDigital[3] = (ImageView) v.findViewById(R.id.imageViewChNumDigital3);
		ImgChNumDigital[4] = (ImageView) v.findViewById(R.id.imageViewChNumDigital4);
		ImgChNumDigital[5] = (ImageView) v.findViewById(R.id.imageViewChNumDigital5);

		// Digits start hidden; updateAllViews shows either the digits or the text label depending
		// on the source.
		for (int i=0; i < ImgChNumDigital.length; ++i)
			ImgChNumDigital[i].setVisibility(View.GONE);

		textServiceName = (TextView) v.findViewById(R.id.text_channel_name);
		textProgramTime = (TextView) v.findViewById(R.id.text_channel_program_period);
		textProgramName = (TextView) v.findViewById(R.id.text_channel_program_title);
		textProgramDesc = (TextView) v.findViewById(R.id.text_channel_program_description);
		textResolution = (TextView) v.findViewById(R.id.text_resolution);
		textCurrentTime = (TextView) v.findViewById(R.id.text_current_time);
		textCurrentDate = (TextView) v.findViewById(R.id.text_current_date);
		textCurrentWeekday = (TextView) v.findViewById(R.id.text_current_weekday);
		programProgress = (ProgressBar) v.findViewById(R.id.program_progress);

		imgAudioType = (ImageView) v.findViewById(R.id.image_channel_audio_type);
		imgResolution = (ImageView) v.findViewById(R.id.image_channel_resolution);
		imgTeletext = (ImageView) v.findViewById(R.id.image_channel_teletext);
		imgSubtitle = (ImageView) v.findViewById(R.id.image_channel_subtitle);
		imgHOH = (ImageView) v.findViewById(R.id.image_channel_hoh);
		imgVI = (ImageView) v.findViewById(R.id.image_channel_vi);
		imgSource = (ImageView) v.findViewById(R.id.image_channel_source);
		imgFav = (ImageView) v.findViewById(R.id.image_channel_fav);
		imgLock = (ImageView) v.findViewById(R.id.image_channel_lock);
		mPrevEpgIcon = (ImageView) v.findViewById(R.id.image_prev_epg);
		mNextEpgIcon = (ImageView) v.findViewById(R.id.image_next_epg);

		channelContainer = v.findViewById(R.id.container);
		channelInfoContainer = v.findViewById(R.id.container_channel_info);
		programInfoContainer = v.findViewById(R.id.program_info_container);
		channelDetailContainer = v.findViewById(R.id.container_channel_detail);
		mSourceContainer = (RelativeLayout) v.findViewById(R.id.container_source);
		// For one value of the brand system property the service name view is disabled, which may
		// change how it is styled; its text is still set.
		if ("cvtouch".equals(SystemProperties.get("ro.cvte.brand"))){
			textServiceName.setEnabled(false);
		}


		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and removed in onStop, so notifications only arrive while the fragment
		// is started.
		TvApiSDKManager.getInstance().addNotifyHandle(mNotifyListener);
		// The clock only appears in detail mode, so only then does the one-second tick start.
		if (bShowDetail) {
			mHandler.post(mUpdateTime);
		}
		// Another instance may already have stored a timer under the shared key; reusing it keeps
		// one idle timeout for the whole settings flow instead of starting a second one.
		if(TvTimerManager.getInstance().getTimer(TVSETTING_TVINFO_TIMER) == null) {
			mInfoTimer = new TvTimerManager.BaseTvSettingTimer(Long.valueOf(1000)) {
				@Override
				protected TimerTask newTimerTask() {
					return new TimerTask() {
						@Override
						public void run() {
							if (isAdded()) {
								// on timeout, pop all the fragments to exit setting
								TvFragmentManager.getInstance().cleanFragmentStack();
							}
						}
					};
				}
			};
			TvTimerManager.getInstance().putTimer(TVSETTING_TVINFO_TIMER, mInfoTimer);
		} else {
			mInfoTimer = TvTimerManager.getInstance().getTimer(TVSETTING_TVINFO_TIMER);
		}
		// First fill of the views. Service APIs that are not connected yet are skipped through the
		// null checks.
		updateAllViews();

		// Runs after updateAllViews so that hiding the resolution icon overrides whatever that
		// call set. The static activity flag is then cleared, so this happens once per pause.
		if (TvSettingActivity.isOnPauseBefore) {
			imgResolution.setVisibility(View.GONE);
			TvSettingActivity.isOnPauseBefore = false;
		}
	}

	@Override
	public void onResume() {
		// The timer is created in onStart, which always runs before onResume, so mInfoTimer is
		// non-null here. The zero second argument is passed unchanged to start.
		mInfoTimer.start(TIMEOUT_DELAY, (long)0);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mInfoTimer.stop();
		// Removing the timer from the manager means the next onStart creates a new one instead of
		// reusing this stopped instance.
		TvTimerManager.getInstance().removeTimer(TVSETTING_TVINFO_TIMER);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Passing null removes every pending runnable on this handler, both the clock tick and any
		// queued refresh, so neither touches views after the fragment stops.
		mHandler.removeCallbacksAndMessages(null);
		TvApiSDKManager.getInstance().removeNotifyHandle(mNotifyListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Right shows the following event and left goes back to the present one. Each switch also
		// swaps the arrow icons and restarts the idle timer, and a key that doesn't change the
		// state falls through to the default handling.
		if (mCurEpgEvents != null && mCurEpgEvents.size() > 1) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isShowNextEpgEvent) {
				isShowNextEpgEvent = true;
				refreshEpgViews(mCurEpgEvents.get(1));
				mPrevEpgIcon.setImageResource(R.drawable.info_prev_epg_enable);
				mNextEpgIcon.setImageResource(R.drawable.info_next_epg_disable);
				mInfoTimer.restart();
				return true; // consume this key
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isShowNextEpgEvent) {
				isShowNextEpgEvent = false;
				refreshEpgViews(mCurEpgEvents.get(0));
				mPrevEpgIcon.setImageResource(R.drawable.info_prev_epg_disable);
				mNextEpgIcon.setImageResource(R.drawable.info_next_epg_enable);
				mInfoTimer.restart();
				return true; // consume this key
			}
		} // else nothing to deal with prev or next epg event

		// Up and down are not consumed here; they only keep the overlay alive before being passed
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			mInfoTimer.restart();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows one EPG event: name, a start to end time range, the trimmed description and, when the
	 * duration is positive, the share of the event already elapsed. Times are in seconds, so they
	 * are multiplied by 1000 for formatting.
	 */
	private void refreshEpgViews(EntityEpgEvent epgEvent) {
		textProgramName.setText(epgEvent.name);
		String time = mTimeFormat.format(epgEvent.startTime * 1000L);
		// The end time is start plus duration; for an event starting at 20:00 lasting 5400 seconds
		// the text becomes "20:00 ~ 21:30".
		time = time + " ~ " + mTimeFormat.format((epgEvent.startTime + epgEvent.duration) * 1000L);
		textProgramTime.setText(time);
		if (epgEvent.description != null) {
			// Trimming writes back into the event object, which is the one held in mCurEpgEvents,
			// so later redisplays get the trimmed text.
			epgEvent.description = epgEvent.description.trim();
		}
		textProgramDesc.setText(epgEvent.description);

		long curTime = 0 ; // real time is read from the system below

		try {
			if(mTimeApi != null){
				curTime = mTimeApi.eventSystemDateTimeGetDateTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Progress is elapsed seconds times 100 over duration; for example start 3600, duration
		// 1800 and current time 4500 gives (900 * 100) / 1800 = 50. A zero duration skips this and
		// avoids division by zero, leaving the bar as updateAllViews set it.
		if (epgEvent.duration > 0) {
			programProgress.setVisibility(View.VISIBLE);
			programProgress.setProgress((int) ((curTime - epgEvent.startTime) * 100
					/ epgEvent.duration));
		}
	}

	/**
	 * Rebuilds the overlay from service data. It reads the current channel, input source and
	 * signal resolution, picks a category, fills the labels and icons for that category, then sets
	 * the source icon and detail layout. A RemoteException at any step ends the pass and keeps
	 * whatever was already drawn.
	 */
	private void updateAllViews() {
		EntityChannel entityChannel = null;

		String strResolution = null;

		try {
			if(mChannelApi != null){
				entityChannel = mChannelApi.eventTVChannelsGetChannel();
				if(entityChannel != null) {
					// Analog channels have no EPG, so detail mode is switched off; the flag isn't
					// set back to true, so it stays off for this fragment's later refreshes.
					if(bShowDetail && entityChannel.tvCategory == EnumInputSourceCategory.INPUTSOURCE_ATV) {
						bShowDetail = false;
					}
				}
			}

			if (mSourceApi != null && mSignalApi != null) {
				EntityInputSource mCurInputSource = mSourceApi.eventSystemInputSourceGetInputSource();
				// The source can be briefly unavailable, so it is read up to three more times. If
				// all reads return null the method returns before touching any view.
				if(mCurInputSource == null){
					int sum = 0;
					while(sum < 3){
						mCurInputSource = mSourceApi.eventSystemInputSourceGetInputSource();
						if(mCurInputSource != null){
							Log.i("TVInfoFragment","Sam_Lee mCurInputSource is full!");
							break;
						}
						sum++;
					}
					if(mCurInputSource == null){
						Log.i("TVInfoFragment","Sam_Lee mCurInputSource if null ,,return");
						return;
					}
				}
				EntityResolution signalResolution = mSignalApi.eventSystemSignalGetResolution();
				// For PC input the resolution is re-read up to five more times while every field
				// is zero or false, which is what is returned before a signal is measured. After
				// five tries the all-zero value is used as it is.
				if(mCurInputSource.category == EnumInputSourceCategory.INPUTSOURCE_PC){
					int count = 0;
					while(count < 5 && signalResolution != null && signalResolution.horizontal == 0
							&& signalResolution.vertical == 0
							&& signalResolution.frequency == 0
							&& !signalResolution.interlace
							&& !signalResolution.isVideoType){
						signalResolution = mSignalApi.eventSystemSignalGetResolution();
						count++;
					}
				}
				if(signalResolution != null) {
					// The whole display section is skipped for source id 12 under two brand
					// property values, one of them only when the build version lacks a given text.
					// In those cases nothing below is updated.
					if(!("cvtouch".equals(SystemProperties.get("ro.cvte.brand")) && (mCurInputSource.id == 12)
							&& !CustomerUtil.getBuildVersion().toLowerCase().contains("xicoo"))) {
						if (("maxhub".equals(SystemProperties.get("ro.cvte.brand"))&&(mCurInputSource.id == 12))){
							Log.i("TVInfoFragment","Sam_Lee vendor display_info block !");
						}else{
                            int resHorizontal, resVertical, frequency;
                            EnumVideoStandard videoStandard;
                            EnumAudioStandard audioStandard;

                            resHorizontal = signalResolution.horizontal;
                            resVertical = signalResolution.vertical;
                            frequency = signalResolution.frequency;
                            videoStandard = signalResolution.videoStandard;
                            audioStandard = signalResolution.audioStandard;
                            // A positive size shows the HD icon from 720 lines up (for example
                            // 1280x720) and the SD icon below that (for example 720x576). A zero
                            // size hides both the icon and the resolution text.
                            if (resHorizontal > 0 && resVertical > 0) {
                                if (resVertical >= 720) {
                                    imgResolution.setVisibility(View.VISIBLE);
                                    textResolution.setVisibility(View.VISIBLE);
                                    imgResolution.setImageResource(R.drawable.channel_info_hd);

                                } else {
                                    imgResolution.setVisibility(View.VISIBLE);
                                    textResolution.setVisibility(View.VISIBLE);
                                    imgResolution.setImageResource(R.drawable.channel_info_sd);

                                }
                            } else {
                                imgResolution.setVisibility(View.GONE);
                                textResolution.setVisibility(View.GONE);
                            }


                            // Hidden before the category switch; refreshEpgViews shows it again
                            // for a digital event with a positive duration.
                            programProgress.setVisibility(View.GONE);

                            EnumInputSourceCategory category = mCurInputSource.category;
                            // A TV source is resolved to the channel's own category (analog or a
                            // digital kind) so that the switch below picks the matching branch.
                            if (category == EnumInputSourceCategory.INPUTSOURCE_TV && entityChannel != null) {
                                category = entityChannel.tvCategory;
                            }
                            switch (category) {
                                case INPUTSOURCE_ATV:

                                    // For analog, the text is the colour standard plus the sound
                                    // system; for example PAL with DK audio gives "PAL DK", and
                                    // PAL with an unlisted audio standard gives "PAL BG".
                                    switch (videoStandard) {
                                        case VIDEO_STANDARD_PAL_BGHI:
                                            if (audioStandard == EnumAudioStandard.AUDIO_STANDARD_M)
                                                strResolution = "PAL M";
                                            else if (audioStandard
                                                    == EnumAudioStandard.AUDIO_STANDARD_DK)
                                                strResolution = "PAL DK";
                                            else if (audioStandard == EnumAudioStandard.AUDIO_STANDARD_I)
                                                strResolution = "PAL I";
                                            else
                                                strResolution = "PAL BG";
                                            break;
                                        case VIDEO_STANDARD_NTSC_M:
                                            strResolution = "NTSC M";
                                            break;
                                        case VIDEO_STANDARD_SECAM:
                                            if (audioStandard == EnumAudioStandard.AUDIO_STANDARD_BG)
                                                strResolution = "SECAM BG";
                                            else if (audioStandard
                                                    == EnumAudioStandard.AUDIO_STANDARD_DK)
                                                strResolution = "SECAM DK";
                                            else if (audioStandard == EnumAudioStandard.AUDIO_STANDARD_L)
                                                strResolution = "SECAM L";
                                            break;

                                        case VIDEO_STANDARD_PAL_M:
                                            strResolution = "PAL M";
                                            break;
                                        case VIDEO_STANDARD_PAL_N:
                                            strResolution = "PAL N";
                                            break;
                                        case VIDEO_STANDARD_PAL_60:
                                            strResolution = "PAL-60";
                                            break;
                                        case VIDEO_STANDARD_NTSC_443:
                                            strResolution = "NTSC-443";
                                            break;
                                        default:
                                            strResolution = "Auto";
                                            break;
                                    }

                                    // Analog and digital channels show the number as digit images,
                                    // the service name, and the favourite and lock icons.
                                    // Favourite is shown when the group value is non-zero.
                                    if (entityChannel != null) {

                                        showImageLCN(entityChannel.LCN);
                                        textServiceName.setText(entityChannel.serviceName);
                                        imgFav.setVisibility(entityChannel.channelFavoriteGroup == 0 ? View.GONE : View.VISIBLE);
                                        imgLock.setVisibility(entityChannel.channelLocked ? View.VISIBLE : View.GONE);
                                    }

                                    break;
                                case INPUTSOURCE_ATSC:
                                case INPUTSOURCE_DVBC:
                                case INPUTSOURCE_DVBS:
                                case INPUTSOURCE_DVBT:
                                case INPUTSOURCE_DTMB:
                                    // Digital resolution text is lines plus scan type, for example
                                    // 1080 interlaced gives "1080I" and 720 progressive gives
                                    // "720P".
                                    strResolution = resVertical + (signalResolution.interlace ? "I" : "P");
                                    if (entityChannel != null) {
                                        showImageLCN(entityChannel.LCN);
                                        textServiceName.setText(entityChannel.serviceName);
                                        imgFav.setVisibility(entityChannel.channelFavoriteGroup == 0 ? View.GONE : View.VISIBLE);
                                        imgLock.setVisibility(entityChannel.channelLocked ? View.VISIBLE : View.GONE);
                                    }

                                    // The EPG panel is only filled in detail mode. An empty or
                                    // null event list hides the arrows and clears the texts
                                    // instead of leaving the last channel's programme visible.
                                    if (bShowDetail == true && mEpgApi != null && entityChannel != null) {
                                        mCurEpgEvents = mEpgApi.eventDtvEpgGetCurrentChannelPresentAndFollowingEvent();
                                        if (mCurEpgEvents != null && mCurEpgEvents.size() > 0) {
                                            EntityEpgEvent epgEvent = mCurEpgEvents.get(0);
                                            // A new list starts again at the present event.
                                            isShowNextEpgEvent = false;
                                            mPrevEpgIcon.setImageResource(R.drawable.info_prev_epg_disable);
                                            // The left arrow always starts disabled because the
                                            // present event is shown first; the right arrow is
                                            // enabled only when a following event exists.
                                            mNextEpgIcon.setImageResource(mCurEpgEvents.size() > 1 ? R.drawable.info_next_epg_enable : R.drawable.info_next_epg_disable);
                                            mPrevEpgIcon.setVisibility(View.VISIBLE);
                                            mNextEpgIcon.setVisibility(View.VISIBLE);

                                            refreshEpgViews(epgEvent);
                                        } else {
                                            mPrevEpgIcon.setVisibility(View.INVISIBLE);
                                            mNextEpgIcon.setVisibility(View.INVISIBLE);
                                            textProgramName.setText("");
                                            textProgramTime.setText("");
                                            textProgramDesc.setText("");
                                        }
                                    }

                                    if (mAudioApi != null) {
                                        int id = mAudioApi.eventDtvAudioGetCurrentAudioLanguage();
                                        List<EntityAudioLanguageOption> lists = mAudioApi.eventDtvAudioGetActiveOptions();
                                        // The current audio id indexes the active options list; an
                                        // id outside the list, including a negative one, leaves
                                        // the audio icon as it was.
                                        if (id >= 0 && id < lists.size()) {
                                            imgAudioType.setVisibility(View.VISIBLE);
                                            EntityAudioLanguageOption option = lists.get(id);
                                            switch (option.audioType) {
                                                case AUDIOSTREAM_MPEG:
                                                case AUDIOSTREAM_MPEG4:
                                                    imgAudioType.setImageResource(R.drawable.channel_info_mpeg);
                                                    break;
                                                case AUDIOSTREAM_AC3:
                                                case AUDIOSTREAM_AC3P:
                                                    // Both AC3 kinds use a logo id from TvInfoManager
                                                    // rather than a fixed drawable.
                                                    imgAudioType.setImageResource(TvInfoManager.getDolbyLogoDrawableId());
                                                    break;
                                                case AUDIOSTREAM_AAC:
                                                    imgAudioType.setImageResource(R.drawable.channel_info_aac);
                                                    break;
                                                case AUDIOSTREAM_HEAACV2:
                                                case AUDIOSTREAM_HEAAC:
                                                    imgAudioType.setImageResource(R.drawable.channel_info_heaac);
                                                    break;
                                                case AUDIOSTREAM_DRA:
                                                    imgAudioType.setImageResource(R.drawable.channel_info_dra);
                                                    break;
                                                case AUDIOSTREAM_FLAC:
                                                    imgAudioType.setImageResource(R.drawable.channel_info_flac);
                                                    break;
                                                default:
                                                    imgAudioType.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                        // This icon and the subtitle, hearing-impaired and
                                        // audio-description icons are updated only inside the
                                        // mAudioApi check, so they keep their earlier state while
                                        // that API is null.
                                        imgTeletext.setVisibility(mTeletextApi != null && mTeletextApi.eventTVTeletextExist() ? View.VISIBLE : View.GONE);

                                        if (mSubtitleAPI != null) {
                                            List<EntitySubtitleLanguageOption> subtitlelists = mSubtitleAPI.eventDtvSubtitleGetActiveOptions();
                                            // The subtitle icon shows when at least one active
                                            // subtitle option exists.
                                            if (null != subtitlelists && subtitlelists.size() > 0)
                                                imgSubtitle.setVisibility(View.VISIBLE);
                                            else
                                                imgSubtitle.setVisibility(View.GONE);
                                        } else {
                                            imgSubtitle.setVisibility(View.GONE);
                                        }
                                        imgHOH.setVisibility(mHohAPI != null && mHohAPI.eventDtvHearingImpairedExist() ? View.VISIBLE : View.GONE);
                                        imgVI.setVisibility(mViAPI != null && mViAPI.eventDtvAudioSetDescriptionExist() ? View.VISIBLE : View.GONE);
                                    }
                                    break;
                                case INPUTSOURCE_AV:
                                    switch (videoStandard) {
                                        case VIDEO_STANDARD_PAL_BGHI:
                                            strResolution = "PAL";
                                            break;
                                        case VIDEO_STANDARD_NTSC_M:
                                            strResolution = "NTSC";
                                            break;
                                        case VIDEO_STANDARD_SECAM:
                                            strResolution = "SECAM";
                                            break;
                                        case VIDEO_STANDARD_PAL_M:
                                            strResolution = "PAL M";
                                            break;
                                        case VIDEO_STANDARD_PAL_N:
                                            strResolution = "PAL N";
                                            break;
                                        case VIDEO_STANDARD_PAL_60:
                                            strResolution = "PAL-60";
                                            break;
                                        case VIDEO_STANDARD_NTSC_443:
                                            strResolution = "NTSC-443";
                                            break;
                                        default:
                                            strResolution = "Auto";
                                            break;
                                    }

                                    // AV sources show the source label instead of a channel
                                    // number, widen the source area and hide the channel detail
                                    // row.
                                    showInputName(mCurInputSource);

                                    mSourceContainer.setMinimumWidth((int) getResources().getDimension(R.dimen.p300));
                                    channelDetailContainer.setVisibility(View.GONE);
                                    break;
                                default:
                                    String strInputSource;

                                    strInputSource = mCurInputSource.name;

                                    EnumSignalStatus signalStatus = null;
                                    // Only PC sources poll the signal state, up to 999 reads until
                                    // it is no longer SIGNAL_LOST. Other categories leave it null,
                                    // which the next check treats as a present signal.
                                    if (category == EnumInputSourceCategory.INPUTSOURCE_PC) {
                                        for (int count = 0; count < 999; count++) {
                                            signalStatus = mSignalApi.eventSystemSignalGetSignalState();
                                            if (signalStatus != EnumSignalStatus.SIGNAL_LOST) {
                                                break;
                                            }
                                        }
                                    }
                                    if (signalStatus != EnumSignalStatus.SIGNAL_LOST) {
                                        // The text depends on the signal kind and size. Above
                                        // 2304000 pixels the full size is used, for example
                                        // 3840x2160 at 60 Hz gives "3840x2160@60Hz". Smaller video
                                        // signals use lines and scan type, for example
                                        // "1080P@60Hz", while PC video always uses the full size.
                                        if (signalResolution.isVideoType) {
                                            if (category == EnumInputSourceCategory.INPUTSOURCE_PC
                                                    || resHorizontal * resVertical > 2304000) {
                                                strResolution = resHorizontal + "x" + resVertical + "@" + frequency + "Hz";
                                            } else {
                                                strResolution = resVertical + (signalResolution.interlace ? "I" : "P") + "@" + frequency + "Hz";

                                            }
                                        } else {
                                            if (resHorizontal * resVertical > 2304000) {
                                                strResolution = resHorizontal + "x" + resVertical + "@" + frequency + "Hz";
                                            } else if (category == EnumInputSourceCategory.INPUTSOURCE_HDMI && !HitvManager.getInstance().getSourceManager().isDVIMode()) {
                                                if (resVertical == 576 || resVertical == 1080 || resVertical == 720
                                                        || (resVertical == 480 && resHorizontal == 720)) {
                                                    strResolution = resVertical + (signalResolution.interlace ? "I" : "P") + "@" + frequency + "Hz";
                                                } else {
                                                    strResolution = resHorizontal + "x" + resVertical + "@" + frequency + "Hz";
                                                }
                                            } else {
                                                strResolution = resHorizontal + "x" + resVertical + "@" + frequency + "Hz";
                                            }

                                            if (category == EnumInputSourceCategory.INPUTSOURCE_HDMI && HitvManager.getInstance().getSourceManager().isDVIMode()) {
                                                strInputSource = strInputSource.replaceFirst("HDMI", "DVI");
                                            }
                                        }
                                    } else {
                                        // With no signal the resolution text is emptied, so no
                                        // stale value from an earlier signal stays on screen.
                                        strResolution = "";
                                        Log.i("TVInfoFragment","Sam_Lee strResolution reset to 0");
                                    }


                                    showInputName(mCurInputSource);

                                    mSourceContainer.setMinimumWidth((int) getResources().getDimension(R.dimen.p300));
                                    channelDetailContainer.setVisibility(View.GONE);

                                    break;
                            }
                            // strResolution can still be null here, for example a SECAM analog
                            // channel whose audio standard matches no listed case; the text is
                            // then set from null.
                            Log.i("TVInfoFragment", "Sam_Lee textResolution set " + strResolution);
                            textResolution.setText(strResolution);

                            // Only digital broadcast categories and ATV set a source icon; other
                            // categories leave imgSource unchanged.
                            if (category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC)) {
                                imgSource.setVisibility(View.VISIBLE);
                                imgSource.setImageResource(R.drawable.channel_info_dvbc);
                            } else if (category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT)) {
                                imgSource.setVisibility(View.VISIBLE);
                                imgSource.setImageResource(R.drawable.channel_info_dvbt);
                            } else if (category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBS)) {
                                imgSource.setVisibility(View.VISIBLE);
                                imgSource.setImageResource(R.drawable.channel_info_dvbs);
                            } else if (category.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB)) {
                                imgSource.setVisibility(View.VISIBLE);
                                imgSource.setImageResource(R.drawable.channel_info_dtmb);
                            } else if (category.equals(EnumInputSourceCategory.INPUTSOURCE_ATV)) {
                                imgSource.setVisibility(View.VISIBLE);
                                imgSource.setImageResource(R.drawable.channel_info_atv);
                            }

                            // In detail mode the whole container gets the panel background. In
                            // compact mode the outer container is transparent and only the channel
                            // row gets the panel shape.
                            programInfoContainer.setVisibility(bShowDetail ? View.VISIBLE : View.GONE);

                            if (bShowDetail) {
                                channelContainer.setBackgroundResource(R.drawable.shape_channel_info);
                            } else {
                                channelContainer.setBackgroundResource(R.drawable.shape_rectangle_transparent);
                                channelInfoContainer.setBackgroundResource(R.drawable.shape_channel_info);
                            }
                        }
					}
				}
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

	}
}
