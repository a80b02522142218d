/*
 * Applies a switch's on/off state on CurrentThemeActivity. Turning it on only changes the switch
 * text. Turning it off clears the repository's current theme, posts a shutdown statistics event on
 * the bus, stops any fragment preview, shows the default view, hides the switch text background
 * and stops CallShowService.
 */
package com.iflytek.phoneshow.crop;

import android.view.View;
import android.widget.CompoundButton;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.service.CallShowService;

final class ShowToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final CurrentThemeActivity owner;

    ShowToggleListener(CurrentThemeActivity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            owner.switchText.setText("\u5173\u95ED\u6765\u7535\u79C0");
        } else
        {
            ThemeRepository.getInstance().clearCurrentTheme();
            PhoneShowAPI.EventStatistics eventstatistics = new PhoneShowAPI.EventStatistics("action_phone_show_shutdown_theme");
            BusHolder.getBus().post(eventstatistics);
            owner.switchText.setText("\u6253\u5F00\u6765\u7535\u79C0");
            if(owner.themePageFragment != null)
                owner.themePageFragment.stopPreview();
            owner.defaultView.setVisibility(View.VISIBLE);
            owner.switchTextBackground.setVisibility(View.GONE);
            CallShowService.stop(owner.activity);
        }
        // These two calls run for both states, after the state-specific changes above.
        owner.themePageFragment.refreshAdapter();
        owner.updateNoThemeButton();
    }
}
