// Stand-in for the TV service's analog tuner: auto scan, seek, fine steps and saving to a programme.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumAtvScanType;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvAtvImpl extends BaseApi implements ITVApiTvAtvAidl {
    private static final String SCAN = "notifyTvScanAtv";
    private static final EnumInputSourceCategory ATV = EnumInputSourceCategory.INPUTSOURCE_ATV;
    private static final int MIN_CH = 1, MAX_CH = 99;
    private static final int BAND_LOW = 44250, BAND_HIGH = 863250, FINE_STEP = 50, SEEK_STEPS = 4;   // kHz

    private TvState.Channel byNumber(int channelNum) {
        for (TvState.Channel c : s.list(ATV)) {
            if (c.e.LCN == channelNum) {
                return c;
            }
        }
        return null;
    }

    @Override
    public List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList() {
        return Arrays.asList(EnumAudioStandard.values());
    }

    @Override
    public int eventTvScanAtvGetFrequencyByChannel(int channelNum) {
        synchronized (s) {
            TvState.Channel c = byNumber(channelNum);
            return c == null ? s.atvFrequency : c.frequency;
        }
    }

    @Override
    public EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard() {
        return s.audioStandard;
    }

    @Override
    public EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard() {
        return s.videoStandard;
    }

    @Override
    public int eventTvScanAtvGetMaxChNum() {
        return MAX_CH;
    }

    @Override
    public int eventTvScanAtvGetMinChNum() {
        return MIN_CH;
    }

    @Override
    public List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList() {
        return Arrays.asList(EnumVideoStandard.values());
    }

    @Override
    public boolean eventTvScanAtvIsScanning() {
        return s.isScanning(SCAN);
    }

    /** Stores the tuner's frequency (and the station there, if any) as the given programme and plays it. */
    @Override
    public void eventTvScanAtvSaveManualScanResultToChannel(int channelNum) {
        synchronized (s) {
            TvState.Freq f = s.freqOf(s.atvFrequency);
            TvState.Service svc = f != null && f.analog && !f.services.isEmpty() ? f.services.get(0) : null;
            s.channels.remove(byNumber(channelNum));
            s.manualRf = -1;
            int at = s.channels.size();
            for (int i = s.channels.size() - 1; i >= 0; i--) {
                EntityChannel e = s.channels.get(i).e;
                if (e.tvCategory == ATV && e.LCN > channelNum) {
                    at = i;
                }
            }
            TvState.Channel c = s.newChannel(svc == null ? null : f, svc, ATV);
            c.e.LCN = channelNum;
            s.channels.remove(c);
            s.channels.add(at, c);
            s.tune(c);
        }
    }

    @Override
    public void eventTvScanAtvSetFrequency(int frequency) {
        s.atvFrequency = frequency / 1000;
    }

    @Override
    public void eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard standard) {
        s.audioStandard = standard;
    }

    @Override
    public void eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard standard) {
        s.videoStandard = standard;
    }

    @Override
    public void eventTvScanAtvStartScan(EnumAtvScanType type) {
        synchronized (s) {
            List<TvState.Freq> analog = new ArrayList<>();
            for (TvState.Freq f : s.data.frequencies) {
                if (f.analog) {
                    analog.add(f);
                }
            }
            if (type == EnumAtvScanType.TV_SCAN_AUTO_SEARCH) {
                s.scan(SCAN, ATV, s.steps(analog), true, false);
                return;
            }
            List<TvState.Step> steps = new ArrayList<>();
            int from = s.atvFrequency;
            if (type == EnumAtvScanType.TV_SCAN_MANUAL_STEP_PLUS || type == EnumAtvScanType.TV_SCAN_MANUAL_STEP_MINUS) {
                int to = from + (type == EnumAtvScanType.TV_SCAN_MANUAL_STEP_PLUS ? FINE_STEP : -FINE_STEP);
                steps.add(new TvState.Step(to, s.freqOf(to)));
            } else {
                // Seek: on to the next station up or down, or to the end of the band.
                boolean up = type == EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_PLUS;
                TvState.Freq station = null;
                for (TvState.Freq f : analog) {
                    if (up ? f.frequency > from && (station == null || f.frequency < station.frequency)
                            : f.frequency < from && (station == null || f.frequency > station.frequency)) {
                        station = f;
                    }
                }
                int to = station != null ? station.frequency : up ? BAND_HIGH : BAND_LOW;
                for (int i = 1; i < SEEK_STEPS; i++) {
                    steps.add(new TvState.Step(from + (to - from) * i / SEEK_STEPS, null));
                }
                steps.add(new TvState.Step(to, station));
            }
            s.scan(SCAN, null, steps, false, true);
        }
    }

    @Override
    public void eventTvScanAtvStopScan() {
        s.stopScan(SCAN);
    }
}
