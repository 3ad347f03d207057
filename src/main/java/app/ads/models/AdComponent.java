package app.ads.models;

/**
 * 广告系统的基本组成单位。
 */
public interface AdComponent {
}
