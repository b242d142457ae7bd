package app.dataoption.listener;

/**
 * 经历类型页 Presenter 实现的接口
 */
public interface ExperienceMarker {

}
