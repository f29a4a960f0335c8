// Stand-in for the TV service's manager: creates each API object on first use and keeps it.
package com.evrebex.tv.api.impl;

import android.os.IInterface;

import com.evrebex.tv.api.aidl.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class TvApiManagerImpl implements ITvApiManager {
    // Made on first use, so that a new TV (a test resetting the statics) gets new API objects too.
    private static TvApiManagerImpl sInstance;
    // Settings objects: a user reset gives them back their defaults, in place, since the app keeps them.
    private static final List<Class<?>> SETTINGS = Arrays.asList(
            ITVApiDtvAudioDescriptionAidl.class,
            ITVApiDtvAudioLanguagePreferenceAidl.class,
            ITVApiDtvHearingImpairedAidl.class,
            ITVApiDtvSubtitlePreferenceAidl.class,
            ITVApiPictureAdcAidl.class,
            ITVApiPictureColorTempAidl.class,
            ITVApiPictureControlAidl.class,
            ITVApiPictureDbcAidl.class,
            ITVApiPictureDlcAidl.class,
            ITVApiPictureHdmiVideoPcModeAidl.class,
            ITVApiPictureNrAidl.class,
            ITVApiScreen2DTo3DAidl.class,
            ITVApiScreen3DGeneralAidl.class,
            ITVApiScreen3DTo2DAidl.class,
            ITVApiScreenAspectAidl.class,
            ITVApiScreenFreezeAidl.class,
            ITVApiScreenWindowAidl.class,
            ITVApiSoundArcAidl.class,
            ITVApiSoundAvlAidl.class,
            ITVApiSoundEqAidl.class,
            ITVApiSoundSpdifOutAidl.class,
            ITVApiSoundSpeakerOutAidl.class,
            ITVApiSoundSurroundAidl.class,
            ITVApiSystemBacklightAidl.class,
            ITVApiSystemBlueScreenAidl.class,
            ITVApiSystemBoardSnAidl.class,
            ITVApiSystemDateTimeAidl.class,
            ITVApiSystemDebugAidl.class,
            ITVApiSystemInformationAidl.class,
            ITVApiSystemKeyPadAidl.class,
            ITVApiSystemLockAidl.class,
            ITVApiSystemLvdsAidl.class,
            ITVApiSystemNoActionAutoPowerOffAidl.class,
            ITVApiSystemOnOffTimeAidl.class,
            ITVApiSystemOsdLanguageAidl.class,
            ITVApiSystemParentalControlAidl.class,
            ITVApiSystemPropertiesAidl.class,
            ITVApiSystemSleepTimeAidl.class);

    private final Map<Class<?>, IInterface> mApis = new HashMap<>();

    public static synchronized TvApiManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new TvApiManagerImpl();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T extends IInterface> T api(Class<T> type, Supplier<T> maker) {
        return (T) mApis.computeIfAbsent(type, k -> maker.get());
    }

    // The TV has the digital tuners of its sources' kinds; the service gives no API for the others.
    private <T extends IInterface> T tuner(EnumInputSourceCategory cat, Class<T> type, Supplier<T> maker) {
        for (TvState.Source s : TvState.get().data.sources) {
            if (s.category == cat) {
                return api(type, maker);
            }
        }
        return null;
    }

    @Override
    public ITVApiAtvAfcAidl getTVApiAtvAfc() {
        return api(ITVApiAtvAfcAidl.class, AtvAfcImpl::new);
    }

    @Override
    public ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() {
        return api(ITVApiAtvNicamMtsAidl.class, AtvNicamMtsImpl::new);
    }

    @Override
    public ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() {
        return api(ITVApiDtvAudioDescriptionAidl.class, DtvAudioDescriptionImpl::new);
    }

    @Override
    public ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() {
        return api(ITVApiDtvAudioLanguageAidl.class, DtvAudioLanguageImpl::new);
    }

    @Override
    public ITVApiDtvAudioLanguagePreferenceAidl getTVApiDtvAudioLanguagePreference() {
        return api(ITVApiDtvAudioLanguagePreferenceAidl.class, DtvAudioLanguagePreferenceImpl::new);
    }

    @Override
    public ITVApiDtvCiInformationAidl getTVApiDtvCiInformation() {
        DtvCiInformationImpl ci = api(DtvCiInformationImpl.class, DtvCiInformationImpl::new);
        ci.open();
        return ci;
    }

    @Override
    public ITVApiDtvEpgAidl getTVApiDtvEpg() {
        return api(ITVApiDtvEpgAidl.class, DtvEpgImpl::new);
    }

    @Override
    public ITVApiDtvHearingImpairedAidl getTVApiDtvHearingImpaired() {
        return api(ITVApiDtvHearingImpairedAidl.class, DtvHearingImpairedImpl::new);
    }

    @Override
    public ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() {
        return api(ITVApiDtvSubtitleAidl.class, DtvSubtitleImpl::new);
    }

    @Override
    public ITVApiDtvSubtitlePreferenceAidl getTVApiDtvSubtitlePreference() {
        return api(ITVApiDtvSubtitlePreferenceAidl.class, DtvSubtitlePreferenceImpl::new);
    }

    @Override
    public ITVApiPictureAdcAidl getTVApiPictureAdc() {
        return api(ITVApiPictureAdcAidl.class, PictureAdcImpl::new);
    }

    @Override
    public ITVApiPictureColorTempAidl getTVApiPictureColorTemp() {
        return api(ITVApiPictureColorTempAidl.class, PictureColorTempImpl::new);
    }

    @Override
    public ITVApiPictureControlAidl getTVApiPictureControl() {
        return api(ITVApiPictureControlAidl.class, PictureControlImpl::new);
    }

    @Override
    public ITVApiPictureDbcAidl getTVApiPictureDbc() {
        return api(ITVApiPictureDbcAidl.class, PictureDbcImpl::new);
    }

    @Override
    public ITVApiPictureDlcAidl getTVApiPictureDlc() {
        return api(ITVApiPictureDlcAidl.class, PictureDlcImpl::new);
    }

    @Override
    public ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() {
        return api(ITVApiPictureHdmiVideoPcModeAidl.class, PictureHdmiVideoPcModeImpl::new);
    }

    @Override
    public ITVApiPictureNrAidl getTVApiPictureNr() {
        return api(ITVApiPictureNrAidl.class, PictureNrImpl::new);
    }

    @Override
    public ITVApiScreen2DTo3DAidl getTVApiScreen2DTo3D() {
        return api(ITVApiScreen2DTo3DAidl.class, Screen2DTo3DImpl::new);
    }

    @Override
    public ITVApiScreen3DGeneralAidl getTVApiScreen3DGeneral() {
        return api(ITVApiScreen3DGeneralAidl.class, Screen3DGeneralImpl::new);
    }

    @Override
    public ITVApiScreen3DTo2DAidl getTVApiScreen3DTo2D() {
        return api(ITVApiScreen3DTo2DAidl.class, Screen3DTo2DImpl::new);
    }

    @Override
    public ITVApiScreenAspectAidl getTVApiScreenAspect() {
        return api(ITVApiScreenAspectAidl.class, ScreenAspectImpl::new);
    }

    @Override
    public ITVApiScreenFreezeAidl getTVApiScreenFreeze() {
        return api(ITVApiScreenFreezeAidl.class, ScreenFreezeImpl::new);
    }

    @Override
    public ITVApiScreenWindowAidl getTVApiScreenWindow() {
        return api(ITVApiScreenWindowAidl.class, ScreenWindowImpl::new);
    }

    @Override
    public ITVApiSoundArcAidl getTVApiSoundArc() {
        return api(ITVApiSoundArcAidl.class, SoundArcImpl::new);
    }

    @Override
    public ITVApiSoundAvlAidl getTVApiSoundAvl() {
        return api(ITVApiSoundAvlAidl.class, SoundAvlImpl::new);
    }

    @Override
    public ITVApiSoundEqAidl getTVApiSoundEq() {
        return api(ITVApiSoundEqAidl.class, SoundEqImpl::new);
    }

    @Override
    public ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() {
        return api(ITVApiSoundSpdifOutAidl.class, SoundSpdifOutImpl::new);
    }

    @Override
    public ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() {
        return api(ITVApiSoundSpeakerOutAidl.class, SoundSpeakerOutImpl::new);
    }

    @Override
    public ITVApiSoundSurroundAidl getTVApiSoundSurround() {
        return api(ITVApiSoundSurroundAidl.class, SoundSurroundImpl::new);
    }

    @Override
    public ITVApiSystemBacklightAidl getTVApiSystemBacklight() {
        return api(ITVApiSystemBacklightAidl.class, SystemBacklightImpl::new);
    }

    @Override
    public ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() {
        return api(ITVApiSystemBlueScreenAidl.class, SystemBlueScreenImpl::new);
    }

    @Override
    public ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() {
        return api(ITVApiSystemBoardSnAidl.class, SystemBoardSnImpl::new);
    }

    @Override
    public ITVApiSystemCecAidl getTVApiSystemCec() {
        return api(ITVApiSystemCecAidl.class, SystemCecImpl::new);
    }

    @Override
    public ITVApiSystemCountryAidl getTVApiSystemCountry() {
        return api(ITVApiSystemCountryAidl.class, SystemCountryImpl::new);
    }

    @Override
    public ITVApiSystemDateTimeAidl getTVApiSystemDateTime() {
        return api(ITVApiSystemDateTimeAidl.class, SystemDateTimeImpl::new);
    }

    @Override
    public ITVApiSystemDebugAidl getTVApiSystemDebug() {
        return api(ITVApiSystemDebugAidl.class, SystemDebugImpl::new);
    }

    @Override
    public ITVApiSystemInformationAidl getTVApiSystemInformation() {
        return api(ITVApiSystemInformationAidl.class, SystemInformationImpl::new);
    }

    @Override
    public ITVApiSystemInputSourceAidl getTVApiSystemInputSource() {
        return api(ITVApiSystemInputSourceAidl.class, SystemInputSourceImpl::new);
    }

    @Override
    public ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() {
        return api(ITVApiSystemKeyPadAidl.class, SystemKeyPadImpl::new);
    }

    @Override
    public ITVApiSystemLockAidl getTVApiSystemLock() {
        return api(ITVApiSystemLockAidl.class, SystemLockImpl::new);
    }

    @Override
    public ITVApiSystemLvdsAidl getTVApiSystemLvds() {
        return api(ITVApiSystemLvdsAidl.class, SystemLvdsImpl::new);
    }

    @Override
    public ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() {
        return api(ITVApiSystemNoActionAutoPowerOffAidl.class, SystemNoActionAutoPowerOffImpl::new);
    }

    @Override
    public ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() {
        return api(ITVApiSystemOnOffTimeAidl.class, SystemOnOffTimeImpl::new);
    }

    @Override
    public ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() {
        return api(ITVApiSystemOsdLanguageAidl.class, SystemOsdLanguageImpl::new);
    }

    @Override
    public ITVApiSystemParentalControlAidl getTVApiSystemParentalControl() {
        return api(ITVApiSystemParentalControlAidl.class, SystemParentalControlImpl::new);
    }

    @Override
    public ITVApiSystemPropertiesAidl getTVApiSystemProperties() {
        return api(ITVApiSystemPropertiesAidl.class, SystemPropertiesImpl::new);
    }

    @Override
    public ITVApiSystemSignalAidl getTVApiSystemSignal() {
        return api(ITVApiSystemSignalAidl.class, SystemSignalImpl::new);
    }

    @Override
    public ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() {
        return api(ITVApiSystemSleepTimeAidl.class, SystemSleepTimeImpl::new);
    }

    @Override
    public ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() {
        return api(ITVApiTvAntennaTypeAidl.class, TvAntennaTypeImpl::new);
    }

    @Override
    public ITVApiTvAtscAidl getTVApiTvAtsc() {
        return tuner(EnumInputSourceCategory.INPUTSOURCE_ATSC, ITVApiTvAtscAidl.class, TvAtscImpl::new);
    }

    @Override
    public ITVApiTvAtvAidl getTVApiTvAtv() {
        return api(ITVApiTvAtvAidl.class, TvAtvImpl::new);
    }

    @Override
    public ITVApiTvChannelEditChNameAidl getTVApiTvChannelEditChName() {
        return api(ITVApiTvChannelEditChNameAidl.class, TvChannelEditChNameImpl::new);
    }

    @Override
    public ITVApiTvChannelFavoriteAidl getTVApiTvChannelFavorite() {
        return api(ITVApiTvChannelFavoriteAidl.class, TvChannelFavoriteImpl::new);
    }

    @Override
    public ITVApiTvChannelLockAidl getTVApiTvChannelLock() {
        return api(ITVApiTvChannelLockAidl.class, TvChannelLockImpl::new);
    }

    @Override
    public ITVApiTvChannelMoveSwapSkipDeleteAidl getTVApiTvChannelMoveSwapSkipDelete() {
        return api(ITVApiTvChannelMoveSwapSkipDeleteAidl.class, TvChannelMoveSwapSkipDeleteImpl::new);
    }

    @Override
    public ITVApiTvChannelsAidl getTVApiTvChannels() {
        return api(ITVApiTvChannelsAidl.class, TvChannelsImpl::new);
    }

    @Override
    public ITVApiTvDtmbAidl getTVApiTvDtmb() {
        return tuner(EnumInputSourceCategory.INPUTSOURCE_DTMB, ITVApiTvDtmbAidl.class, TvDtmbImpl::new);
    }

    @Override
    public ITVApiTvDvbcAidl getTVApiTvDvbc() {
        return tuner(EnumInputSourceCategory.INPUTSOURCE_DVBC, ITVApiTvDvbcAidl.class, TvDvbcImpl::new);
    }

    @Override
    public ITVApiTvDvbtAidl getTVApiTvDvbt() {
        return tuner(EnumInputSourceCategory.INPUTSOURCE_DVBT, ITVApiTvDvbtAidl.class, TvDvbtImpl::new);
    }

    @Override
    public ITVApiTvFrontEndAidl getTVApiTvFrontEnd() {
        return api(ITVApiTvFrontEndAidl.class, TvFrontEndImpl::new);
    }

    @Override
    public ITVApiTvLcnAidl getTVApiTvLcn() {
        return api(ITVApiTvLcnAidl.class, TvLcnImpl::new);
    }

    @Override
    public ITVApiTvPvrAidl getTVApiTvPvr() {
        return api(ITVApiTvPvrAidl.class, TvPvrImpl::new);
    }

    @Override
    public ITVApiTvTeletextAidl getTVApiTvTeletext() {
        return api(ITVApiTvTeletextAidl.class, TvTeletextImpl::new);
    }

    /** Points at a folder of config files when the run sets tv.config.path; otherwise the app uses its assets. */
    @Override
    public String getCVTEConfigPath() {
        return System.getProperty("tv.config.path", "/nonexistent/tv-config");
    }

    @Override
    public String getRemoteLibraryVersionName() {
        return "1.0";
    }

    @Override
    public synchronized void resetAllFunction(EnumResetLevel level) {
        for (Class<?> type : SETTINGS) {
            IInterface api = mApis.get(type);
            if (api == null) {
                continue;
            }
            try {
                Object fresh = api.getClass().getDeclaredConstructor().newInstance();
                for (Field field : api.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(api, field.get(fresh));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        TvState.get().resetSettings();
    }
}
