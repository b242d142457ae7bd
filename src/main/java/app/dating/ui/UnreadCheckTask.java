/*
 * Refreshes the interested-in-me list after a message notification, but only when the notified
 * message's state is 0. Any other state leaves the list untouched.
 */
package app.dating.ui;

import app.event.MsgNotifier;

/**
 * 收到消息后检查状态并刷新列表。
 */
public class UnreadCheckTask implements Runnable
{
    private final InterestedMeFragment fragment;
    private final MsgNotifier event;

    public UnreadCheckTask(InterestedMeFragment fragment, MsgNotifier notifier)
    {
        this.fragment = fragment;
        this.event = notifier;
    }

    @Override
    public void run()
    {
        // 消息状态为0时刷新列表
        if (event.detail.msgState == 0)
        {
            fragment.refresh();
        }
    }
}
