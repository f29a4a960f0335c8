/*
 * Builds the 3D display settings screen and sends each change to the TV service. onCreate
 * registers a connection listener that stores four remote interfaces. onCreateView reads through
 * those interfaces, so it needs the listener to have run first. It reads the mode list, current
 * mode, left/right exchange, both conversion flags and depth level, then fills the rows. refresh()
 * picks which rows to show: the 2D-to-3D rows when the selected mode is OFF, otherwise the
 * left/right and 3D-to-2D rows. onKeyDown changes the value of the focused row, writes it to the
 * service, updates that row's widget and calls refresh().
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.CustomSwitch;

import java.util.List;

public class Setting3DFragment extends BaseFragment {
	TextView spinnerScreen3DGeneral;
	CustomSwitch switchScreen3DLRExchange, switchScreen3DTo2D, switchScreen2DTo3D;
	TextView spinner2DTo3DDepth;
	TextView textView3DLRExchange;
	View view3DMode, view3DLR, view3DDepth, view3D2DTo3D, vie3D3DTo2D;
	/**
	 * Mode options in the order the service returns them; current3DModeIdx indexes into this list,
	 * and the wraps in onKeyDown keep it between 0 and size-1.
	 */
	List<EnumInput3DMode> modeOptionList;
	int current3DModeIdx = 0; 
	int maxDepthLevel;
	/**
	 * Zero-based depth level, kept between 0 and maxDepthLevel-1 and shown to the user as
	 * currentDepthIdx + 1.
	 */
	int currentDepthIdx = 0;
	boolean lrSwitch = false; 
	boolean is2DTo3D = false, is3DTo2D = false;
	/**
	 * Read from the "isFromLauncher" argument; when true, Back closes the whole activity instead
	 * of going back through the settings.
	 */
	private boolean isFromLauncher = false;
	private ITVApiScreen3DGeneralAidl modeapi;
	private ITVApiScreen2DTo3DAidl sw2to3api;
	private ITVApiScreen3DTo2DAidl sw3to2api;
	private ITVApiSystemPropertiesAidl propapi;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener only stores the interfaces; the other methods read them from these fields.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					modeapi = iTvApiManager.getTVApiScreen3DGeneral();
					sw2to3api = iTvApiManager.getTVApiScreen2DTo3D();
					sw3to2api = iTvApiManager.getTVApiScreen3DTo2D();
					propapi = iTvApiManager.getTVApiSystemProperties();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromLauncher = bundle.getBoolean("isFromLauncher");
        }
	}
         
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_fragment_3dsetting, container, false);
		spinnerScreen3DGeneral = (TextView) view.findViewById(R.id.SpinnerScreen3DGeneral);
		switchScreen3DLRExchange = (CustomSwitch) view.findViewById(R.id.SwitchScreen3DLRExchange);
		spinner2DTo3DDepth = (TextView) view.findViewById(R.id.Spinner2DTo3DDepth);
		switchScreen3DTo2D = (CustomSwitch) view.findViewById(R.id.SwitchScreen3DTo2D);
		switchScreen2DTo3D = (CustomSwitch) view.findViewById(R.id.SwitchScreen2DTo3D);
		view3DMode = view.findViewById(R.id.view3DMode);
		view3DLR = view.findViewById(R.id.view3DLR);
		view3DDepth = view.findViewById(R.id.view3D2Dto3DDepth);
		view3D2DTo3D = view.findViewById(R.id.view3D2DTo3D);
		vie3D3DTo2D = view.findViewById(R.id.vie3D3DTo2D);
		view3DDepth = view.findViewById(R.id.view3D2Dto3DDepth);
		textView3DLRExchange = (TextView) view.findViewById(R.id.textView3DLRExchange);
		// Used for the mode label if the service reads below fail before replacing it.
		EnumInput3DMode curMode = EnumInput3DMode.INPUT_3D_MODE_AUTO;
		try {
			modeOptionList = modeapi.eventScreen3DGeneralGetOptionsList();
			curMode = modeapi.eventScreen3DGeneralGetMode();
			// Linear search for the service's current mode; if it is not in the list,
			// current3DModeIdx keeps its previous value (0 the first time).
			for (int i = 0; i < modeOptionList.size(); i ++) {
				if (modeOptionList.get(i).equals(curMode)) {
					current3DModeIdx = i;
					break;
				}
			}
			maxDepthLevel = sw2to3api.eventScreen2DTo3DMaxDepthLevel();
			// A floor of 1 keeps the depth wrap in onKeyDown in range; with 0, LEFT would set the
			// index to -1. With 1, both keys leave it at 0.
			if (maxDepthLevel < 1)
				maxDepthLevel = 1;
			lrSwitch = modeapi.eventScreen3DGeneralIsLRExchanged();
			is2DTo3D = sw2to3api.eventScreen2DTo3DIsEnabled();
			is3DTo2D = sw3to2api.eventScreen3DTo2DIsEnabled();
			currentDepthIdx = sw2to3api.eventScreen2DTo3DGetDepthLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		spinnerScreen3DGeneral.setText(CommonUtil.convertResIdtoString(getActivity(), 
																		curMode.name()));
		
		switchScreen3DLRExchange.setChecked(lrSwitch);
		
		// Shown one-based, so depth level 0 reads "1".
		spinner2DTo3DDepth.setText(String.valueOf(currentDepthIdx + 1));
		
		switchScreen3DTo2D.setChecked(is3DTo2D);
		switchScreen2DTo3D.setChecked(is2DTo3D);
		
		// Sets which rows are visible for the mode that was just read.
		refresh();
		
		return view;
	}
	
	/**
	 * Re-reads the 2D-to-3D flag from the service because the depth row depends on it. It then
	 * sets row visibility for the selected mode and lets a system property hide the 2D-to-3D rows.
	 */
	void refresh() {
		try {
			is2DTo3D = sw2to3api.eventScreen2DTo3DIsEnabled();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		switchScreen2DTo3D.setChecked(is2DTo3D);
		// For the OFF mode, only the 2D-to-3D toggle is offered, plus the depth row while
		// conversion is on. Focusability follows visibility so the D-pad cannot land on a hidden
		// depth row.
		if (modeOptionList != null && modeOptionList.get(current3DModeIdx).equals(EnumInput3DMode.INPUT_3D_MODE_OFF)) {
			view3DLR.setVisibility(View.GONE);
			vie3D3DTo2D.setVisibility(View.GONE);
			view3D2DTo3D.setVisibility(View.VISIBLE);
			
			if (is2DTo3D) {
				view3DDepth.setVisibility(View.VISIBLE);
				view3DDepth.setFocusable(true);
			} else {
				view3DDepth.setVisibility(View.GONE);
				view3DDepth.setFocusable(false);
			}
		} else {
			view3DLR.setVisibility(View.VISIBLE);
			view3DDepth.setVisibility(View.GONE);
			vie3D3DTo2D.setVisibility(View.VISIBLE);
			view3D2DTo3D.setVisibility(View.GONE);
		}
		try {
			// Runs after the mode branch so it overrides it. The default is "1", so a missing
			// property keeps the rows, and only "0" hides them.
			if (propapi.get("ro.cvte.en_3d_2dto3d", "1").equals("0")) {
				view3DDepth.setVisibility(View.GONE);
				view3D2DTo3D.setVisibility(View.GONE);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back only in the launcher case; every other path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromLauncher) {
			getActivity().finish();
			return true;
		}		    		     
	   	// Keys are dispatched by the id of the row that holds focus.
	   	int currentID = getActivity().getWindow().getCurrentFocus().getId();
	   	switch (currentID) {
		   	case R.id.vie3D3DTo2D:
			   	// A repeat count of 0 means a held key toggles once instead of flipping on every
			   	// repeat.
			   	if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || 
			   			keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
			   			event.getRepeatCount() == 0) {
			   		is3DTo2D = !is3DTo2D ;
			   		try {
						sw3to2api.eventScreen3DTo2DSetEnable(is3DTo2D);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
			   		switchScreen3DTo2D.setChecked(is3DTo2D);
			   	}
			   	break;
		   	case R.id.view3D2DTo3D:
			   	if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || 
			   			keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
			   			event.getRepeatCount() == 0) {
			   		is2DTo3D = !is2DTo3D ;
			   		try {
						sw2to3api.eventScreen2DTo3DSetEnable(is2DTo3D);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
			   		switchScreen2DTo3D.setChecked(is2DTo3D);
			   		// Turning 2D-to-3D on or off shows or hides the depth row.
			   		refresh();
			   	}
			   	break;
		   	case R.id.view3D2Dto3DDepth:
					// RIGHT raises the depth and wraps past the top. With maxDepthLevel 5, index 4
					// becomes 0 and shows "1".
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						currentDepthIdx ++;
						if (currentDepthIdx >= maxDepthLevel) {
							currentDepthIdx = 0;
						}
						try {
							sw2to3api.eventScreen2DTo3DSetDepthLevel(currentDepthIdx);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						spinner2DTo3DDepth.setText(String.valueOf(currentDepthIdx + 1));
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// LEFT lowers the depth and wraps below zero. With maxDepthLevel 5, index
						// 0 becomes 4 and shows "5".
						currentDepthIdx --;
						if (currentDepthIdx < 0) {
							currentDepthIdx = maxDepthLevel - 1;
						}
						try {
							sw2to3api.eventScreen2DTo3DSetDepthLevel(currentDepthIdx);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						spinner2DTo3DDepth.setText(String.valueOf(currentDepthIdx + 1));
					}
				break;
		   	case R.id.view3DLR:
			   	if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || 
			   			keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
			   			event.getRepeatCount() == 0) {
			   		lrSwitch = !lrSwitch;
			   		try {
						modeapi.eventScreen3DGeneralSetLRExchange(lrSwitch);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
			   		switchScreen3DLRExchange.setChecked(lrSwitch);
			   	}
			   	break;
		   	case R.id.view3DMode:
			   	// Here LEFT steps forward through the list and RIGHT steps back, the opposite of
			   	// the depth row. Both ends wrap. Without the list (its read failed) the mode stays.
			   	if (modeOptionList == null) {
			   		break;
			   	}
			   	if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			   		current3DModeIdx ++;
					// With 3 options, index 2 steps to 3 and wraps to 0.
					if(current3DModeIdx == modeOptionList.size()) {
						current3DModeIdx = 0;
					}
					try {
						modeapi.eventScreen3DGeneralSetMode(modeOptionList.get(current3DModeIdx));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					spinnerScreen3DGeneral.setText(CommonUtil.convertResIdtoString(getActivity(), modeOptionList.get(current3DModeIdx).name()));
					// A mode change can move into or out of OFF, which swaps the visible rows.
					refresh();
			   	} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			   		current3DModeIdx --;
					// With 3 options, index 0 steps to -1 and wraps to 2.
					if(current3DModeIdx == -1) {
						current3DModeIdx = modeOptionList.size()-1;
					}
					try {
						modeapi.eventScreen3DGeneralSetMode(modeOptionList.get(current3DModeIdx));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					spinnerScreen3DGeneral.setText(CommonUtil.convertResIdtoString(getActivity(), modeOptionList.get(current3DModeIdx).name()));
					refresh();
			   	}
			   	break;
	   
	   	}	
	   	
	   	// Called after every key, handled or not, so visibility follows the service's 2D-to-3D
	   	// flag.
	   	refresh();
		
	   	return false;
	}
}
