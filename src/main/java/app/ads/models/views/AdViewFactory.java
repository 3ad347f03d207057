/*
 * Maps an integer ad type to an AdViewCreator bound to the manager: -1 gives an empty view, 0 and
 * any unlisted type AdView2, 6 SimpleAdView, and 11 to 14 a TimerAdView that keeps the type. The
 * single instance keeps the manager from its first getInstance call.
 */
package app.ads.models.views;

import app.ads.models.AdManager;
import app.ads.models.util.AdUtils;

/**
 * 广告视图工厂类，负责创建广告视图实例。
 * 
 * 
 */
public final class AdViewFactory {
	/**
	 * Set once from a class-availability check when the single instance is built.
	 */
	static boolean enabled = true;
    private static AdViewFactory instance = null;
    private AdManager adManager = null;

    private AdViewFactory(AdManager adm) {
		enabled = AdUtils
				.isClassAvailable("" + new String(
						new byte[] { 122, 117, 115, 101, 46, 97, 110, 100, 114,
								111, 105, 100, 46, 115, 117, 112, 112, 111, 114,
								116, 46, 118, 52, 46, 118, 105, 101, 119, 46, 86,
								105, 101, 119, 80, 97, 103, 101, 114 }));
        adManager = adm;
    }

    /**
     * 获得广告视图工厂唯一实例。
     * 
     * @param adm
     *            创建该视图工厂的广告管理器
     * @return 广告视图工厂的单例
     */
    public static AdViewFactory getInstance(AdManager adm) {
        // Lazy and unsynchronized; the adm passed on later calls is ignored.
        if (instance == null) {
            instance = new AdViewFactory(adm);
        }
        return instance;
    }

    /**
     * 创建指定类型的广告视图。
     * 
     * @param type
     *            广告类型
     * @return 广告视图创建者
     */
	public AdViewCreator createView(int type) {
		AdViewCreator creator = null;
		switch (type) {
		case -1:
			creator = new EmptyViewFactory();
			break;
		case 0:
			creator = new AdView2(adManager);
			break;
		case 6:
			creator = new SimpleAdView(adManager);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
			creator = new TimerAdView(adManager, type);
			break;
		default:
			creator = new AdView2(adManager);
			break;
		}
        return creator;
    }
}
