/*
 * Lays out EPG events side by side on a horizontal time axis, where x grows in proportion to
 * seconds after mStartTime and one page period fills the width of the view. Only events that
 * overlap a window of two pages on each side of the current page start are attached as children.
 * recycleEpgView grows or shrinks that window as the page moves. Views are kept in a
 * soft-reference map keyed by name plus start time, so an event gets back the same view while
 * memory allows. Selecting an index highlights that view, moves the page start, animates the
 * scroll with a Scroller and notifies the listener. Call setStepPeriod/setPagePeriod, setStartTime
 * and enableTimeLineStyle before setAdapter, because setAdapter derives every bound from them.
 */
package com.evrebex.tv.setting.widget.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.setting.R;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 按时间比例横向排列EPG节目的布局，子元素为单行文本控件，带有平滑滚动和节目视图缓存。
 * 本身不处理焦点，需要由上层调用setSelected()等方法来改变选中的节目。
 */

public class EPGLinearLayout extends LinearLayout {
    private static final String TAG = "EPGLinearLayout";
    private static final int SCROLL_DURATION = 200;
    private static final int DAY_PERIOD = 86400;// 一天的秒数
    private static final int TOTAL_DAYS = 7;// 可以查看的天数
    private static final int MARGIN_VERTICAL = 2;// EPG上下间隔
    private static final int HALF_CACHE_PAGES = 2;// 两边各缓存两页的EPG页面

    private Context mContext;

    /**
     * 默认一页的时间段为2小时，步长为半小时，单位秒
     */
    private int mPagePeriod = 7200;
    /**
     * Page start times and the visible range are rounded to multiples of this value. A change
     * after setAdapter does not recompute the bounds it was used for.
     */
    private int mStepPeriod = 1800;

    /**
     * Time in seconds drawn at x = 0. setStartTime rounds it down to a step boundary.
     */
    private long mStartTime;
    // 默认选中的节目
    private int mCurEpgPosition = 0;
    // 当前页码起始时间，单位秒
    private long mPageStartTime;
    /**
     * Seconds from mStartTime to mMaxPageEndTime, set in setAdapter. Every time-to-pixel
     * conversion divides by it.
     */
    private long mTotalTime;
    private Scroller mScroller;

    /**
     * When true, new views get the time-line look and are bottom-aligned, and setAdapter skips the
     * seven-day cap on the end time.
     */
    private boolean isTimeLineStyle = false;
    private int mEpgCount;
    private List<EntityEpgEvent> mEpgEventList;
    private String mInvalidEpgName;

    /**
     * Together with mMaxCachedEpg, this is the inclusive index range of events attached as
     * children. A value of -1 means none are attached, which forces a full rebuild on the next
     * recycleEpgView.
     */
    private int mMinCachedEpg = -1;
    private int mMaxCachedEpg = -1;
    /**
     * Index of the first event that ends after mStartTime. setSelected never selects a lower
     * index.
     */
    private int mMinVisibleEpg = 0;
    /**
     * With mMaxPageEndTime, these bound where a page may start and end. Both are aligned to
     * mStepPeriod.
     */
    private long mMinPageStartTime;
    private long mMaxPageEndTime;
    /**
     * Date-only pattern that goToNextDay uses to truncate a time to local midnight.
     */
    private SimpleDateFormat dateFormat;

    // EPG节目单缓存引用
    private HashMap<String, EpgViewRef> mEpgViewRefHashMap;
    // 引用队列，用来清理缓存
    private ReferenceQueue<EPGTextView> queue;

    public EPGLinearLayout(Context context) {
        this(context, null);
    }

    public EPGLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        mEpgViewRefHashMap = new HashMap<String, EpgViewRef>();
        queue = new ReferenceQueue<EPGTextView>();

        mInvalidEpgName = getResources().getString(R.string.channel_epg_no_data);
    }

    /**
     * The reference carries its own key. After the collector clears the view and enqueues this
     * reference, cleanCache can remove the matching map entry. The key must be built the same way
     * as in getEpgView.
     */
    public class EpgViewRef extends SoftReference<EPGTextView> {

        public String key;

        public EpgViewRef(EPGTextView r, ReferenceQueue<EPGTextView> q) {
            super(r, q);
            key = r.getEpgEvent().name + r.getEpgEvent().startTime;
        }
    }

    /**
     * A null or empty list is ignored and the previous state is kept. The list is treated as
     * ordered by start time: the first start and the last end define the range.
     */
    public void setAdapter(List<EntityEpgEvent> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        EntityEpgEvent tempEpgEvent;
        mEpgEventList = list;
        mEpgCount = mEpgEventList.size();

        // 计算节目单可显示的区间，向step period对齐
        long mMinEpgTime = mEpgEventList.get(0).startTime;
        long mMaxEpgTime = mEpgEventList.get(mEpgCount - 1).startTime
                + mEpgEventList.get(mEpgCount - 1).duration;

        // Rounds down to a step, then clamps to the start. With step 1800, a first start of 1000
        // gives 0, and an mStartTime of 3600 raises it to 3600.
        mMinPageStartTime = mMinEpgTime / mStepPeriod * mStepPeriod;
        if (mMinPageStartTime < mStartTime) {
            mMinPageStartTime = mStartTime;
        }
        // Rounds the last end up to a step. An end of 5000 gives (2 + 1) × 1800 = 5400, and an end
        // of exactly 5400 stays 5400.
        mMaxPageEndTime = (mMaxEpgTime / mStepPeriod + (mMaxEpgTime % mStepPeriod == 0 ? 0 : 1))
                * mStepPeriod;
        // Guarantees at least one full page. Otherwise the end is capped at seven days after the
        // start, unless time-line style is on.
        if (mMaxPageEndTime < mMinPageStartTime + mPagePeriod) {
            mMaxPageEndTime = mMinPageStartTime + mPagePeriod;
        } else if (mMaxPageEndTime > mStartTime + TOTAL_DAYS * DAY_PERIOD && !isTimeLineStyle) {
            mMaxPageEndTime = mStartTime + TOTAL_DAYS * DAY_PERIOD;
        }
        mTotalTime = mMaxPageEndTime - mStartTime;

        // If no event ends after mStartTime, mMinVisibleEpg keeps its earlier value, which is 0 at
        // first.
        for (int i = 0; i < mEpgCount; i++) {
            tempEpgEvent = mEpgEventList.get(i);
            if (tempEpgEvent.startTime + tempEpgEvent.duration > mStartTime) {
                mMinVisibleEpg = i;
                break;
            }
        }

        // Builds the first set of children around the page start that setStartTime set.
        recycleEpgView(mPageStartTime);
    }

    /**
     * The cache window is [pageStart − 2 pages, pageStart + 2 pages], clamped to the page bounds.
     * With a page of 7200 and a page start of 36000, it is [21600, 50400]. If nothing is cached,
     * every overlapping event is added. If the cached range and the window do not overlap,
     * everything is removed and rebuilt. Otherwise each end is extended or trimmed one event at a
     * time.
     */
    private void recycleEpgView(long pageStartTime) {
        boolean bStart = false;
        long cacheStartTime = pageStartTime - HALF_CACHE_PAGES * mPagePeriod;
        long cacheEndTime = pageStartTime + HALF_CACHE_PAGES * mPagePeriod;
        if (cacheStartTime < mMinPageStartTime) {
            cacheStartTime = mMinPageStartTime;
        }
        if (cacheEndTime > mMaxPageEndTime) {
            cacheEndTime = mMaxPageEndTime;
        }

        EntityEpgEvent epgEvent;
        // 全部添加
        if (mMinCachedEpg == -1 || mMaxCachedEpg == -1) {
            int i;
            for (i = 0; i < mEpgCount; i++) {
                epgEvent = mEpgEventList.get(i);
                if (epgEvent.startTime + epgEvent.duration > cacheStartTime) {
                    if (epgEvent.startTime >= cacheEndTime) {
                        break;
                    }
                    if (!bStart) {
                        mMinCachedEpg = i;
                        bStart = true;
                    }
                    addView(getEpgView(epgEvent));
                }
            }
            // If nothing overlapped, both indices stay -1, so the next call rebuilds again.
            if (bStart) {
                mMaxCachedEpg = i - 1;
            }
            return;
        } else {
            EntityEpgEvent minCachedEpgEvent = mEpgEventList.get(mMinCachedEpg);
            EntityEpgEvent maxCachedEpgEvent = mEpgEventList.get(mMaxCachedEpg);
            // 无交集
            if (minCachedEpgEvent.startTime >= cacheEndTime
                    || (maxCachedEpgEvent.startTime + maxCachedEpgEvent.duration) < cacheStartTime) {
                int i;
                for (i = mMinCachedEpg; i <= mMaxCachedEpg; i++) {
                    epgEvent = mEpgEventList.get(i);
                    removeView(getEpgView(epgEvent));
                }
                for (i = 0; i < mEpgCount; i++) {
                    epgEvent = mEpgEventList.get(i);
                    if (epgEvent.startTime + epgEvent.duration > cacheStartTime) {
                        if (epgEvent.startTime >= cacheEndTime) {
                            break;
                        }
                        if (!bStart) {
                            mMinCachedEpg = i;
                            bStart = true;
                        }
                        addView(getEpgView(epgEvent));
                    }
                }
                if (bStart) {
                    mMaxCachedEpg = i - 1;
                }
                return;
            } else {
                // 向前延伸
                if (minCachedEpgEvent.startTime > cacheStartTime) {
                    for (int i = mMinCachedEpg - 1; i >= 0; i--) {
                        epgEvent = mEpgEventList.get(i);
                        long end = epgEvent.startTime + epgEvent.duration;
                        if (end > cacheStartTime) {
                            addView(getEpgView(epgEvent));
                            mMinCachedEpg = i;
                        } else if (end <= cacheStartTime) {
                            // 已经超过最小绘制
                            break;
                        }
                    }
                } else if (minCachedEpgEvent.startTime + minCachedEpgEvent.duration < cacheStartTime) {
                    removeView(getEpgView(minCachedEpgEvent));
                    mMinCachedEpg++;
                    if (mMinCachedEpg >= mEpgCount) {
                        mMinCachedEpg = mEpgCount - 1;
                    }
                    for (int i = mMinCachedEpg; i < mEpgCount; i++) {
                        epgEvent = mEpgEventList.get(i);
                        long end = epgEvent.startTime + epgEvent.duration;
                        if (end <= cacheStartTime) {
                            removeView(getEpgView(epgEvent));
                            mMinCachedEpg = i + 1;
                            if (mMinCachedEpg >= mEpgCount) {
                                mMinCachedEpg = mEpgCount - 1;
                            }
                        } else if (end > cacheStartTime) {
                            break;
                        }
                    }
                }
                // 向后延伸
                if (maxCachedEpgEvent.startTime + maxCachedEpgEvent.duration < cacheEndTime) {
                    for (int i = mMaxCachedEpg + 1; i < mEpgCount; i++) {
                        epgEvent = mEpgEventList.get(i);
                        if (epgEvent.startTime < cacheEndTime) {
                            getEpgView(epgEvent);
                            addView(getEpgView(epgEvent));
                            mMaxCachedEpg = i;
                        } else if (epgEvent.startTime >= cacheEndTime) {
                            break;
                        }
                    }
                } else if (maxCachedEpgEvent.startTime > cacheEndTime) {
                    removeView(getEpgView(maxCachedEpgEvent));
                    mMaxCachedEpg--;
                    if (mMaxCachedEpg < 0) {
                        mMaxCachedEpg = 0;
                    }
                    for (int i = mMaxCachedEpg; i >= 0; i--) {
                        epgEvent = mEpgEventList.get(i);
                        if (epgEvent.startTime >= cacheEndTime) {
                            removeView(getEpgView(epgEvent));
                            mMaxCachedEpg = i - 1;
                        } else if (epgEvent.startTime < cacheEndTime) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drains cleared references first, then reuses the live view for the key name + startTime.
     * Otherwise it creates a view with the title in the unselected look and registers it. Two
     * events with the same name and start share one view.
     */
    private EPGTextView getEpgView(EntityEpgEvent epgEvent) {
        String key = epgEvent.name + epgEvent.startTime;
        EPGTextView epgTextView = null;

        cleanCache();
        if (mEpgViewRefHashMap.containsKey(key)) {
            epgTextView = mEpgViewRefHashMap.get(key).get();
        }

        if (epgTextView == null) {
            epgTextView = new EPGTextView(mContext, epgEvent);
            epgTextView.setBackground(false);
            epgTextView.setText(epgTextView.getShowTitle());
            if (isTimeLineStyle) {
                epgTextView.setTimeLineStyle();
            }
            EpgViewRef reference = new EpgViewRef(epgTextView, queue);
            mEpgViewRefHashMap.put(key, reference);
        }

        return epgTextView;
    }

    /**
     * Polls until the queue is empty and removes the map entry of each cleared reference.
     */
    private void cleanCache() {
        EpgViewRef epgViewRef;

        for (;;) {
            epgViewRef = (EpgViewRef) queue.poll();
            if (epgViewRef == null) {
                break;
            }

            mEpgViewRefHashMap.remove(epgViewRef.key);
        }
    }

    @Override
    public void addView(View child) {
        // A cached view already attached here is removed first. Re-adding it then moves it to the
        // end instead of raising the already-has-a-parent error of ViewGroup.addView.
        if (child.getParent() != null) {
            this.removeView(child);
        }
        super.addView(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Number of page widths the whole range spans. Seven days with a page of 7200 gives 604800
        // / 7200 = 84.
        float scale = (float) mTotalTime / mPagePeriod;

        // Children must be measured because onLayout reads their measured height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Only with exact width and height is the width stretched, for example 1200 × 84 = 100800
        // px. Otherwise the size from LinearLayout stays.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension((int) (sizeWidth * scale), sizeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Each child is placed by its time, not by LinearLayout order. Children in time-line style
        // hug the bottom at their own height. The others fill the height minus the margins, with
        // padding that centers the text.
        int pHeight = getHeight();
        int pWidth = getWidth();

        EPGTextView childView;
        EntityEpgEvent epgEvent;
        int left, right, leftPadding, rightPadding;
        int cHeight;
        int padding;
        int top = MARGIN_VERTICAL;
        int bottom = pHeight - MARGIN_VERTICAL;
        // These are the pixel edges of the current page in content coordinates. They match the
        // scroll offset that scrollToTime uses.
        int visibleLeft = (int) ((float) (mPageStartTime - mStartTime) / mTotalTime * pWidth);
        int visibleRight = (int) ((float) (mPageStartTime + mPagePeriod - mStartTime) / mTotalTime * pWidth);
        for (int i = 0; i < count; i++) {
            childView = (EPGTextView) getChildAt(i);
            // Views are reused, so padding from an earlier layout must be cleared.
            childView.setPadding(0, 0, 0, 0);
            epgEvent = childView.getEpgEvent();

            // The ±1 leaves a gap between neighbours. With width 100800 and total 604800, an event
            // 3600 s after the start lasting 1800 s gets left 601 and right 899.
            left = (int) ((float) (epgEvent.startTime - mStartTime) / mTotalTime * pWidth + 1);
            right = (int) ((float) (epgEvent.startTime + epgEvent.duration - mStartTime) / mTotalTime * pWidth - 1);
            // 限制在布局范围内
            if (left < 0) {
                left = 0;
            }
            if (right > pWidth) {
                right = pWidth;
            }

            cHeight = childView.getMeasuredHeight();
            if (isTimeLineStyle) {
                top = pHeight - cHeight;
                bottom = pHeight;
            } else {
                // Example: a height of 60 and a child height of 40 give (60 − 40) / 2 − 2 = 8.
                padding = (pHeight - cHeight) / 2 - MARGIN_VERTICAL;
                if (padding < 0) {
                    padding = 0;
                }

                // An event cut by a page edge gets padding equal to its hidden part, so its
                // centered text stays within the visible part.
                leftPadding = (left < visibleLeft && right > visibleLeft) ? (visibleLeft - left) : 0;
                rightPadding = (right > visibleRight && left < visibleRight) ? (right - visibleRight) : 0;
                childView.setPadding(leftPadding, padding, rightPadding, padding);
            }
            // Sets the width explicitly so the text is measured and cut at the width it was given.
            childView.setWidth(right - left);
            childView.layout(left, top, right, bottom);
        }
    }

    public void setStartTime(long startTime) {
        // Rounds down to a step and resets the page start to match, so setStepPeriod must come
        // first.
        mPageStartTime = mStartTime = startTime / mStepPeriod * mStepPeriod;
    }

    public void smoothScrollTo(int fx, int fy) {
        // Offsets are taken from the scroller's final position, so a call made mid-animation
        // continues from the previous target.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, SCROLL_DURATION);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void scrollToTime(long time, boolean bNotify) {
        // Maps the time to pixels with the current width, moves the page window of children, then
        // animates. The listener is told only when bNotify is true.
        int scrollX = (int) ((float) (time - mStartTime) / mTotalTime * getWidth());
        mPageStartTime = time;
        recycleEpgView(mPageStartTime);
        smoothScrollTo(scrollX, 0);
        if (bNotify && listener != null) {
            listener.onPageStartTimeChanged(time);
        }
    }

    /**
     * If the only child is the no-data placeholder, that view is just highlighted. Otherwise the
     * position is clamped to [mMinVisibleEpg, count − 1], the old highlight is cleared and the new
     * event is highlighted. The page is then moved only if the event crosses an edge, scrolled
     * (notifying the page start even when unchanged), and the selection is reported.
     */
    public void setSelected(int position) {
        if (mEpgCount > 0) {
            EPGTextView childView;

            // 没有节目单，绘制一个即可
            if (getChildCount() == 1
                    && ((EPGTextView) getChildAt(0)).getEpgEvent().name.equals(mInvalidEpgName)) {
                childView = getEpgView(((EPGTextView) getChildAt(0)).getEpgEvent());
                childView.setBackground(true);

                return;
            }

            if (position < mMinVisibleEpg) {
                position = mMinVisibleEpg;
            } else if (position >= mEpgCount) {
                position = mEpgCount - 1;
            }
            clearSelection();
            EntityEpgEvent epgEvent = mEpgEventList.get(position);
            childView = getEpgView(epgEvent);
            childView.setBackground(true);
            mCurEpgPosition = position;
            long start = epgEvent.startTime;
            long end = epgEvent.startTime + epgEvent.duration;
            // The event runs past the page end, so the page starts at its start rounded down. With
            // page 7200, step 1800 and page start 36000, an event from 42000 to 45000 gives 41400.
            if (end > mPageStartTime + mPagePeriod) {
                mPageStartTime = start / mStepPeriod * mStepPeriod;
                if (mPageStartTime < mMinPageStartTime) {
                    mPageStartTime = mMinPageStartTime;
                }
                if (mPageStartTime + mPagePeriod > mMaxPageEndTime) {
                    mPageStartTime = mMaxPageEndTime - mPagePeriod;
                }
            } else if (start < mPageStartTime) {
                // The event starts before the page, so the page ends at its end rounded up. An
                // event from 34000 to 35000 gives 36000 − 7200 = 28800. If the event is longer
                // than a page, for example 20000 to 35000, 28800 > 20000, so the start wins and
                // gives 19800.
                mPageStartTime = (end / mStepPeriod + (end % mStepPeriod == 0 ? 0 : 1))
                        * mStepPeriod - mPagePeriod;
                if (mPageStartTime > start) {
                    mPageStartTime = start / mStepPeriod * mStepPeriod;
                }
                if (mPageStartTime < mMinPageStartTime) {
                    mPageStartTime = mMinPageStartTime;
                } else if (mPageStartTime + mPagePeriod > mMaxPageEndTime) {
                    mPageStartTime = mMaxPageEndTime - mPagePeriod;
                }
            }
            scrollToTime(mPageStartTime, true);

            if (listener != null) {
                listener.onSelectionChangedLister(childView.getEpgEvent());
            }
        }
    }

    // 精确选择时间段内一个最匹配的节目显示
    public void setSelectedWithinTime(long start, long end) {
        if (mEpgCount > 0) {
            int rightPosition = mEpgCount - 1;
            int leftPosition = rightPosition;
            EntityEpgEvent leftEpgEvent, rightEpgEvent;
            for (int i = 0; i < mEpgCount; i++) {
                leftEpgEvent = mEpgEventList.get(i);
                if (leftEpgEvent.startTime + leftEpgEvent.duration > start) {
                    leftPosition = i;
                    if (i == mEpgCount - 1) {
                        rightPosition = i;
                    } else {
                        rightPosition = i + 1;
                    }
                    rightEpgEvent = mEpgEventList.get(rightPosition);
                    if (rightEpgEvent.startTime >= end) {
                        rightPosition = leftPosition;
                    }
                    break;
                }
            }
            leftEpgEvent = mEpgEventList.get(leftPosition);
            rightEpgEvent = mEpgEventList.get(rightPosition);

            // 两个候选节目都在当前页内时，选择与时间段重叠更多的一个
            if (leftEpgEvent.startTime >= mPageStartTime
                    && rightEpgEvent.startTime + rightEpgEvent.duration <= mPageStartTime
                            + mPagePeriod) {
                // Compares overlaps: left overlap = leftEnd − start and right overlap = end −
                // rightStart. With start 1000, end 2000 and a boundary at 1600, the overlaps are
                // 600 and 400, so left wins. A tie picks right.
                if (leftEpgEvent.startTime + leftEpgEvent.duration - start > end
                        - rightEpgEvent.startTime) {
                    setSelected(leftPosition);
                } else {
                    setSelected(rightPosition);
                }
            } else if (leftEpgEvent.startTime < mPageStartTime) {
                setSelected(rightPosition);
            } else {
                setSelected(leftPosition);
            }
        }
    }

    /**
     * Clamps the stored index, then removes the highlight from that event's view.
     */
    public void clearSelection() {
        if (mCurEpgPosition < 0) {
            mCurEpgPosition = 0;
        } else if (mCurEpgPosition >= mEpgCount) {
            mCurEpgPosition = mEpgCount - 1;
        }
        getEpgView(mEpgEventList.get(mCurEpgPosition)).setBackground(false);
    }

    public void onKeyLeft() {
        if (mEpgCount > 0) {
            int position = mCurEpgPosition;
            position--;
            if (position < 0) {
                position = 0;
            }
            // Does not step onto an event that ended at or before mStartTime. setSelected still
            // applies the mMinVisibleEpg floor.
            if (mEpgEventList.get(position).startTime
                    + mEpgEventList.get(position).duration <= mStartTime) {
                position++;
            }

            setSelected(position);
        }
    }

    public void onKeyRight() {
        if (mEpgCount > 0) {
            int position = mCurEpgPosition;
            position++;
            if (position >= mEpgCount) {
                position = mEpgCount - 1;
            }
            // An event starting at or after the end bound cannot be shown, so the selection stays
            // on the previous index.
            if (mEpgEventList.get(position).startTime >= mMaxPageEndTime) {
                if (position > 0) {
                    position--;
                }
            }

            setSelected(position);
        }
    }

    /**
     * onPageStartTimeChanged fires from scrollToTime when notification is asked for.
     * onSelectionChangedLister fires after each non-placeholder setSelected.
     */
    public interface OnSelectionChangedLister {
        void onPageStartTimeChanged(long startTime);
        void onSelectionChangedLister(EntityEpgEvent epgEvent);
    }

    private OnSelectionChangedLister listener;

    public void setOnPageStartTimeChangedListener(OnSelectionChangedLister listener) {
        this.listener = listener;
    }

    /**
     * Returns null before setAdapter and after reset.
     */
    public EntityEpgEvent getSelectedEpgEvent() {
        if (mEpgCount == 0) {
            return null;
        }
        // Clamps the stored index into range before reading it.
        if (mCurEpgPosition < 0) {
            mCurEpgPosition = 0;
        } else if (mCurEpgPosition >= mEpgCount) {
            mCurEpgPosition = mEpgCount - 1;
        }
        return mEpgEventList == null ? null : mEpgEventList.get(mCurEpgPosition);
    }

    public void enableTimeLineStyle() {
        isTimeLineStyle = true;
    }

    /**
     * 跳转到后一天/前一天的节目
     * @param bFuture true:未来；false:过去
     */
    public void goToNextDay(boolean bFuture) {
        if (mEpgCount > 0) {
            long startTime = getSelectedEpgEvent().startTime;
            long finalTime = startTime;
            try {
                finalTime = (int) (dateFormat.parse(dateFormat.format(startTime * 1000)).getTime() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            finalTime += bFuture ? DAY_PERIOD : (-DAY_PERIOD);

            int i;
            if (bFuture) {
                // Picks the first later event ending after the target midnight, or the last event
                // if none does.
                for (i = mCurEpgPosition + 1; i < mEpgCount; i++) {
                    EntityEpgEvent epgEvent = mEpgEventList.get(i);
                    if (epgEvent.startTime + epgEvent.duration > finalTime) {
                        break;
                    }
                }
                if (i >= mEpgCount) {
                    i = mEpgCount - 1;
                }
                setSelected(i);
            } else {
                // Walks back while events end after both the target midnight and mStartTime, then
                // selects the event just after the first one that fails. If all pass, it selects
                // index 0.
                for (i = mCurEpgPosition - 1; i >= 0; i--) {
                    EntityEpgEvent epgEvent = mEpgEventList.get(i);
                    long end = epgEvent.startTime + epgEvent.duration;
                    if (end > finalTime && end > mStartTime) {
                        continue;
                    }
                    break;
                }
                if (i < 0) {
                    i = 0;
                } else {
                    i++;
                }
                setSelected(i);
            }
        }
    }

    /**
     * Detaching all children and setting both cache indices to -1 makes the next recycleEpgView
     * rebuild from scratch. A count of 0 turns the selection and key methods into no-ops. The
     * soft-reference map is kept.
     */
    public void reset() {
        removeAllViews();
        mMaxCachedEpg = -1;
        mMinCachedEpg = -1;
        mEpgCount = 0;
    }

    /**
     * Takes effect on later setStartTime and setAdapter calls. Current bounds are not recomputed.
     */
    public void setStepPeriod(int period) {
        mStepPeriod = period;
    }

    public void setPagePeriod(int period) {
        mPagePeriod = period;
    }

    public int getSinglePageWidth() {
        // Pixel width of one page. For example, 100800 × 7200 / 604800 = 1200, the unscaled view
        // width.
        return (int) ((float) mPagePeriod / mTotalTime * getWidth());
    }

    /**
     * 选择当前时间未结束的第一个节目项
     * @param currentTime 用于选择节目的时间，单位秒
     */
    public void selectFirstUnexpiredEvent(long currentTime) {
        // If every event has ended, this falls back to index 0. setSelected then raises it to
        // mMinVisibleEpg.
        int position = 0;
        for (int i = 0; i < mEpgCount; i++) {
            long startTime = mEpgEventList.get(i).startTime;
            long duration = mEpgEventList.get(i).duration;
            if (startTime + duration - currentTime > 0) {
                position = i;
                break;
            }
        }

        setSelected(position);
    }

}
