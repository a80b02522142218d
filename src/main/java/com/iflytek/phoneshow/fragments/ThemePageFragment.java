/*
 * Shows one theme category in a paged grid or, for the history type, the locally stored themes
 * under a clear-history header. setThemeType stores the type in the arguments, initViews reads it,
 * and initData builds the list, adapter, footer and header from it. Remote loads append pages
 * through RemoteThemesCallback, and local loads refill the list through LoadLocalThemesTask. The
 * loading flag, cleared by those callbacks, lets only one load run at a time.
 */
package com.iflytek.phoneshow.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.h.a.e;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.IdRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.adapter.MultiTypeAdapter;
import com.iflytek.phoneshow.adapter.item.ThemeItem;
import com.iflytek.phoneshow.api2.ApiUrls;
import com.iflytek.phoneshow.crop.ThemeSelectedEvent;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.net.ApiParams;
import com.iflytek.phoneshow.net.RequestSender;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.views.GridViewWithHeaderAndFooter;
import com.iflytek.phoneshow.views.ScrollListenerBuilder;

import java.util.ArrayList;
import java.util.List;

public class ThemePageFragment extends BaseFragment implements View.OnClickListener {

	@e(a = "gridView")
	private GridViewWithHeaderAndFooter gridView;

	/**
	 * Marks history mode; it is compared with equals, so a null themeType means remote mode.
	 */
	public static String HISTORY_TYPE = "-history";
	String themeType = null;
	Button clearHistoryButton;
	MultiTypeAdapter themeAdapter;
	/**
	 * Given to the adapter at creation and changed in place by the load callbacks, which then
	 * notify the adapter.
	 */
	List<ThemeDetailInfo> themeList;
	/**
	 * Next remote page to request; RemoteThemesCallback advances it only after a successful reply.
	 */
	int page = 1;
	/**
	 * Bound to the looper of the thread that creates the fragment; background work posts here for
	 * UI updates.
	 */
	Handler handler = new Handler();

	@Override
	protected final int getLayoutId() {
		return LayoutIds.fragmentThemePage;
	}

	public final ThemePageFragment setThemeType(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("themeType", type);
		setArguments(bundle);
		return this;
	}

	@Override
	protected final void initViews() {
		Bundle args = getArguments();
		if (args != null) {
			themeType = args.getString("themeType");
		}
	}

	TextView footerText;

	@Override
	protected final void initData() {
		themeList = new ArrayList<ThemeDetailInfo>();
		themeAdapter = new MultiTypeAdapter(getHostContext(), themeList);
		themeAdapter.registerItemType(ThemeItem.class, themeType);
		footerView = getHostActivity().getLayoutInflater()
				.inflate(LayoutIds.loadMoreFooter, null);
		footerView.setOnClickListener(this);
		footerView.setTag(0);
		progressBar = (ProgressBar) footerView.findViewById(IdRes.footerProgressBar);
		footerText = (TextView) footerView.findViewById(IdRes.footerText);

		gridView.addFooterView(footerView);
		// History mode only: adds the clear-history header and a spacer footer sized by
		// dipToPixelsApp(10.0F).
		if (HISTORY_TYPE.equals(themeType)) {
			View clearButtonView = getHostActivity().getLayoutInflater()
					.inflate(LayoutIds.clearHistoryHeader, null);
			clearHistoryButton = (Button) clearButtonView
					.findViewById(IdRes.clearHistoryButton);
			clearHistoryButton.setOnClickListener(
					new ClearHistoryClickListener(this));
			gridView.addHeaderView(clearButtonView);
			View paddingView = new View(getHostActivity());
			paddingView.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							CommonUtils.dipToPixelsApp(10.0F)));
			gridView.addFooterView(paddingView);
		}

		gridView.setAdapter(themeAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getHostActivity() != null) {
			BusHolder.getBus().register(this);
			// An empty list triggers the first load; otherwise the list is only redrawn.
			if (EmptyUtils.isEmpty(themeList)) {
				if (HISTORY_TYPE.equals(themeType)) {
					loadLocalThemes();
				} else {
					loadRemoteThemes();
				}
			} else {
				if (themeAdapter != null) {
					themeAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Acts only in history mode and ignores selections made on the history page itself. It reloads
	 * when the selected theme's uuid is not yet listed, and entries with a null uuid never match.
	 */
	public void onEventMainThread(ThemeSelectedEvent event) {
		if (TextUtils.equals(HISTORY_TYPE, themeType) && !TextUtils
				.equals(themeType, event.source)) {
			boolean contain = false;
			for (ThemeDetailInfo info : themeList) {
				if (info.uuid != null && info.uuid
						.equals(event.theme.uuid)) {
					contain = true;
					break;
				}
			}
			if (!contain) {
				loadLocalThemes();
			}
		}
	}

	public final void refreshAdapter() {
		if (themeAdapter != null) {
			themeAdapter.refreshBoundItems();
		}
	}

	/**
	 * Hides the floating preview window, if one is shown.
	 */
	public final void stopPreview() {
		FloatingPreviewManager.hide(getHostContext());
	}

	/**
	 * Posts the check, so it runs later on the handler's thread rather than inside the caller.
	 */
	public final void updateClearButton() {
		handler.post(new UpdateClearButtonRunnable(this));
	}

	boolean loading = false;

	/**
	 * Skipped while any load runs; LoadLocalThemesTask clears loading when it finishes.
	 */
	public final void loadLocalThemes() {
		if (!loading) {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
			new LoadLocalThemesTask(this).execute();
		}
	}

	View footerView;
	ProgressBar progressBar;

	public void onEventMainThread(Integer percent) {
		if (percent == 1 && themeList != null) {
			refreshAdapter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		BusHolder.getBus().unregister(this);
	}

	/**
	 * Asks for page number page, with up to 21 themes tagged themeType; RemoteThemesCallback
	 * clears loading on both success and error.
	 */
	final void loadRemoteThemes() {
		if (!loading) {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
			final ApiParams params = new ApiParams(ApiUrls.getCallShowListKey());
			final List<String> tags = new ArrayList<String>();
			tags.add(themeType);
			params.putStringList("tags", tags);
			params.putInt("page", page);
			params.putInt("limit", 21);

			RequestSender.send(getHostActivity(), params,
					new RemoteThemesCallback(this));
		}
	}

	@Override
	protected final void initListeners() {
		gridView.setOnScrollListener(new ScrollListenerBuilder(
				new LoadMoreScrollCallback(this)).withScrollListener(
				new ThemeListScrollListener(this)));
	}

	@Override
	public void onClick(View v) {
		// The footer also acts as a retry button and follows the same rules as
		// LoadMoreScrollCallback.
		if (footerView == v) {
			if (HISTORY_TYPE.equals(themeType)) {
				if (EmptyUtils.isNotEmpty(themeList)) {
					loadLocalThemes();
				}
			} else {
				loadRemoteThemes();
			}
		}
	}
}
