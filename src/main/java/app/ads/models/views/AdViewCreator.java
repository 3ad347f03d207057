package app.ads.models.views;

import android.content.Context;
import android.view.View;

/**
 * 广告视图创建者接口，广告视图创建者定义了一个创建广告视图的方法。
 * 
 * 
 */
public interface AdViewCreator {
    /**
     *  根据当前上下文创建广告视图
     * 
     * 
     * @return 创建成功的视图，注意，如果有错误，返回NULL
     */
	public View createView(Context ctx);
}
