// Stand-in for the TV service SDK manager interface: hands out one API object per TV function.
package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITvApiManager {
    ITVApiAtvAfcAidl getTVApiAtvAfc() throws RemoteException;

    ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() throws RemoteException;

    ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() throws RemoteException;

    ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() throws RemoteException;

    ITVApiDtvAudioLanguagePreferenceAidl getTVApiDtvAudioLanguagePreference() throws RemoteException;

    ITVApiDtvCiInformationAidl getTVApiDtvCiInformation() throws RemoteException;

    ITVApiDtvEpgAidl getTVApiDtvEpg() throws RemoteException;

    ITVApiDtvHearingImpairedAidl getTVApiDtvHearingImpaired() throws RemoteException;

    ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() throws RemoteException;

    ITVApiDtvSubtitlePreferenceAidl getTVApiDtvSubtitlePreference() throws RemoteException;

    ITVApiPictureAdcAidl getTVApiPictureAdc() throws RemoteException;

    ITVApiPictureColorTempAidl getTVApiPictureColorTemp() throws RemoteException;

    ITVApiPictureControlAidl getTVApiPictureControl() throws RemoteException;

    ITVApiPictureDbcAidl getTVApiPictureDbc() throws RemoteException;

    ITVApiPictureDlcAidl getTVApiPictureDlc() throws RemoteException;

    ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() throws RemoteException;

    ITVApiPictureNrAidl getTVApiPictureNr() throws RemoteException;

    ITVApiScreen2DTo3DAidl getTVApiScreen2DTo3D() throws RemoteException;

    ITVApiScreen3DGeneralAidl getTVApiScreen3DGeneral() throws RemoteException;

    ITVApiScreen3DTo2DAidl getTVApiScreen3DTo2D() throws RemoteException;

    ITVApiScreenAspectAidl getTVApiScreenAspect() throws RemoteException;

    ITVApiScreenFreezeAidl getTVApiScreenFreeze() throws RemoteException;

    ITVApiScreenWindowAidl getTVApiScreenWindow() throws RemoteException;

    ITVApiSoundArcAidl getTVApiSoundArc() throws RemoteException;

    ITVApiSoundAvlAidl getTVApiSoundAvl() throws RemoteException;

    ITVApiSoundEqAidl getTVApiSoundEq() throws RemoteException;

    ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() throws RemoteException;

    ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() throws RemoteException;

    ITVApiSoundSurroundAidl getTVApiSoundSurround() throws RemoteException;

    ITVApiSystemBacklightAidl getTVApiSystemBacklight() throws RemoteException;

    ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() throws RemoteException;

    ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() throws RemoteException;

    ITVApiSystemCecAidl getTVApiSystemCec() throws RemoteException;

    ITVApiSystemCountryAidl getTVApiSystemCountry() throws RemoteException;

    ITVApiSystemDateTimeAidl getTVApiSystemDateTime() throws RemoteException;

    ITVApiSystemDebugAidl getTVApiSystemDebug() throws RemoteException;

    ITVApiSystemInformationAidl getTVApiSystemInformation() throws RemoteException;

    ITVApiSystemInputSourceAidl getTVApiSystemInputSource() throws RemoteException;

    ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() throws RemoteException;

    ITVApiSystemLockAidl getTVApiSystemLock() throws RemoteException;

    ITVApiSystemLvdsAidl getTVApiSystemLvds() throws RemoteException;

    ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() throws RemoteException;

    ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() throws RemoteException;

    ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() throws RemoteException;

    ITVApiSystemParentalControlAidl getTVApiSystemParentalControl() throws RemoteException;

    ITVApiSystemPropertiesAidl getTVApiSystemProperties() throws RemoteException;

    ITVApiSystemSignalAidl getTVApiSystemSignal() throws RemoteException;

    ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() throws RemoteException;

    ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() throws RemoteException;

    ITVApiTvAtscAidl getTVApiTvAtsc() throws RemoteException;

    ITVApiTvAtvAidl getTVApiTvAtv() throws RemoteException;

    ITVApiTvChannelEditChNameAidl getTVApiTvChannelEditChName() throws RemoteException;

    ITVApiTvChannelFavoriteAidl getTVApiTvChannelFavorite() throws RemoteException;

    ITVApiTvChannelLockAidl getTVApiTvChannelLock() throws RemoteException;

    ITVApiTvChannelMoveSwapSkipDeleteAidl getTVApiTvChannelMoveSwapSkipDelete() throws RemoteException;

    ITVApiTvChannelsAidl getTVApiTvChannels() throws RemoteException;

    ITVApiTvDtmbAidl getTVApiTvDtmb() throws RemoteException;

    ITVApiTvDvbcAidl getTVApiTvDvbc() throws RemoteException;

    ITVApiTvDvbtAidl getTVApiTvDvbt() throws RemoteException;

    ITVApiTvFrontEndAidl getTVApiTvFrontEnd() throws RemoteException;

    ITVApiTvLcnAidl getTVApiTvLcn() throws RemoteException;

    ITVApiTvPvrAidl getTVApiTvPvr() throws RemoteException;

    ITVApiTvTeletextAidl getTVApiTvTeletext() throws RemoteException;

    String getCVTEConfigPath() throws RemoteException;

    String getRemoteLibraryVersionName() throws RemoteException;

    void resetAllFunction(EnumResetLevel level) throws RemoteException;
}
