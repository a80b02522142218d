/*
 * Renders one theme as a list row and drives its install button. bindData fills the name, corner
 * tag and poster, then refresh derives the button state. The state is downloading when
 * ThemeDownloadManager's current task has this uuid, installed when ThemeRepository knows the
 * uuid, and not installed otherwise. A button click either starts a download with the row's single
 * callback or, if the theme file already exists, makes it the current theme and posts bus events.
 * ThemeDownloadCallback and ThemeHandler read and update the package-private fields, which
 * initView and bindData fill.
 */
package com.iflytek.phoneshow.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.a.c_2;
import com.b.a.h.a.e;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.adapter.AdapterAware;
import com.iflytek.phoneshow.adapter.Refreshable;
import com.iflytek.phoneshow.net.CallShowApi;
import com.iflytek.phoneshow.crop.ThemeDetailActivity;
import com.iflytek.phoneshow.crop.ThemeSelectedEvent;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.QueuedDownload;
import com.iflytek.phoneshow.phoneloc.ThemeDownloadManager;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ImageCacheHolder;

import java.io.File;

/**
 *  主题item view
 * */
public class ThemeItem extends AbstractItem implements View.OnClickListener,
		AdapterAware, Refreshable {

	@e(a = "themeName")
	private TextView nameView;
	@e(a = "themePic")
	private ImageView posterView;
	@e(a = "setupButton")
	private TextView setupButton;
	@e(a = "tagIcon")
	private ImageView tagView;
	/**
	 * Package-private so ThemeDownloadCallback can set its progress.
	 */
	@e(a = "progressBar")
	ProgressBar progressBar;
	@e(a = "themeSettingLayout")
	private View settingLayout ;
	/**
	 * These four are read by ThemeDownloadCallback and ThemeHandler.
	 */
	ThemeDetailInfo detail;
	Context context;
	String category;
	BaseAdapter adapter;
	// 已下载
	private final int STATE_INSTALLED = 0;
	// 未下载
	private final int STATE_NOT_INSTALLED = 1;
	// 下载中
	private final int STATE_DOWNLOADING = 2;
	private c_2 imageOptions = new c_2();

	/**
	 * Position of the last bind; the callback only notifies the adapter for row 0.
	 */
	int position = 0;
	/**
	 * Created once per item and reused, so refresh can tell by identity whether a task still
	 * reports to this row.
	 */
	private com.b.a.e.a.d<File> downloadCallback = null;
	// 是否开启刷新UI
	boolean notifyEnabled = true;

	@Override
	public final void setArgs(Object... args) {
		// Only the first argument is read, as the category; with no arguments category stays null.
		if (args != null && args.length > 0) {
			category = (String) args[0];
		}

	}

	@Override
	public final void initView(View parentView) {
		super.initView(parentView);
		// Taken from the inflated row before the drawables are loaded with it.
		context = parentView.getContext();
		imageOptions.b(context.getResources().getDrawable(
				DrawableRes.themeDefault));
		imageOptions.a(context.getResources().getDrawable(
				DrawableRes.themeDefault));
		imageOptions.a(new com.b.a.a.b.g(CommonUtils
				.dipToPixelsApp(110.0F), CommonUtils.dipToPixelsApp(110.0F)));
		setupButton.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		posterView.setOnClickListener(this);
	}

	@Override
	public final int getItemLayoutId() {

		return LayoutIds.themeItem;
	}

	@Override
	public final void bindData(Object data, int pos) {
		position = pos;
		detail = (ThemeDetailInfo) data;
		// Rows are recycled, so the settings layout is hidden again on every bind.
		settingLayout.setVisibility(View.GONE);
		nameView.setText(detail.name);
		// tag显示规则:历史不展示新热标签
		if (!ThemePageFragment.HISTORY_TYPE.equals(category)) {
			if ("HOTEST".equals(detail.cornerTag)) {
				tagView.setVisibility(View.VISIBLE);
				tagView.setImageResource(DrawableRes.tagHot);
			} else if ("LATEST".equals(detail.cornerTag)) {
				tagView.setVisibility(View.VISIBLE);
				tagView.setImageResource(DrawableRes.tagNew);
			} else {
				tagView.setVisibility(View.GONE);
			}
		}
		if (detail.poster != null) {
			// Only plain http posters get ?w=300&h=300 appended; other values go to the cache
			// unchanged.
			if (detail.poster.startsWith("http://")) {
				ImageCacheHolder.getCache(context).a(posterView,
						detail.poster + "?w=300&h=300", imageOptions);
			} else {
				ImageCacheHolder.getCache(context).a(
						posterView, detail.poster, imageOptions);
			}
		} else {
			posterView.setImageDrawable(imageOptions.d());
		}
		// The cell shows the state of the theme that it now holds.
		refresh(data);
	}

	@Override
	public void onClick(View v) {
		if (v == setupButton) {
			String path = FilePaths.findExistingFile(detail.uuid);
			// Reported on every button click, before checking for a local file.
			CallShowApi.reportCallShow(detail.uuid);
			// With no local file, the bar is shown from 0 and the download is queued with this
			// row's callback.
			if (path == null) {
				updateButtonState(STATE_DOWNLOADING);
				progressBar.setProgress(0);
				ThemeDownloadManager.getInstance().download(
						detail, getDownloadCallback());
				BusHolder.getBus().post(1);
			} else {
				// If the theme is already in use, the click does nothing more.
				if (detail.isUse != ThemeDetailInfo.STATE_TRUE) {
					// 取消当前下载任务的请求
					QueuedDownload task = ThemeDownloadManager.getInstance()
							.getTask();
					if (task != null && task.getResponse() != null) {
						task.getResponse().a();
					}
					// Same selection steps as after a successful unzip in ThemeDownloadCallback.
					ThemeRepository.getInstance().setCurrentTheme(detail);
					updateButtonState(STATE_INSTALLED);
					BusHolder.getBus().post(1);
					BusHolder.getBus().post(new ThemeSelectedEvent(detail, category));
				}

			}
		} else if (v == posterView) {
			// Poster clicks open the detail screen for this theme.
			ThemeDetailActivity.start(v.getContext(), detail);
		}

	}

	/**
	 * Values other than the three states change nothing; e.g. 2 shows the bar and hides the
	 * button.
	 */
	void updateButtonState(int state) {
		switch (state) {
		case STATE_NOT_INSTALLED:
			progressBar.setVisibility(View.GONE);
			setupButton.setText("设置");
			setupButton.setTextColor(Color.parseColor("#5f646e"));
			setupButton
					.setBackgroundResource(DrawableRes.btnSetup);
			setupButton.setVisibility(View.VISIBLE);
			break;
		case STATE_INSTALLED:
			progressBar.setVisibility(View.GONE);
			setupButton.setText("已设置");
			setupButton.setTextColor(Color.parseColor("#f2438c"));
			setupButton
					.setBackgroundResource(DrawableRes.btnInstalled);
			setupButton.setVisibility(View.VISIBLE);
			break;
		case STATE_DOWNLOADING:
			progressBar.setVisibility(View.VISIBLE);
			setupButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructs this item.
	 */
	final Handler handler = new ThemeHandler(this);

	private com.b.a.e.a.d<File> getDownloadCallback() {
		if (downloadCallback != null) {
			return downloadCallback;
		} else {
			downloadCallback = new ThemeDownloadCallback(this);
			return downloadCallback;
		}
	}

	@Override
	public final void bindAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void refresh(Object data) {
		detail = (ThemeDetailInfo) data;
		// 查看当前是否有人在下载主题
		QueuedDownload task = ThemeDownloadManager.getInstance().getTask();
		// A match means this theme is the one being downloaded now.
		if (task != null && task.getKey().equals(detail.uuid)) {

			// 正在下载
			updateButtonState(STATE_DOWNLOADING);
			// 更新回调
			// Only a cell on screen takes it: a list also binds cells off screen, to measure them.
			if (progressBar.isShown()) {
				task.setDelegate(getDownloadCallback());
			}
		} else { // 没有在下载
			// 判断回调是否还是自己的
			if (task != null) {
				// This recycled row now shows another theme, so it detaches its callback if the
				// task still reports to it; otherwise progress for the old theme would move this
				// row's bar.
				if (task.getDelegate() == downloadCallback) {
					// 清除回调
					task.setDelegate(null);
				}
			}
			// isUse is rewritten here from the repository; onClick compares it with STATE_TRUE to
			// skip reselecting.
			if (ThemeRepository.getInstance().findThemeByUuid(detail.uuid) != null) {
				detail.isUse = 1;
				updateButtonState(STATE_INSTALLED);
			} else {
				detail.isUse = 0;
				updateButtonState(STATE_NOT_INSTALLED);
			}
		}

	}
	
}
