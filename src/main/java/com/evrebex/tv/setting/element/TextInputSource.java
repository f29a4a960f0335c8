/*
 * Text button that displays one video input source with a title and icon supplied by the caller.
 * The constructor inflates menu_item_input_source into this view and fills its name text and icon
 * image directly; nothing here queries the TV service. The entry is always enabled. Clicking calls
 * an empty onSetValue, so selecting it does nothing within this class.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

/**
 * 文本类型的视频输入源按钮
 * 在需要显示视频输入源列表的地方使用
 */
public class TextInputSource extends CTextButton {
    /**
     * Kept so that getTitle returns the same text that the layout shows.
     */
    private String title;
    private int iconResId;

    /**
     * 构造函数，初始化视频输入源按钮
     *
     * @param context 上下文
     * @param title 按钮标题
     * @param iconResId 图标资源ID
     */
    public TextInputSource(Context context, String title, int iconResId){
        super(context);
        this.title = title;
        this.iconResId = iconResId;

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.menu_item_input_source, this, true);

        // 设置标题
        TextView tvTitle = (TextView) findViewById(R.id.text_source_name);
        tvTitle.setText(title);

        // 设置图标
        ImageView icon = (ImageView) findViewById(R.id.image_source_icon);
        // The icon id is applied to the inflated image view, while getIconResId still returns 0.
        icon.setImageResource(iconResId);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return title;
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
    public void onSetValue(Boolean data) {}

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }

}
