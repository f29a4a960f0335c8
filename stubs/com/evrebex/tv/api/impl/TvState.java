// Stand-in for the TV itself, behind the TV service: sources, signal, stored channels, tuner scans,
// EPG and the other broadcast data, kept in memory. Loaded from one data file (tv_data.json, path in
// the system property "tv.data").
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.*;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class TvState {
    private static final String TAG = "TvState";
    private static final int SCAN_STEP_MS = 1000;   // a tuner dwells about a second on each frequency
    // The platform property where the TV service publishes the current source id.
    private static final String SOURCE_ID_PROPERTY = "persist.sys.tv_source_id";
    private static final Gson GSON = new Gson();
    private static TvState sInstance;

    // ---- shape of the data file ----
    static class Source extends EntityInputSource {
        EnumSignalStatus signal;
        EntityResolution resolution;
        boolean dvi;    // an HDMI port whose device sends a DVI signal
        // Picture items the service hides or greys out on this source (item name: status)
        Map<String, EnumItemStatus> itemStatus = new HashMap<>();
    }

    static class Track extends EntityAudioLanguageOption {
        boolean description;    // an audio description (for the visually impaired)
    }

    static class Event {
        int start;      // minutes from the load time (rounded down to the half hour)
        int duration;   // minutes
        String name;
        String description;
    }

    static class Service {
        String name;
        int lcn;
        int minor = -1; // the minor number of a major-minor number, -1 for none
        EnumChannelType type = EnumChannelType.CHANNEL_TYPE_TV;
        boolean scrambled;
        boolean teletext;
        List<EnumNicamMts> sound = new ArrayList<>();
        List<Track> audio = new ArrayList<>();
        List<EntitySubtitleLanguageOption> subtitles = new ArrayList<>();
        List<Event> events = new ArrayList<>();
    }

    static class Freq {
        int frequency;  // kHz
        boolean analog;
        int rf;
        String name;
        int strength;
        List<Service> services = new ArrayList<>();
    }

    static class Stored {
        int frequency;
        int service;
        EnumInputSourceCategory category;
        int fav;
        boolean lock;
        boolean skip;
    }

    static class CecDevice extends EntityCecDevice {
        int source;
    }

    static class CiPage extends EntityCiInformationPage {
        List<Integer> next = new ArrayList<>();
        int parent = -1;
        int code = -1;
    }

    static class Ci {
        boolean inserted;
        List<CiPage> pages = new ArrayList<>();
    }

    static class Data {
        int currentSource;
        List<Source> sources = new ArrayList<>();
        List<Freq> frequencies = new ArrayList<>();
        List<Stored> channels = new ArrayList<>();
        List<CecDevice> cec = new ArrayList<>();
        Ci ci = new Ci();
        Map<String, String> properties = new HashMap<>();  // the board's platform properties
        EnumSoundEqMode soundEqMode = EnumSoundEqMode.SOUND_EQ;  // the audio hardware: 10-band EQ or bass and treble
    }

    // A stored channel and the broadcast it comes from.
    static class Channel {
        EntityChannel e;
        int frequency;  // kHz
        Freq freq;
        Service svc;
    }

    final Data data;
    final long epgBase;     // seconds
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<Channel> channels = new ArrayList<>();
    private final Map<EnumInputSourceCategory, Integer> mCurrent = new EnumMap<>(EnumInputSourceCategory.class);
    private int mNextChannelId = 1;
    int currentSource;
    int lastChannelId = -1;
    boolean tempUnlocked;

    // broadcast choices of the playing channel
    int audioTrack;
    EnumAudioChannel audioChannel = EnumAudioChannel.AUDIO_CH_STEREO;
    int subtitle;
    boolean subtitleOn = true;
    EnumNicamMts nicam;
    boolean teletextOn;
    int ciPage;

    // analog tuner
    int atvFrequency;
    EnumVideoStandard videoStandard = EnumVideoStandard.VIDEO_STANDARD_PAL_BGHI;
    EnumAudioStandard audioStandard = EnumAudioStandard.AUDIO_STANDARD_DK;
    int manualRf = -1;

    // settings-like state (back to defaults on a user reset)
    boolean afc, lcn, lostPowerOff, cec, cecTvPowerOn, cecDevicePowerOff;
    EnumAntennaType antenna;
    EnumCountry country;
    EnumTeletextCharset charset;
    int dvbcFrequency, dvbcSymbolRate;
    EnumModulation dvbcModulation;
    int cecLastKey;

    public static synchronized TvState get() {
        if (sInstance == null) {
            sInstance = new TvState();
        }
        return sInstance;
    }

    private TvState() {
        String path = System.getProperty("tv.data", "stubs/tv_data.json");
        Data d;
        try (Reader r = new FileReader(path)) {
            d = GSON.fromJson(r, Data.class);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + path, e);
            d = new Data();
        }
        data = d;
        epgBase = System.currentTimeMillis() / 1000 / 1800 * 1800;
        currentSource = data.currentSource;
        data.properties.put(SOURCE_ID_PROPERTY, String.valueOf(currentSource));
        for (Map.Entry<String, String> p : data.properties.entrySet()) {
            SystemProperties.set(p.getKey(), p.getValue());
        }
        for (Stored s : data.channels) {
            Freq f = freqOf(s.frequency);
            Channel c = newChannel(f, f.services.get(s.service), s.category);
            c.e.channelFavoriteGroup = s.fav;
            c.e.channelLocked = s.lock;
            c.e.channelSkiped = s.skip;
        }
        numberAnalog();
        sortByNumber();
        if (!channels.isEmpty()) {
            atvFrequency = channels.get(0).freq.frequency;
        }
        resetSettings();
    }

    synchronized void resetSettings() {
        afc = true;
        lcn = true;
        lostPowerOff = false;
        cec = true;
        cecTvPowerOn = true;
        cecDevicePowerOff = true;
        antenna = EnumAntennaType.ANTENNA_TYPE_AIR;
        country = EnumCountry.values()[0];
        charset = EnumTeletextCharset.values()[0];
        dvbcFrequency = -1;
        dvbcSymbolRate = 6875;
        dvbcModulation = EnumModulation.QAM_64;
    }

    static <T> T copy(Object o, Class<T> type) {
        return o == null ? null : GSON.fromJson(GSON.toJson(o), type);
    }

    static void notify(String action, Bundle bundle) {
        TvApiSDKManager.getInstance().sendNotify(action, bundle == null ? new Bundle() : bundle);
    }

    Freq freqOf(int kHz) {
        for (Freq f : data.frequencies) {
            if (f.frequency == kHz) {
                return f;
            }
        }
        return null;
    }

    Channel newChannel(Freq f, Service s, EnumInputSourceCategory cat) {
        Channel c = new Channel();
        c.freq = f;
        c.frequency = f == null ? atvFrequency : f.frequency;
        c.svc = s;
        c.e = new EntityChannel();
        c.e.channelId = mNextChannelId++;
        c.e.LCN = s == null ? 0 : s.lcn;
        c.e.serviceName = s == null ? "" : s.name;
        c.e.serviceType = s == null ? EnumChannelType.CHANNEL_TYPE_TV : s.type;
        c.e.channelScrambled = s != null && s.scrambled;
        c.e.tvCategory = cat;
        channels.add(c);
        return c;
    }

    // Lists come in number order; a move renumbers in list order, so the two stay the same.
    private void sortByNumber() {
        channels.sort(Comparator.comparingInt(c -> c.e.LCN));
    }

    // Analog programme numbers follow the list order.
    private void numberAnalog() {
        int n = 1;
        for (Channel c : channels) {
            if (c.e.tvCategory == EnumInputSourceCategory.INPUTSOURCE_ATV) {
                c.e.LCN = n++;
            }
        }
    }

    // ---- sources and signal ----

    synchronized Source source() {
        for (Source s : data.sources) {
            if (s.id == currentSource) {
                return s;
            }
        }
        return data.sources.get(0);
    }

    /** Status of a picture item (an enum name, BACKLIGHT or DBC) on the current source. */
    synchronized EnumItemStatus itemStatus(String item) {
        EnumItemStatus status = source().itemStatus.get(item);
        return status == null ? EnumItemStatus.ITEM_STATUS_ENABLE : status;
    }

    synchronized boolean setSource(int id) {
        for (Source s : data.sources) {
            if (s.id == id) {
                if (id != currentSource) {
                    currentSource = id;
                    SystemProperties.set(SOURCE_ID_PROPERTY, String.valueOf(id));
                    onProgramChanged();
                    notify("notifySystemInputSourceChange", null);
                }
                return true;
            }
        }
        return false;
    }

    static boolean isTuner(EnumInputSourceCategory c) {
        switch (c) {
            case INPUTSOURCE_TV:
            case INPUTSOURCE_ATV:
            case INPUTSOURCE_DTMB:
            case INPUTSOURCE_DVBT:
            case INPUTSOURCE_DVBC:
            case INPUTSOURCE_DVBS:
            case INPUTSOURCE_ATSC:
                return true;
            default:
                return false;
        }
    }

    synchronized EnumSignalStatus signal() {
        Source s = source();
        if (s.signal != EnumSignalStatus.SIGNAL_NORMAL) {
            return s.signal;
        }
        // A locked source is blocked as a locked channel is, until the password lets it through.
        if (s.status == EnumInputStatus.INPUT_STATUS_LOCKED && !tempUnlocked) {
            return EnumSignalStatus.SIGNAL_LOCKED;
        }
        if (!isTuner(s.category)) {
            return s.signal;
        }
        Channel c = current();
        if (c == null) {
            return EnumSignalStatus.SIGNAL_LOST;
        }
        if (c.e.channelLocked && !tempUnlocked) {
            return EnumSignalStatus.SIGNAL_LOCKED;
        }
        return c.e.channelScrambled ? EnumSignalStatus.SIGNAL_SCRAMBLE : EnumSignalStatus.SIGNAL_NORMAL;
    }

    /** Whether the current source is a port that the data marks DVI, with a signal on it. */
    public synchronized boolean isDviSignal() {
        return source().dvi && signal() == EnumSignalStatus.SIGNAL_NORMAL;
    }

    /** For a run or a test: a source gains or loses its signal. */
    public synchronized void setSignal(int sourceId, boolean present) {
        for (Source s : data.sources) {
            if (s.id == sourceId) {
                s.signal = present ? EnumSignalStatus.SIGNAL_NORMAL : EnumSignalStatus.SIGNAL_LOST;
                if (sourceId == currentSource) {
                    notify("notifySystemSignalChange", null);
                }
            }
        }
    }

    synchronized void setTempUnlock(boolean unlocked) {
        tempUnlocked = unlocked;
        notify("notifySystemSignalChange", null);
    }

    // ---- channels ----

    synchronized List<Channel> list(EnumInputSourceCategory cat) {
        List<Channel> l = new ArrayList<>();
        for (Channel c : channels) {
            if (cat == EnumInputSourceCategory.INPUTSOURCE_TV || c.e.tvCategory == cat) {
                l.add(c);
            }
        }
        return l;
    }

    synchronized Channel byId(int id) {
        for (Channel c : channels) {
            if (c.e.channelId == id) {
                return c;
            }
        }
        return null;
    }

    synchronized Channel current() {
        List<Channel> l = list(source().category);
        if (l.isEmpty()) {
            return null;
        }
        Integer id = mCurrent.get(source().category);
        Channel c = id == null ? null : byId(id);
        return c != null && l.contains(c) ? c : l.get(0);
    }

    /** Tunes a channel, switching first to a source of its kind if the current one is not. */
    synchronized void tune(Channel c) {
        if (c == null) {
            return;
        }
        if (source().category != c.e.tvCategory && source().category != EnumInputSourceCategory.INPUTSOURCE_TV) {
            for (Source src : data.sources) {
                if (src.category == c.e.tvCategory) {
                    setSource(src.id);
                    break;
                }
            }
        }
        Channel old = current();
        if (old != null && old != c) {
            lastChannelId = old.e.channelId;
        }
        mCurrent.put(source().category, c.e.channelId);
        if (c.e.tvCategory == EnumInputSourceCategory.INPUTSOURCE_ATV) {
            atvFrequency = c.frequency;
        }
        onProgramChanged();
        notify("notifyTvChannelChange", null);
    }

    private void onProgramChanged() {
        tempUnlocked = false;
        teletextOn = false;
        audioTrack = 0;
        audioChannel = EnumAudioChannel.AUDIO_CH_STEREO;
        subtitle = 0;
        Channel c = current();
        nicam = c == null || c.svc == null || c.svc.sound.isEmpty() ? null : c.svc.sound.get(0);
    }

    synchronized void programChange(EnumProgramChangeType type) {
        if (type == EnumProgramChangeType.PROGRAM_RECALL_LAST) {
            Channel last = byId(lastChannelId);
            if (last != null && list(source().category).contains(last)) {
                tune(last);
            }
            return;
        }
        boolean fav = type == EnumProgramChangeType.FAVORITE_UP || type == EnumProgramChangeType.FAVORITE_DOWN;
        int dir = type == EnumProgramChangeType.PROGRAM_UP || type == EnumProgramChangeType.FAVORITE_UP ? 1 : -1;
        List<Channel> l = list(source().category);
        int i = l.indexOf(current());
        for (int n = 1; n <= l.size(); n++) {
            Channel c = l.get(Math.floorMod(i + dir * n, l.size()));
            if (fav ? c.e.channelFavoriteGroup != 0 : !c.e.channelSkiped) {
                tune(c);
                return;
            }
        }
    }

    synchronized void tuneByLcn(int lcn, int minor) {
        for (Channel c : list(source().category)) {
            if (c.e.LCN == lcn && (minor < 0 || c.svc != null && c.svc.minor == minor)) {
                tune(c);
                return;
            }
        }
    }

    /** Moves a channel to another's place; the numbers stay in order, so the channels between shift by one. */
    synchronized void move(int fromId, int toId) {
        Channel from = byId(fromId);
        Channel to = byId(toId);
        if (from == null || to == null || from == to) {
            return;
        }
        List<Channel> l = list(from.e.tvCategory);
        TreeSet<Integer> numbers = new TreeSet<>();
        for (Channel c : l) {
            numbers.add(c.e.LCN);
        }
        int at = channels.indexOf(to);
        channels.remove(from);
        channels.add(at, from);
        if (numbers.size() == l.size()) {
            for (Channel c : list(from.e.tvCategory)) {
                c.e.LCN = numbers.pollFirst();
            }
        }
    }

    synchronized void delete(int id) {
        channels.remove(byId(id));
    }

    // ---- EPG ----

    synchronized List<EntityEpgEvent> events(Channel c, long from, long to) {
        List<EntityEpgEvent> l = new ArrayList<>();
        if (c == null || c.svc == null) {
            return l;
        }
        for (Event ev : c.svc.events) {
            EntityEpgEvent e = new EntityEpgEvent();
            e.name = ev.name;
            e.description = ev.description;
            e.startTime = epgBase + ev.start * 60L;
            e.duration = ev.duration * 60;
            if (e.startTime < to && e.startTime + e.duration > from) {
                l.add(e);
            }
        }
        return l;
    }

    /** For a run or a test: a channel's guide gains an event after its last (minutes from the EPG base). */
    public synchronized void addEvent(int channelId, int start, int duration, String name) {
        Event ev = new Event();
        ev.start = start;
        ev.duration = duration;
        ev.name = name;
        byId(channelId).svc.events.add(ev);
        Bundle b = new Bundle();
        b.putString("ChannelIds", "[" + channelId + "]");
        notify("notifyEpgEventChange", b);
    }

    // ---- scans ----

    static class Step {
        int frequency;  // kHz
        Freq freq;      // what is on air there, or null

        Step(int frequency, Freq freq) {
            this.frequency = frequency;
            this.freq = freq;
        }
    }

    List<Freq> digital() {
        List<Freq> l = new ArrayList<>();
        for (Freq f : data.frequencies) {
            if (!f.analog) {
                l.add(f);
            }
        }
        return l;
    }

    List<Step> steps(List<Freq> freqs) {
        List<Step> l = new ArrayList<>();
        for (Freq f : freqs) {
            l.add(new Step(f.frequency, f));
        }
        return l;
    }

    List<EntityTvFrequencyData> frequencyTable() {
        List<EntityTvFrequencyData> l = new ArrayList<>();
        for (Freq f : digital()) {
            EntityTvFrequencyData d = new EntityTvFrequencyData();
            d.freqId = f.rf;
            d.frequency = f.frequency * 1000;
            d.name = f.name;
            l.add(d);
        }
        return l;
    }

    Freq byRf(int rf) {
        for (Freq f : digital()) {
            if (f.rf == rf) {
                return f;
            }
        }
        return null;
    }

    /** The RF channel chosen for a manual scan, else the one of the playing digital channel. */
    synchronized int currentRf() {
        Channel c = current();
        if (manualRf < 0 && c != null && c.freq != null && !c.freq.analog) {
            return c.freq.rf;
        }
        return manualRf >= 0 || digital().isEmpty() ? manualRf : digital().get(0).rf;
    }

    synchronized void manualScan(String prefix, EnumInputSourceCategory cat, int rf) {
        manualRf = rf;
        Freq f = byRf(rf);
        if (f != null) {
            List<Step> l = new ArrayList<>();
            l.add(new Step(f.frequency, f));
            scan(prefix, cat, l, false, true);
        }
    }

    synchronized boolean isScanning(String prefix) {
        return mScan != null && prefix.equals(mScan.prefix);
    }

    /**
     * Starts a scan that walks the steps on the main thread, one every SCAN_STEP_MS, reporting
     * progress. prefix names the notifications; cat is where found channels go (null: nothing is
     * stored, the caller saves); replace: the category's channels are replaced, otherwise only those
     * on the scanned frequencies; manual: a stop also reports the end.
     */
    synchronized void scan(String prefix, EnumInputSourceCategory cat, List<Step> steps, boolean replace, boolean manual) {
        if (mScan != null) {
            stopScan(mScan.prefix);
        }
        mScan = new Scan(prefix, cat, steps, replace, manual);
        handler.post(mScan);
    }

    synchronized void stopScan(String prefix) {
        if (isScanning(prefix)) {
            mScan.end(mScan.manual);
        }
    }

    private Scan mScan;

    private class Scan implements Runnable {
        final String prefix;
        final EnumInputSourceCategory cat;
        final List<Step> steps;
        final boolean replace, manual, analog;
        final List<Channel> found = new ArrayList<>();
        final Bundle counts = new Bundle();
        int done;

        Scan(String prefix, EnumInputSourceCategory cat, List<Step> steps, boolean replace, boolean manual) {
            this.prefix = prefix;
            this.cat = cat;
            this.steps = steps;
            this.replace = replace;
            this.manual = manual;
            analog = "notifyTvScanAtv".equals(prefix);
        }

        @Override
        public void run() {
            synchronized (TvState.this) {
                if (mScan != this) {
                    return;
                }
                Step s = steps.get(done++);
                if (analog) {
                    atvFrequency = s.frequency;
                }
                if (s.freq != null && s.freq.analog == analog) {
                    for (Service svc : s.freq.services) {
                        Channel c = new Channel();
                        c.freq = s.freq;
                        c.svc = svc;
                        found.add(c);
                        count(analog ? "foundChNum" : svc.type == EnumChannelType.CHANNEL_TYPE_AUDIO ? "foundAudioChNum"
                                : svc.type == EnumChannelType.CHANNEL_TYPE_DATA ? "foundDataChNum" : "foundVideoChNum");
                        if (!analog) {
                            count("foundDtvChNum");
                        }
                    }
                }
                Bundle b = new Bundle(counts);
                b.putInt("progress", done * 100 / steps.size());
                b.putInt("frequency", s.frequency);
                TvState.notify(prefix + "ScanningProgressUpdate", b);
                if (done < steps.size()) {
                    handler.postDelayed(this, SCAN_STEP_MS);
                } else {
                    end(true);
                }
            }
        }

        private void count(String key) {
            counts.putInt(key, counts.getInt(key) + 1);
        }

        void end(boolean report) {
            handler.removeCallbacks(this);
            mScan = null;
            if (cat != null) {
                for (Channel c : list(cat)) {
                    for (Step s : steps.subList(0, done)) {
                        if (replace || c.freq == s.freq) {
                            channels.remove(c);
                        }
                    }
                }
                int n = 1;
                for (Channel c : list(cat)) {
                    n = Math.max(n, c.e.LCN + 1);
                }
                for (Channel f : found) {
                    Channel c = newChannel(f.freq, f.svc, cat);
                    if (!lcn && !analog) {
                        c.e.LCN = n++;
                    }
                }
                numberAnalog();
                sortByNumber();
            }
            if (report) {
                TvState.notify(prefix + "ScanFinished", null);
            }
        }
    }
}
