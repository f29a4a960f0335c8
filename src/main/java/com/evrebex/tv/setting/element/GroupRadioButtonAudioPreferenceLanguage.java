/*
 * Builds the radio-button group that picks the DTV audio language stored for one preference slot.
 * Once the TV service connects, the callback fetches the selectable languages. It then reads the
 * slot number from the SpinnerAudioPreferenceLanguage element and the language currently stored
 * for that slot, and creates one button per language in optList. Choosing a button writes its
 * language to that slot and clears the other buttons of the group, so only the chosen one stays
 * marked. Before the connection, the group is hidden and its list is empty.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGroup;
import com.evrebex.tv.setting.menuitem.CRadioButton;
import com.evrebex.tv.setting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupRadioButtonAudioPreferenceLanguage extends CGroup<List<CRadioButton>> {
    private ITVApiDtvAudioLanguagePreferenceAidl api;

    /**
     * This list is filled only inside the connection callback, so until then onGetValue returns it
     * empty.
     */
    private List<CRadioButton> optList = new ArrayList<CRadioButton>();

    public GroupRadioButtonAudioPreferenceLanguage(final Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {

                List<EnumLanguage> dataList = null;
                try {
                    api = tvApi.getTVApiDtvAudioLanguagePreference();
                    dataList = api.eventDtvAudioGetPreferenceLanguageOptions();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                SpinnerAudioPreferenceLanguage tmpItem = (SpinnerAudioPreferenceLanguage) MenuConfigManager.getInstance().getElementInstance(SpinnerAudioPreferenceLanguage.class.getSimpleName());
                // The slot index is read once here, so every button writes to the slot the spinner
                // reported when the service connected.
                final int prefer = tmpItem.onGetValue();
                EnumLanguage enumLanguage = null;
                try {
                    enumLanguage = api.eventDtvAudioGetPreferenceLanguage(prefer);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                if (dataList != null) {
                    // The language is copied into a final local so the anonymous buttons can
                    // capture it. onGetValue compares against this snapshot, so a button reports
                    // selected only if its language was the stored one at connection time.
                    final EnumLanguage finalEnumLanguage = enumLanguage;
                    for (final EnumLanguage optdata : dataList) {
                        CRadioButton opt = new CRadioButton(context) {
                            @Override
                            public String getTitle() {
                                return CommonUtil.convertResIdtoString(mContext, optdata.name());
                            }

                            @Override
                            public int getIconResId() {
                                return 0;
                            }

                            @Override
                            public int getBackgroundResId(){
                                return 0;
                            }

                            @Override
                            public AContainer.ITEM_STATUS getStatus() {
                                return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
                            }

                            @Override
                            public void onSetValue(Boolean data) {

                                // The branch depends on the button's own itemValue, not the data
                                // argument. When it is true, the choice is stored and the other
                                // buttons are cleared. Otherwise the button is set back to
                                // selected, so clicking a selected option cannot leave the group
                                // with nothing marked.
                                if (this.itemValue) {
                                    try {
                                        api.eventDtvAudioSetPreferenceLanguage(prefer, optdata);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    // deselect the other options of the group
                                    for (int i = 0; i < GroupRadioButtonAudioPreferenceLanguage.this.itemValue.size(); i++) {
                                        // The buttons are compared by reference, so only this
                                        // exact instance is skipped. Example: with three options
                                        // and the second chosen, the first and third each receive
                                        // updateView(false).
                                        CRadioButton tmp = GroupRadioButtonAudioPreferenceLanguage.this.itemValue.get(i);
                                        if (tmp != this) {
                                            tmp.updateView(false);
                                        }
                                    }
                                } else {
                                    this.updateView(true);
                                }

                            }

                            @Override
                            public Boolean onGetValue() {
                                return optdata.equals(finalEnumLanguage) ? true : false;
                            }
                        };
                        optList.add(opt);
                    }
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public List<CRadioButton> onGetValue() {
        return optList;
    }
}
