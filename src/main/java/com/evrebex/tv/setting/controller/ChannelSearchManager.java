/*
 * Builds an in-memory search index of TV channels from the sources the TV service exposes and
 * answers type-ahead queries against it. updateChannelInfo pulls channel lists over AIDL and
 * stores one ChannelInfo per source-and-LCN key. Each entry gets keywords: the name and its word
 * initials, or, for names with CJK characters, every pinyin spelling with its initials, plus each
 * keyword spelled as phone-keypad digits. getMatchedChannels treats a query as an LCN prefix or a
 * keyword substring, ranks hits through a shared heap and ChannelComparator, and returns at most
 * five. The service handle arrives through a callback, so updates made before it connects collect
 * no channels.
 */
package com.evrebex.tv.setting.controller;

import android.os.RemoteException;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChannelSearchManager {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * object.
	 */
	private static volatile ChannelSearchManager instance = null;
	/**
	 * The key is the category name followed by the LCN, so the same LCN on two sources yields two
	 * entries.
	 */
	private Map<String, ChannelInfo> mInfoMap    = new HashMap<String, ChannelInfo>();
	private HanyuPinyinOutputFormat mPinyinFormat = new HanyuPinyinOutputFormat();
	/**
	 * The comparator and heap are reused by every query; getMatchedChannels clears the heap and
	 * resets the comparator's keyword and source first.
	 */
	private ChannelComparator mComparator;
	private PriorityQueue<EntityChannel> mHeap;

	private ITvApiManager tvApiManager;

	/**
	 * Pinyin comes out lowercase without tone marks, with ü written as v. tvApiManager stays null
	 * until OnConnected runs.
	 */
	private ChannelSearchManager() {
		mPinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mPinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mPinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		mComparator = new ChannelComparator();
		mHeap = new PriorityQueue<EntityChannel>(100, mComparator);

		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				tvApiManager = iTvApiManager;
			}
		});
	}

	public static ChannelSearchManager getInstance() {
		if (instance == null)
		{
			synchronized (ChannelSearchManager.class)
			{
				if (instance == null)
				{
					instance = new ChannelSearchManager();
				}
			}
		}

		return instance;
	}

	public synchronized void updateChannelInfo(boolean clearCache) {
		if (clearCache)mInfoMap.clear();

		List<EntityChannel> channels = new ArrayList<>();

		// When the service is not yet connected, channels stays empty, and the map cleared below
		// ends up empty.
		if(tvApiManager != null){
			try {
				ITVApiTvChannelsAidl mChannelApi = tvApiManager.getTVApiTvChannels();
				if(mChannelApi != null){
					ITVApiTvAtvAidl  atv = tvApiManager.getTVApiTvAtv();
					ITVApiTvAtscAidl atsc = tvApiManager.getTVApiTvAtsc();
					ITVApiTvDtmbAidl dtmb = tvApiManager.getTVApiTvDtmb();
					ITVApiTvDvbcAidl dvbc = tvApiManager.getTVApiTvDvbc();
					ITVApiTvDvbtAidl dvbt = tvApiManager.getTVApiTvDvbt();

					// A source is queried only if its own API handle exists. A RemoteException
					// abandons the remaining sources but keeps the lists already added.
					if(atv != null){
						List<EntityChannel> curChannels =  mChannelApi.eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_ATV);
						if (curChannels != null && curChannels.size() > 0)
							channels.addAll(curChannels);
					}

					if(atsc != null){
						List<EntityChannel> curChannels =  mChannelApi.eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_ATSC);
						if (curChannels != null && curChannels.size() > 0)
							channels.addAll(curChannels);
					}

					if(dtmb != null){
						List<EntityChannel> curChannels =  mChannelApi.eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DTMB);
						if (curChannels != null && curChannels.size() > 0)
							channels.addAll(curChannels);
					}

					if(dvbc != null){
						List<EntityChannel> curChannels =  mChannelApi.eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DVBC);
						if (curChannels != null && curChannels.size() > 0)
							channels.addAll(curChannels);
					}

					if(dvbt != null){
						List<EntityChannel> curChannels =  mChannelApi.eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DVBT);
						if (curChannels != null && curChannels.size() > 0)
							channels.addAll(curChannels);
					}

				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}


		mInfoMap.clear();
		for (EntityChannel channel : channels) {
			String key = channel.tvCategory.name() + channel.LCN;
			if (!mInfoMap.containsKey(key)) {
				List<String> keyWords = new ArrayList<String>();
				getChannelKeyWords(channel.serviceName, keyWords);

				ChannelInfo info = new ChannelInfo(channel, keyWords);
				mInfoMap.put(key, info);
			} else {
				ChannelInfo info = mInfoMap.get(key);
				if (! StringUtils.isEquals(info.channel.serviceName, channel.serviceName)) {

					getChannelKeyWords(channel.serviceName, info.keyWords);
					info.channel = channel;
				}
			}
		}
	}

	/**
	 * This clears the whole index whatever channel is passed; the next updateChannelInfo rebuilds
	 * it.
	 */
	public void deleteChannelFromSearchBase(EntityChannel channel) {
		mInfoMap.clear();
	}

	/**
	 * A null or blank pattern returns an empty list before the shared heap or comparator is
	 * touched.
	 */
	public List<EntityChannel> getMatchedChannels(String pattern, EnumInputSourceCategory curSource) {
		List<EntityChannel> result = new ArrayList<EntityChannel>();

		if (pattern == null || StringUtils.isBlank(pattern))
			return result;

		mHeap.clear();
		mComparator.setKeyword(pattern);
		mComparator.setCategory(curSource);

		for (ChannelInfo channelInfo : mInfoMap.values()) {
			// parseInt drops leading zeros, so "007" becomes "7" and matches LCNs 7, 70 and 712.
			// Such channels skip the keyword check.
			if (isValidChNum(pattern) && (String.valueOf(channelInfo.channel.LCN).startsWith(String.valueOf(Integer.parseInt(pattern))))) {
				mHeap.offer(channelInfo.channel);
				continue;
			}
			for (String keyword : channelInfo.keyWords) {
				// contains is case-sensitive. Pinyin and digit keywords are lowercase letters and
				// digits, while plain names keep their original case.
				if (keyword.contains(pattern)) {
					mHeap.offer(channelInfo.channel);
					break;
				}
			}
		}
		// poll returns channels in comparator order, so this takes the best five or fewer.
		for (int i = 0; i < 5; ++ i) {
			if (mHeap.isEmpty())break;
			result.add(mHeap.poll());
		}

		return result;
	}

	/**
	 * Example: "Sky News" gives ["Sky News", "SN"], and the digit pass then prepends "7596397" and
	 * "76". An empty or null name leaves the list untouched.
	 */
	private void getChannelKeyWords(String channelName, List<String> keyWordList) {
		if (channelName == null || channelName.length() <= 0)return;

		if (keyWordList == null)keyWordList = new ArrayList<String>();
		else keyWordList.clear();

		if (isContainChinese(channelName)) {
			// The recursion adds a short and a full spelling for every combination of readings.
			getPinYinList(channelName, channelName.length(), 0, "", "",keyWordList);
		} else {
			keyWordList.add(channelName);

			// Splitting on single spaces can yield empty words, and those are skipped.
			String[] words = channelName.split(" ");
			StringBuilder sb = new StringBuilder();
			for (String word : words) {
				if (word.length() > 0) {
					sb.append(word.charAt(0));
				}
			}
			keyWordList.add(sb.toString());
		}
		getDigitList(keyWordList);
	}

	/**
	 * Letters map to keypad digits, and characters mapping to 0 are dropped, including the digit 0
	 * itself. "abc" gives "222".
	 */
	private void getDigitList(List<String> keyWords) {
		List<String> digitList = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		for (String keyword : keyWords) {
			for (int i = 0; i < keyword.length(); ++ i) {
				int digit = getLetterDigit(keyword.charAt(i));
				if (digit != 0)builder.append(digit);
			}

			if (builder.length() > 0) {
				digitList.add(builder.toString());
				builder.delete(0, builder.length());
			}
		}
		// Inserting at index 0 puts all digit forms ahead of the text keywords.
		keyWords.addAll(0, digitList);
	}

	/**
	 * 递归获得拼音
	 * @param rawStr        频道名称
	 * @param rawLength     频道名称长度
	 * @param rawChIndex    频道名称中字符索引
	 * @param lastPinyinStr 根据递归获得拼音结果，方便继续递归
	 * @param pinyinList 	注意：首次调用应传递可用空列表
	 * @return  			成功，则返回0
	 */
	private int getPinYinList(final String rawStr, final int rawLength,
									  final int rawChIndex, String lastPinyinStr, String lastPinyinShortStr, List<String> pinyinList) {
		// At the end of the name, one initials string and one full spelling are added for this
		// branch.
		if (rawChIndex >= rawLength) {
			pinyinList.add(lastPinyinShortStr);
			pinyinList.add(lastPinyinStr);
			return 0;
		}
		String rawStrFrame=rawStr;
		int rawLengthFrame=rawLength;
		// Only the first call truncates the name to 32 characters; deeper calls receive the
		// shortened frame and its length.
		if (rawChIndex==0){
			if(rawLength > 32){
				rawStrFrame = rawStr.substring(0,32);
				rawLengthFrame = rawStrFrame.length();
			}
		}
		String[] pinyinWordArray = null;
		char chrword = rawStrFrame.charAt(rawChIndex);

		try
		{
			pinyinWordArray = PinyinHelper.toHanyuPinyinStringArray(chrword, mPinyinFormat);
		}
		catch (BadHanyuPinyinOutputFormatCombination e)
		{
			e.printStackTrace();
		}

		// Each reading of a character starts its own branch. Two characters with two readings each
		// yield 4 branches and 8 list entries.
		if (null != pinyinWordArray)
		{
			for (int i = 0; i < pinyinWordArray.length; i++)
			{
				String tmp_py = lastPinyinStr + pinyinWordArray[i];
				String tmp_py_short = lastPinyinShortStr + pinyinWordArray[i].charAt(0);
				getPinYinList(rawStrFrame, rawLengthFrame, rawChIndex + 1, tmp_py, tmp_py_short, pinyinList);
			}
		}
		else
		{
			// A character with no pinyin is kept if it is a Latin letter (lowercased) or a digit;
			// anything else is skipped without adding to either string.
			if (chrword >= 'A' && chrword <= 'Z')
			{
				chrword += 'a'-'A';
			}
			else if (!((chrword >= 'a' && chrword <= 'z') || (chrword >= '0' && chrword <= '9')) )
			{
				return getPinYinList(rawStrFrame, rawLengthFrame, rawChIndex+1, lastPinyinStr, lastPinyinShortStr, pinyinList);
			}
			String tmp_py = lastPinyinStr + chrword;
			String tmp_py_short = lastPinyinShortStr + chrword;
			getPinYinList(rawStrFrame, rawLengthFrame, rawChIndex+1, tmp_py, tmp_py_short, pinyinList);
		}

		return 0;
	}

	/** Maps a letter to its phone keypad digit; digits map to themselves, anything else to 0. */
	private int getLetterDigit(char c) {
		int result = 0;
		char toLowerCase = Character.toLowerCase(c);
		if (toLowerCase >= 'a' && toLowerCase <= 'c') {
			result = 2;
		} else if (toLowerCase >= 'd' && toLowerCase <= 'f') {
			result = 3;
		} else if (toLowerCase >= 'g' && toLowerCase <= 'i') {
			result = 4;
		} else if (toLowerCase >= 'j' && toLowerCase <= 'l') {
			result = 5;
		} else if (toLowerCase >= 'm' && toLowerCase <= 'o') {
			result = 6;
		} else if (toLowerCase >= 'p' && toLowerCase <= 's') {
			result = 7;
		} else if (toLowerCase >= 't' && toLowerCase <= 'v') {
			result = 8;
		} else if (toLowerCase >= 'w' && toLowerCase <= 'z') {
			result = 9;
		} else if (Character.isDigit(toLowerCase)) {
			result = toLowerCase - '0';
		}
		return result;
	}

	/**
	 * The punctuation and full-width blocks also count, so a name containing such a symbol takes
	 * the pinyin path.
	 */
	private boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
				ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
				ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
				ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
				ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
				ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	private boolean isContainChinese(String strName) {
		char[] ch = strName.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if (isChinese(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leading zeros are stripped, and the remainder must be all digits, six at most. "0000" and ""
	 * pass because the remainder is empty.
	 */
	private boolean isValidChNum(String str) {
		boolean valid = false;
		if (str != null) {
			int count = 0;
			while (count < str.length() && str.charAt(count) == '0')
				count ++;
			String trimStr = str.substring(count);
			count = 0;
			for (int i = 0; i < trimStr.length(); i ++) {
				if (!Character.isDigit(trimStr.charAt(i)) || count > 5)return valid;
				count ++;
			}
			valid = true;
		}

		return valid;
	}

	/**
	 * This is an inner class so compare can call the outer isValidChNum. The keyword and category
	 * must be set before sorting.
	 */
	class ChannelComparator implements Comparator<EntityChannel> {
		private String keyword;
		private EnumInputSourceCategory category;
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public void setCategory(EnumInputSourceCategory category) {
			this.category = category;
		}

		@Override
		public int compare(EntityChannel lhs, EntityChannel rhs) {
			// For numeric keywords, an exact LCN match on the current source sorts first, then LCN
			// prefix matches. Between two prefix matches one on the current source sorts first.
			// Otherwise channels sort by ascending LCN.
			if (isValidChNum(keyword)) {
				String chNum = String.valueOf(Integer.parseInt(keyword));
				if (String.valueOf(rhs.LCN).equals(chNum) && rhs.tvCategory == category)return 1;
				if (String.valueOf(lhs.LCN).equals(chNum) && lhs.tvCategory == category)return -1;
				if (String.valueOf(rhs.LCN).startsWith(chNum) && !String.valueOf(lhs.LCN).startsWith(chNum))return 1;
				if (String.valueOf(lhs.LCN).startsWith(chNum) && !String.valueOf(rhs.LCN).startsWith(chNum))return -1;
				if (String.valueOf(lhs.LCN).startsWith(chNum) && String.valueOf(rhs.LCN).startsWith(chNum)
						&& (lhs.tvCategory == category) != (rhs.tvCategory == category))
					return rhs.tvCategory == category ? 1 : -1;
			}
			return lhs.LCN - rhs.LCN;
		}
	}

	/**
	 * updateChannelInfo mutates both fields in place when a channel's name changes.
	 */
	public class ChannelInfo {
		EntityChannel channel;
		List<String> keyWords;

		public ChannelInfo(EntityChannel channel, List<String> keyWords) {
			this.channel = channel;
			this.keyWords = keyWords;
		}
	}

}
