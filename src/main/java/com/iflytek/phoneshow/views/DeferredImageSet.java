/*
 * Replays a deferred setImageState call: it stores the view, the state and the reset flag, then
 * passes them back to that view when run.
 */
package com.iflytek.phoneshow.views;

final class DeferredImageSet implements Runnable {
    final ViewTouchImage view;
    final ImageState state;
    final boolean resetMatrix;
    
    DeferredImageSet(ViewTouchImage view, ImageState state,
    		boolean resetMatrix) {
        this.view = view;
        this.state = state;
        this.resetMatrix = resetMatrix;
    }

    @Override
    public final void run() {
        view.setImageState(state, resetMatrix);
    }
}
