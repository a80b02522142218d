/*
 * Bus payload carrying a selected theme and a source string; CurrentThemeActivity reads only the
 * theme.
 */
package com.iflytek.phoneshow.crop;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;

/**
 * 事件通知
 */
public final class ThemeSelectedEvent {
    public final String source;
    public final ThemeDetailInfo theme;

    public ThemeSelectedEvent(ThemeDetailInfo theme, String channel) {
        this.source = channel;
        this.theme = theme;
    }
}
