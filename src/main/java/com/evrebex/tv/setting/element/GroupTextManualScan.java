/*
 * Builds a menu group of manual-scan entries, one per tuner API (analog, ATSC, DTMB, DVB-C,
 * DVB-T), once the TV service connection hands those APIs over. The constructor asks the SDK
 * manager for the service. Its callback fills the API fields and appends one text button per tuner
 * API to optList, which onGetValue returns as the group's children. Each button hides itself when
 * its API is null. Selecting a button opens either the analog tuning screen or the digital one,
 * with the input source passed in a Bundle. The group itself shows only while the antenna-type API
 * is non-null.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.AtvManualTuningFragment;
import com.evrebex.tv.setting.fragments.DtvManualTuningSettingFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGroup;
import com.evrebex.tv.setting.menuitem.CTextButton;

import java.util.ArrayList;
import java.util.List;

public class GroupTextManualScan extends CGroup<List<CTextButton>> {

    private Context mContext;
    /**
     * Filled only inside OnConnected; it holds the five tuner APIs in button order, and any of
     * them may be null.
     */
    private List<IInterface> mApiList;
    /**
     * Returned by onGetValue as the group's children; it stays empty until OnConnected runs, then
     * gains one button per entry of mApiList.
     */
    private List<CTextButton> optList = new ArrayList<>();

    /**
     * Fetched alongside the tuner APIs but given no button; it only decides the group's own
     * visibility in getStatus.
     */
    private ITVApiTvAntennaTypeAidl mAntennaApi;
    private ITVApiTvAtscAidl mAtscApi;
    private ITVApiTvDtmbAidl mDtmbApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITVApiTvAtvAidl mAtvApi;

    public GroupTextManualScan(Context context) {
        super(context);

        mContext = context;

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager service) {
                // The getters run in sequence, so a RemoteException leaves the failing field and
                // every field after it unset, and the buttons for those APIs then report HIDE.
                try {
                    mAntennaApi = service.getTVApiTvAntennaType();
                    mAtscApi = service.getTVApiTvAtsc();
                    mDtmbApi = service.getTVApiTvDtmb();
                    mDvbcApi = service.getTVApiTvDvbc();
                    mDvbtApi = service.getTVApiTvDvbt();
                    mAtvApi = service.getTVApiTvAtv();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // This order fixes the button order: analog first, then ATSC, DTMB, DVB-C, DVB-T.
                // Null entries are still added, so every slot gets a button.
                mApiList = new ArrayList<>();
                mApiList.add(mAtvApi);
                mApiList.add(mAtscApi);
                mApiList.add(mDtmbApi);
                mApiList.add(mDvbcApi);
                mApiList.add(mDvbtApi);

                for (int i = 0; i < mApiList.size(); i++) {
                    // Captured as final so each anonymous button keeps its own API; the runtime
                    // type of this reference drives the button's title, visibility and target
                    // screen.
                    final IInterface iInterface = mApiList.get(i);

                    optList.add(new CTextButton(mContext) {
                        @Override
                        public String getTitle() {
                            int resId;

                            // Only the analog API gets the analog title. Every digital API falls
                            // to the digital string, and so does a null entry, though a null entry
                            // is hidden anyway.
                            if (iInterface instanceof ITVApiTvAtvAidl) {
                                resId = R.string.channel_scan_manual_analog;
                            } else {
                                resId = R.string.channel_scan_manual_digital;
                            }

                            return getResources().getString(resId);
                        }

                        @Override
                        public int getIconResId() {
                            return 0;
                        }

                        @Override
                        public int getBackgroundResId() {
                            return 0;
                        }

                        @Override
                        public AContainer.ITEM_STATUS getStatus() {
                            // A tuner API that came back null yields a hidden button, so only the
                            // standards the service provided appear.
                            return iInterface == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
                        }

                        @Override
                        public void onSetValue(Boolean bData) {
                            // Routes on the API type: analog opens AtvManualTuningFragment with no
                            // arguments, and any other type opens DtvManualTuningSettingFragment.
                            if (iInterface instanceof ITVApiTvAtvAidl) {
                                TvFragmentManager.getInstance().showFragment(AtvManualTuningFragment.class, null, null);
                            } else {
                                Bundle bundle = new Bundle();

                                // The digital screen learns which standard to tune through the
                                // "input source" key, which holds the enum constant's name, e.g.
                                // "INPUTSOURCE_DTMB" for the DTMB API.
                                if (iInterface instanceof ITVApiTvAtscAidl) {
                                    bundle.putString("input source", EnumInputSourceCategory.INPUTSOURCE_ATSC.name());
                                } else if (iInterface instanceof ITVApiTvDtmbAidl) {
                                    bundle.putString("input source", EnumInputSourceCategory.INPUTSOURCE_DTMB.name());
                                } else if (iInterface instanceof ITVApiTvDvbtAidl) {
                                    bundle.putString("input source", EnumInputSourceCategory.INPUTSOURCE_DVBT.name());
                                } else if (iInterface instanceof ITVApiTvDvbcAidl) {
                                    bundle.putString("input source", EnumInputSourceCategory.INPUTSOURCE_DVBC.name());
                                }

                                TvFragmentManager.getInstance().showFragment(DtvManualTuningSettingFragment.class, null, bundle);
                            }
                        }

                        @Override
                        public Boolean onGetValue() {
                            return null;
                        }

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

            }
        });
    }

    @Override
    public List<CTextButton> onGetValue() {
        // Returns the live list, so buttons added after the connection arrives appear through the
        // same reference.
        return optList;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Visibility depends only on the antenna-type API, not on whether any tuner button is
        // visible.
        return mAntennaApi == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }
}
