/*
 * Slider animation hook that gives each newly appearing slide a transformer picked from the
 * owner's transformer list; the other three callbacks do nothing.
 */
package com.iflytek.phoneshow.views;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.SliderLayout;
import com.iflytek.phoneshow.utils.RandomUtils;

final class CarouselTransformerListener implements BaseAnimationInterface{
	final ThemeShowView owner;
	CarouselTransformerListener(ThemeShowView owner){
		this.owner = owner;
	}

	@Override
	public final void onPrepareNextItemShowInScreen(View view) {
		
	}

	@Override
	public final void onPrepareCurrentItemLeaveScreen(View view) {
		
	}

	@Override
	public final void onNextItemAppear(View view) {
		// The index comes from RandomUtils, called with the list size minus one. The chosen
		// transformer is set on the owner's slider for the transitions that follow.
		final SliderLayout.Transformer sliderTransformer = owner.transformers.get(RandomUtils.randomInt(owner.transformers.size() -1));
		owner.sliderLayout.setPresetTransformer(sliderTransformer);
	}

	@Override
	public final void onCurrentItemDisappear(View view) {
		
	}
	
}
