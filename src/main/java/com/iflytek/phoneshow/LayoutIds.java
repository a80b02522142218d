/*
 * Copies layout ids from the generated R class into named constants for the pages, list items,
 * list footer and list header. Each field only mirrors one R.layout value.
 */
package com.iflytek.phoneshow;

public final class LayoutIds {

    public static final int homePage = R.layout.home_page;
    public static final int currentThemePage = R.layout.current_theme_page;
    public static final int themeDetailPage = R.layout.theme_detail_page;
    public static final int webViewPage = R.layout.web_view_page;
    public static final int cropPage = R.layout.crop_page;
    public static final int themeItem = R.layout.theme_item;
    public static final int themeTitleItem = R.layout.theme_title_item;
    public static final int fragmentThemePage = R.layout.fragment_theme_page;
    public static final int loadMoreFooter = R.layout.load_more_footer;
    public static final int clearHistoryHeader = R.layout.clear_history_header;
}
