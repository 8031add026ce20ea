package lorsarex.njm.ralvodex.swipelibrary;

import android.view.View;

/**
 * 选项点击监听器
 */
public interface OnItemClickListener {
    /**
     * 条目点击事件回调
     *
     * @param view     条目布局对象
     * @param position 点击的条目索引
     */
    void onItemClick(View view, int position);
}
