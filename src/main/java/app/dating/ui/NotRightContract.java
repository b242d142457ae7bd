package app.dating.ui;

/**
 * 不合适列表.
 */
public interface NotRightContract
{
}
