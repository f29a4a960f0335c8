/*
 * Common abstract parent for the no-signal screens; its body adds nothing to BaseFragment.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import com.evrebex.tv.setting.base.BaseFragment;

public abstract class BaseNoSignalFragment extends BaseFragment {
}
